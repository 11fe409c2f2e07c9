/*
 * Holds the teacher's reply nested under a feedback's detail, as Gson fills it from
 * feedback_reply_-prefixed keys: its text, image link and time, and the replier's name and profile
 * icon. The fields have getters only, so they change only through deserialization.
 */
package com.brarovik.student.entity.feedback;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The teacher's reply to a feedback.
 */
public class FeedbackReplyEntity implements Serializable {

    @SerializedName("feedback_reply_content")
    private String feedbackReplyContent;

    /**
     * A URL string as sent; null when the reply carries no image key.
     */
    @SerializedName("feedback_reply_img_url")
    private String feedbackReplyImgUrl;

    @SerializedName("feedback_reply_created_time")
    private String feedbackReplyCreatedTime;

    @SerializedName("feedback_reply_full_name")
    private String feedbackReplyFullName;

    @SerializedName("feedback_reply_profile_icon")
    private String feedbackReplyProfileIcon;

    public String getFeedbackReplyContent() {
        return feedbackReplyContent;
    }

    public String getFeedbackReplyImgUrl() {
        return feedbackReplyImgUrl;
    }

    public String getFeedbackReplyCreatedTime() {
        return feedbackReplyCreatedTime;
    }

    public String getFeedbackReplyFullName() {
        return feedbackReplyFullName;
    }

    public String getFeedbackReplyProfileIcon() {
        return feedbackReplyProfileIcon;
    }
}
