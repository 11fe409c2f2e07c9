/*
 * Turns a failed enroll-course reply into an exception whose message is a localized string.
 */
package com.brarovik.student.entity.course;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.brarovik.student.R;
import com.brarovik.student.entity.APIResponse;

public class EnrollCourseResult extends APIResponse {
    @Override
    public void handleErrorStatus(Context context) throws Exception {

        int strId = handleErrorStatus();

        // The message text picks a more specific string: "Already Enrolled" gives
        // course_registered, and "course not exist" gives course_not_exist2. Switching on a String
        // throws NullPointerException if getMsg() returns null.
        switch (getMsg()) {
            case "course not exist":
                strId = R.string.course_not_exist2;
                break;
            case "Already Enrolled":
                strId = R.string.course_registered;
                break;
            // Other statuses are logged and shown with the text that APIResponse maps them to.
            default:
                Logger.e("handleErrorStatus error", getMsg());
        }
        throw new Exception(context.getResources().getString(strId));
    }
}
