/*
 * Holds one evaluation as Gson fills it from evaluation_-prefixed keys. The answered flag, average
 * point and rank are kept as strings, and the sub-questions as an ArrayList of
 * EvaluationSubQuestionEntity. Only the answered flag has a setter, so it is the one value that
 * can change in memory after deserialization.
 */
package com.brarovik.student.entity.question;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One evaluation of a student or group, with its sub-questions and, for the user's own
 * evaluation, the average point and rank.
 */
public class EvaluationEntity implements Serializable {
    @SerializedName("evaluation_name")
    private String evaluationName;

    @SerializedName("evaluation_profile_icon")
    private String evaluationProfileIcon;

    @SerializedName("evaluation_is_answered")
    private String evaluationIsAnswered;

    @SerializedName("evaluation_average_point")
    private String evaluationAveragePoint;

    @SerializedName("evaluation_rank")
    private String evaluationRank;

    @SerializedName("evaluation_sub_questions")
    private ArrayList<EvaluationSubQuestionEntity> evaluationSubQuestions;

    public String getEvaluationName() {
        return evaluationName;
    }

    public String getEvaluationProfileIcon() {
        return evaluationProfileIcon;
    }

    public String getEvaluationIsAnswered() {
        return evaluationIsAnswered;
    }

    /**
     * Changes only this object's value, and nothing here sends it back to the server. The value
     * stays as set until the entity is read again from a reply.
     */
    public void setEvaluationIsAnswered(String evaluationIsAnswered) {
        this.evaluationIsAnswered = evaluationIsAnswered;
    }

    public String getEvaluationAveragePoint() {
        return evaluationAveragePoint;
    }

    public String getEvaluationRank() {
        return evaluationRank;
    }

    public ArrayList<EvaluationSubQuestionEntity> getEvaluationSubQuestions() {
        return evaluationSubQuestions;
    }
}
