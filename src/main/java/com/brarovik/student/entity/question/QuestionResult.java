/*
 * Maps one active-question row through Gson. Besides id and text it carries two type strings,
 * answered and anonymous flags, a pausing boolean and the remaining time as day, hour, minute and
 * second parts under the same keys TimerEntity reads. Only id and description have setters, so a
 * row can be relabelled locally without touching its state.
 */
package com.brarovik.student.entity.question;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of the active question list, with its answered state and remaining time. The
 * time parts are numeric strings and are null when not sent.
 */
public class QuestionResult implements Serializable {
    @SerializedName("question_id")
    private String questionId;

    @SerializedName("question_description")
    private String questionDescription;

    @SerializedName("question_type")
    private String questionType;

    /**
     * A separate key from question_type and from QuestionEntity's question_answer_type; both type
     * strings here are kept as received.
     */
    @SerializedName("question_a_type")
    private String questionAType;

    @SerializedName("question_is_answered")
    private String questionIsAnswered;

    @SerializedName("question_is_anonymous")
    private String questionIsAnonymous;

    /**
     * The only boolean field; a missing key leaves it false.
     */
    @SerializedName("question_pausing")
    private boolean questionPausing;

    /**
     * Each part is parsed by the caller; for example day "0", hour "1", minute "30" and second "0"
     * make 3600 + 1800 = 5400 seconds.
     */
    @SerializedName("question_day")
    private String questionDay;

    @SerializedName("question_hour")
    private String questionHour;

    @SerializedName("question_minute")
    private String questionMinute;

    @SerializedName("question_second")
    private String questionSecond;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionDescription() {
        return questionDescription;
    }

    public void setQuestionDescription(String questionDescription) {
        this.questionDescription = questionDescription;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getQuestionAType() {
        return questionAType;
    }

    public String getQuestionIsAnswered() {
        return questionIsAnswered;
    }

    public String getQuestionIsAnonymous() {
        return questionIsAnonymous;
    }

    public boolean isQuestionPausing() {
        return questionPausing;
    }

    public String getQuestionDay() {
        return questionDay;
    }

    public String getQuestionHour() {
        return questionHour;
    }

    public String getQuestionMinute() {
        return questionMinute;
    }

    public String getQuestionSecond() {
        return questionSecond;
    }
}
