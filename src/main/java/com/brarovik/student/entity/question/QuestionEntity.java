/*
 * Extends the item fields of SubQuestionEntity with question-wide settings, so Gson fills
 * inherited and new fields from one JSON object and the question itself can be answered like a
 * sub-question. The nested lists hold the parts: sub-questions as SubQuestionEntity, and two
 * evaluation-target lists that share a type and differ only in their JSON key. Only the answered
 * flag has a setter, so it can be changed locally after an answer while the rest stays as
 * received.
 */
package com.brarovik.student.entity.question;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.group.GroupEntity;

import java.util.ArrayList;

/**
 * A full question as loaded for answering or for history, adding the question-level
 * settings, group, timer, sub-questions and evaluation lists to the item fields.
 */
public class QuestionEntity extends SubQuestionEntity {
    @SerializedName("question_answer_type")
    private String questionAnswerType;

    @SerializedName("question_group")
    private GroupEntity questionGroup;

    /**
     * Flags here are strings; setQuestionIsAnswered stores any text it is given.
     */
    @SerializedName("question_is_answered")
    private String questionIsAnswered;

    @SerializedName("question_is_reanswer")
    private String questionIsReanswer;

    @SerializedName("question_is_anonymous")
    private String questionIsAnonymous;

    @SerializedName("question_scoring_type")
    private String questionScoringType;

    /**
     * Null when the reply has no timer key.
     */
    @SerializedName("question_timer")
    private TimerEntity questionTimer;

    /**
     * Getters return the stored lists themselves, each null if its key was absent.
     */
    @SerializedName("question_sub_questions")
    private ArrayList<SubQuestionEntity> questionSubQuestions;

    @SerializedName("question_sub_evaluations")
    private ArrayList<SubEvaluationEntity> questionSubEvaluations;

    @SerializedName("question_inner_evaluations")
    private ArrayList<SubEvaluationEntity> questionInnerEvaluations;

    public String getQuestionAnswerType() {
        return questionAnswerType;
    }

    public GroupEntity getQuestionGroup() {
        return questionGroup;
    }

    public String getQuestionIsAnswered() {
        return questionIsAnswered;
    }

    public void setQuestionIsAnswered(String questionIsAnswered) {
        this.questionIsAnswered = questionIsAnswered;
    }

    public String getQuestionIsReanswer() {
        return questionIsReanswer;
    }

    public String getQuestionIsAnonymous() {
        return questionIsAnonymous;
    }

    public String getQuestionScoringType() {
        return questionScoringType;
    }

    public TimerEntity getQuestionTimer() {
        return questionTimer;
    }

    public ArrayList<SubQuestionEntity> getQuestionSubQuestions() {
        return questionSubQuestions;
    }

    public ArrayList<SubEvaluationEntity> getQuestionSubEvaluations() {
        return questionSubEvaluations;
    }

    public ArrayList<SubEvaluationEntity> getQuestionInnerEvaluations() {
        return questionInnerEvaluations;
    }
}
