/*
 * Holds one row of the feedback list as Gson fills it, with every value kept as a string,
 * including the ids and the chartlet number. Unlike FeedbackEntity, the reply is given only by its
 * id and status, not as a nested object. The reply status is the only value that can change after
 * deserialization.
 */
package com.brarovik.student.entity.feedback;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One feedback in the list: a text/image question or a chartlet (emoji, 1-based id), with its
 * reply's id and status ("CHECKED"/"UNCHECKED") if answered.
 */
public class FeedbackListEntity implements Serializable {

    @SerializedName("feedback_id")
    private String feedbackId;

    @SerializedName("feedback_chartlet_id")
    private String feedbackChartletId;

    @SerializedName("feedback_content")
    private String feedbackContent;

    @SerializedName("feedback_img_url")
    private String feedbackImgUrl;

    @SerializedName("feedback_created_time")
    private String feedbackCreatedTime;

    @SerializedName("feedback_reply_id")
    private String feedbackReplyId;

    @SerializedName("feedback_reply_status")
    private String feedbackReplyStatus;

    public String getFeedbackId() {
        return feedbackId;
    }

    public String getFeedbackChartletId() {
        return feedbackChartletId;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public String getFeedbackImgUrl() {
        return feedbackImgUrl;
    }

    public String getFeedbackCreatedTime() {
        return feedbackCreatedTime;
    }

    public String getFeedbackReplyId() {
        return feedbackReplyId;
    }

    public String getFeedbackReplyStatus() {
        return feedbackReplyStatus;
    }

    /**
     * The only setter: it changes the status held in memory, and nothing here sends the change to
     * the server. Its name does not follow the getter's, though both work on the same field.
     */
    public void setReplyStatus(String feedbackReplyStatus) {
        this.feedbackReplyStatus = feedbackReplyStatus;
    }
}
