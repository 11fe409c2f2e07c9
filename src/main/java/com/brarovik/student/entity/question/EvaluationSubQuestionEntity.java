/*
 * Maps one evaluation item from JSON through Gson, nesting the score-label texts, the user's own
 * answer and lists of scores and comments. The only setter replaces the user's answer, so a screen
 * can attach an edited answer to the item while every other field keeps what the reply held. List
 * getters hand out the stored ArrayList itself, so changes made through them show up in the
 * entity.
 */
package com.brarovik.student.entity.question;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One item of an evaluation: a score, a comment or both. Scores are numeric strings.
 */
public class EvaluationSubQuestionEntity implements Serializable {
    @SerializedName("evaluation_sub_question_id")
    private String evaluationSubQuestionId;

    @SerializedName("evaluation_sub_question_description")
    private String evaluationSubQuestionDescription;

    /**
     * Whether the item takes a score is text, not a boolean, so any test compares strings; null
     * when the key is missing.
     */
    @SerializedName("evaluation_sub_question_is_score")
    private String evaluationSubQuestionIsScore;

    /**
     * The comment flag, kept as text in the same way as the score flag.
     */
    @SerializedName("evaluation_sub_question_is_essay")
    private String evaluationSubQuestionIsEssay;

    /**
     * Low, middle and high score points stay numeric strings; a caller has to parse them, and a
     * missing key gives null rather than zero.
     */
    @SerializedName("evaluation_sub_question_low_score")
    private String evaluationSubQuestionLowScore;

    @SerializedName("evaluation_sub_question_middle_score")
    private String evaluationSubQuestionMiddleScore;

    @SerializedName("evaluation_sub_question_high_score")
    private String evaluationSubQuestionHighScore;

    /**
     * Labels for the same three points as the score fields above.
     */
    @SerializedName("evaluation_sub_question_score_descriptions")
    private EvaluationScoreDescriptions evaluationSubQuestionScoreDescriptions;

    /**
     * May be null until the reply carries an answer or the setter supplies one.
     */
    @SerializedName("evaluation_sub_question_user_answer")
    private EvaluationUserAnswer evaluationSubQuestionUserAnswer;

    @SerializedName("evaluation_sub_question_points")
    private String evaluationSubQuestionPoints;

    @SerializedName("evaluation_sub_question_scores")
    private ArrayList<EvaluationMineScoreEntity> evaluationSubQuestionScores;

    @SerializedName("evaluation_sub_question_comments")
    private ArrayList<String> evaluationSubQuestionComments;

    public String getEvaluationSubQuestionId() {
        return evaluationSubQuestionId;
    }

    public String getEvaluationSubQuestionDescription() {
        return evaluationSubQuestionDescription;
    }

    public String getEvaluationSubQuestionIsScore() {
        return evaluationSubQuestionIsScore;
    }

    public String getEvaluationSubQuestionIsEssay() {
        return evaluationSubQuestionIsEssay;
    }

    public String getEvaluationSubQuestionLowScore() {
        return evaluationSubQuestionLowScore;
    }

    public String getEvaluationSubQuestionMiddleScore() {
        return evaluationSubQuestionMiddleScore;
    }

    public String getEvaluationSubQuestionHighScore() {
        return evaluationSubQuestionHighScore;
    }

    public EvaluationScoreDescriptions getEvaluationSubQuestionScoreDescriptions() {
        return evaluationSubQuestionScoreDescriptions;
    }

    public EvaluationUserAnswer getEvaluationSubQuestionUserAnswer() {
        return evaluationSubQuestionUserAnswer;
    }

    public void setEvaluationSubQuestionUserAnswer(EvaluationUserAnswer evaluationSubQuestionUserAnswer) {
        this.evaluationSubQuestionUserAnswer = evaluationSubQuestionUserAnswer;
    }

    public String getEvaluationSubQuestionPoints() {
        return evaluationSubQuestionPoints;
    }

    public ArrayList<EvaluationMineScoreEntity> getEvaluationSubQuestionScores() {
        return evaluationSubQuestionScores;
    }

    public ArrayList<String> getEvaluationSubQuestionComments() {
        return evaluationSubQuestionComments;
    }
}
