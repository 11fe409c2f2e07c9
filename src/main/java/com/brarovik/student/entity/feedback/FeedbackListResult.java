package com.brarovik.student.entity.feedback;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;

import java.util.List;

/**
 * A page of the student's feedback, the number of unread replies, and whether feedback is open
 * ("YES"/"NO").
 */
public class FeedbackListResult extends APIResponse {

    /**
     * Null, not an empty list, when the response has no "feedbacks" key.
     */
    @SerializedName("feedbacks")
    private List<FeedbackListEntity> feedbacks;

    /**
     * A missing key leaves this at 0.
     */
    @SerializedName("uncheck_amount")
    private int uncheckAmount;

    @SerializedName("student_feedback")
    private String studentFeedback;

    public List<FeedbackListEntity> getFeedbacks() {
        return feedbacks;
    }

    public int getUncheckAmount() {
        return uncheckAmount;
    }

    public String getStudentFeedback() {
        return studentFeedback;
    }
}
