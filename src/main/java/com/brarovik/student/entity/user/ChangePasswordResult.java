/*
 * Turns a failed change-password response into an exception with a localized message. The two
 * known server messages choose specific strings, and any other message is logged and keeps the id
 * returned by the inherited handleErrorStatus().
 */
package com.brarovik.student.entity.user;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.brarovik.student.R;
import com.brarovik.student.entity.APIResponse;

public class ChangePasswordResult extends APIResponse {

    @Override
    public void handleErrorStatus(Context context) throws Exception {
        int stringId = handleErrorStatus();

        switch (super.getMsg()){
            case "new password inconsistent":
                stringId = R.string.password_ensure_new;
                break;
            case "old password wrong":
                stringId = R.string.password_old_wrong;
                break;

            default:
                Logger.e("handleErrorStatus error", super.getMsg());
        }
        // Reached on every path, so this method always ends by throwing.
        throw new Exception(context.getResources().getString(stringId));
    }

}
