package com.brarovik.student.entity.user;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.brarovik.student.R;
import com.brarovik.student.entity.APIResponse;

public class ForgetPasswordResult extends APIResponse {

    @Override
    public void handleErrorStatus(Context context) throws Exception {
        int stringId = R.string.unknown_error;

        switch (super.getStatus()){
            case "NOT FOUND":
                stringId = R.string.email_failure;
                break;

            default:
                Logger.e("handleErrorStatus error", super.getStatus());
        }
        throw new Exception(context.getResources().getString(stringId));
    }

}
