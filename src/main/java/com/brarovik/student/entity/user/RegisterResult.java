/*
 * Turns a failed registration response into an exception with a localized message. Known server
 * messages map to specific strings, and unknown ones are logged and keep the inherited default id.
 */
package com.brarovik.student.entity.user;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.brarovik.student.R;
import com.brarovik.student.entity.APIResponse;

public class RegisterResult extends APIResponse {

    @Override
    public void handleErrorStatus(Context context) throws Exception {
        int stringId = handleErrorStatus();

        switch (super.getMsg()){
            case "already exist mail":
                stringId = R.string.mail_registered;
                break;
            case "not email format":
                stringId = R.string.email_format_error;
                break;
            case "image upload fail":
                // Returns without throwing, so this message alone is not reported as an error.
                return;

            default:
                Logger.e("handleErrorStatus error", super.getMsg());
        }
        throw new Exception(context.getResources().getString(stringId));
    }

}
