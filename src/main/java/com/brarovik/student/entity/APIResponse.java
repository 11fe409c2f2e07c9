/*
 * Holds a server reply's status flag and message, and turns a failure message into a string
 * resource id for the user. The int form logs the message, cuts two prefixed messages down to
 * their prefix, then matches the result exactly against known messages. The Context form resolves
 * that id to text and throws it as an Exception.
 */
package com.brarovik.student.entity;

import android.content.Context;
import android.util.Log;

import com.brarovik.student.R;

public class APIResponse {
    /**
     * Success flag of the reply; handleErrorStatus does not read it, so callers decide when a
     * reply counts as an error.
     */
    private boolean status;
    private String msg;

    public String getMsg() {
        return msg;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * Matching is exact and case-sensitive, so "not found" falls to the default. The message must
     * not be null, since startsWith is called on it.
     */
    public int handleErrorStatus() {
        // Kept when no case matches.
        int code = R.string.unknown_error;
        String otherMsg;

        otherMsg = getMsg();
        Log.e("Call API error", otherMsg);

        // Messages with these prefixes carry extra detail; map them by prefix only
        if (otherMsg.startsWith("必要參數未傳")) {
            otherMsg = "必要參數未傳";
        } else if (otherMsg.startsWith("參數驗證錯誤")) {
            // For example, "參數驗證錯誤: email" becomes just the prefix and then maps to
            // param_valid_error.
            otherMsg = "參數驗證錯誤";
        }

        // Several messages share one id: NOT FOUND and NO EXIST USER both give account_not_exist,
        // and both image messages give img_upload_failure.
        switch (otherMsg) {
            case "必要參數未傳":
                code = R.string.no_necessary_param;
                break;
            case "ACCESSTOKEN WRONG":
                code = R.string.accesstoken_wrong;
                break;
            case "WRONG PASSWORD":
                code = R.string.password_wrong;
                break;
            case "PENDING USER":
                code = R.string.account_activate;
                break;
            case "NOT FOUND":
                code = R.string.account_not_exist;
                break;
            case "Email not unique":
                code = R.string.mail_registered;
                break;
            case "參數驗證錯誤":
                code = R.string.param_valid_error;
                break;
            case "NO EXIST USER":
                code = R.string.account_not_exist;
                break;
            case "REJECT":
                code = R.string.password_reject_new;
                break;
            case "NEW PASSWORD INCONSISTENT":
                code = R.string.password_ensure_new;
                break;
            case "OLD PASSWORD WRONG":
                code = R.string.password_old_wrong;
                break;
            case "IMAGE UPLOAD FAIL":
            case "NO IMAGE BINARY STRING":
                code = R.string.img_upload_failure;
                break;
            case "ALREADY ENROLLED":
                code = R.string.course_registered;
                break;
            case "COURSE NOT EXIST":
                code = R.string.course_not_exist2;
                break;
            case "ROLLCALL IS ANSWERED":
                code = R.string.rollcall_is_answered;
                break;
            case "ROLLCALL IS NOT ONAIR":
                code = R.string.rollcall_is_not_onair;
                break;
            case "NOT FORUM TYPE":
                code = R.string.not_forum_type;
                break;
            case "UNKNOWN TYPE":
                code = R.string.unknown_type;
                break;
            case "UNKNOWN DEVICE":
                code = R.string.unknown_device;
                break;
            case "UNKNOWN SYSTEM":
                code = R.string.unknown_system;
                break;
            case "STUDENT FEEDBACK UNAVAILABLE":
                code = R.string.student_feedback_unavailable;
                break;
            case "FOLDER NOT BELONG":
                code = R.string.folder_not_belong;
                break;
            case "FOLDER NOT EXIST":
                code = R.string.folder_not_exist;
                break;
            case "GROUP NOT EXIST":
                code = R.string.group_not_exist;
                break;
            case "QUESTION NOT ACTIVE":
                code = R.string.question_not_active;
                break;
            case "SUB EVALUATION NOT EXIST":
                code = R.string.sub_evaluation_not_exist;
                break;
            default:
                // Only unmatched messages are logged a second time, under this tag, and code stays
                // unknown_error.
                Log.e("HandleErrorStatus error", getMsg());
        }

        return code;
    }

    /**
     * The older screens' form: throws an Exception whose message is the text that
     * handleErrorStatus() maps the reply to. Older result classes override it with their own map.
     */
    public void handleErrorStatus(Context context) throws Exception {
        // Never returns normally. The exception message is the mapped string from the context's
        // resources, so a caller that catches it can show getMessage() directly.
        throw new Exception(context.getString(handleErrorStatus()));
    }
}
