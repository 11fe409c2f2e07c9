package com.brarovik.student.entity.user;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.brarovik.student.R;
import com.brarovik.student.entity.APIResponse;

public class RegisterResult extends APIResponse {

    @Override
    public void handleErrorStatus(Context context) throws Exception {
        int stringId = R.string.unknown_error;

        switch (super.getStatus()){
            case "already exist mail":
                stringId = R.string.mail_registered;
                break;
            case "not email format":
                stringId = R.string.email_format_error;
                break;
            case "image upload fail":
                return;

            default:
                Logger.e("handleErrorStatus error", super.getStatus());
        }
        throw new Exception(context.getResources().getString(stringId));
    }

}
