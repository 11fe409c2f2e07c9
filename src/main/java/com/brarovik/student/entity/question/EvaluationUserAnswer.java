/*
 * Carries the user's comment and score for one evaluation item, read by Gson and writable through
 * setters so an answer can be built or edited locally.
 */
package com.brarovik.student.entity.question;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's answer to one evaluation item: a comment and a numeric score string.
 */
public class EvaluationUserAnswer implements Serializable {
    @SerializedName("evaluation_user_answer_comment")
    private String evaluationUserAnswerComment;

    /**
     * The score stays a string: the setter stores the text as given with no parsing or range
     * check, so a caller converts it.
     */
    @SerializedName("evaluation_user_answer_score")
    private String evaluationUserAnswerScore;

    public String getEvaluationUserAnswerComment() {
        return evaluationUserAnswerComment;
    }

    public void setEvaluationUserAnswerComment(String evaluationUserAnswerComment) {
        this.evaluationUserAnswerComment = evaluationUserAnswerComment;
    }

    public String getEvaluationUserAnswerScore() {
        return evaluationUserAnswerScore;
    }

    public void setEvaluationUserAnswerScore(String evaluationUserAnswerScore) {
        this.evaluationUserAnswerScore = evaluationUserAnswerScore;
    }
}
