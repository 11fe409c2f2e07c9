/*
 * Turns a failed forget-password response into an exception with a localized message. Only the
 * exact "NOT FOUND" gets the email-failure string; other messages are logged and keep the
 * inherited default id.
 */
package com.brarovik.student.entity.user;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.brarovik.student.R;
import com.brarovik.student.entity.APIResponse;

public class ForgetPasswordResult extends APIResponse {

    @Override
    public void handleErrorStatus(Context context) throws Exception {
        int stringId = handleErrorStatus();

        switch (super.getMsg()){
            case "NOT FOUND":
                stringId = R.string.email_failure;
                break;

            default:
                Logger.e("handleErrorStatus error", super.getMsg());
        }
        throw new Exception(context.getResources().getString(stringId));
    }

}
