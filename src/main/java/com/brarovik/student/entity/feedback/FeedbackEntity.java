/*
 * Holds one feedback as Gson reads it from a detail reply: the student's text, image link and
 * time, with the teacher's reply nested as a FeedbackReplyEntity object.
 */
package com.brarovik.student.entity.feedback;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A feedback's details and the teacher's reply to it.
 */
public class FeedbackEntity implements Serializable {

    @SerializedName("feedback_content")
    private String feedbackContent;

    @SerializedName("feedback_img_url")
    private String feedbackImgUrl;

    @SerializedName("feedback_created_time")
    private String feedbackCreatedTime;

    /**
     * Null when the JSON has no feedback_reply key, so callers check it before reading the reply's
     * fields.
     */
    @SerializedName("feedback_reply")
    private FeedbackReplyEntity feedbackReply;

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public String getFeedbackImgUrl() {
        return feedbackImgUrl;
    }

    public String getFeedbackCreatedTime() {
        return feedbackCreatedTime;
    }

    public FeedbackReplyEntity getFeedbackReply() {
        return feedbackReply;
    }
}
