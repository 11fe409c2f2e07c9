/*
 * One row of a history folder's list, mapped by Gson; every field is a read-only string, so
 * points, scores and correctness must be parsed or compared as text by callers.
 */
package com.brarovik.student.entity.question;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One answered question in a history folder's list.
 */
public class QuestionListEntity implements Serializable {
    @SerializedName("question_id")
    private String questionId;

    @SerializedName("question_type")
    private String questionType;

    @SerializedName("question_description")
    private String questionDescription;

    /**
     * Points and scores are separate keys; either can be null when the reply omits it.
     */
    @SerializedName("question_points")
    private String questionPoints;

    @SerializedName("question_scores")
    private String questionScores;

    /**
     * Same key as SubQuestionEntity's correctness field, holding text rather than a boolean.
     */
    @SerializedName("question_correctness")
    private String questionCorrectness;

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getQuestionDescription() {
        return questionDescription;
    }

    public String getQuestionPoints() {
        return questionPoints;
    }

    public String getQuestionScores() {
        return questionScores;
    }

    public String getQuestionCorrectness() {
        return questionCorrectness;
    }
}
