/*
 * Top-level reply for one feedback. Gson puts the "feedback" object into a FeedbackEntity next to
 * the inherited APIResponse fields.
 */
package com.brarovik.student.entity.feedback;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;

/**
 * One feedback with its reply.
 */
public class FeedbackResult extends APIResponse {

    @SerializedName("feedback")
    private FeedbackEntity feedback;

    public FeedbackEntity getFeedback() {
        return feedback;
    }
}
