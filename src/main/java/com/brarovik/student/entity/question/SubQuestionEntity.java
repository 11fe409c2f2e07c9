/*
 * Maps one answerable item through Gson: text, media links, scores, correctness, answer limits,
 * the option list and the user's answer. QuestionEntity inherits every field, so one set of
 * getters serves both a top-level question and its sub-questions. The user's answer and its
 * other-text have setters, letting a screen record a new answer on the entity while everything
 * else stays as the reply held it.
 */
package com.brarovik.student.entity.question;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One answerable item of a question: a sub-question, or (through QuestionEntity) the
 * question itself. Flags are the strings "YES"/"NO".
 */
public class SubQuestionEntity implements Serializable {
    @SerializedName("question_id")
    private String questionId;

    @SerializedName("question_type")
    private String questionType;

    @SerializedName("question_description")
    private String questionDescription;

    @SerializedName("question_img_url")
    private String questionImgUrl;

    @SerializedName("question_sound_url")
    private String questionSoundUrl;

    /**
     * Scores and points are numeric strings, null when absent.
     */
    @SerializedName("question_scores")
    private String questionScores;

    @SerializedName("question_points")
    private String questionPoints;

    @SerializedName("question_correctness")
    private String questionCorrectness;

    /**
     * Whether a picture is required, kept as flag text.
     */
    @SerializedName("question_is_force_pic")
    private String questionIsForcePic;

    @SerializedName("question_restrict_type")
    private String questionRestrictType;

    /**
     * The restriction count is a numeric string paired with the restriction type; a caller parses
     * it.
     */
    @SerializedName("question_restrict_num")
    private String questionRestrictNum;

    @SerializedName("question_options")
    private ArrayList<OptionEntity> questionOptions;

    /**
     * Kept as a raw JsonElement so the answer's JSON shape is not fixed here; a reader checks
     * isJsonArray, isJsonPrimitive or isJsonNull before reading, and the field is Java null when
     * the key is absent.
     */
    @SerializedName("question_user_answer")
    private JsonElement questionUserAnswer;

    @SerializedName("question_user_answer_img")
    private String questionUserAnswerImg;

    /**
     * Free text typed for an "other" option, writable through its setter.
     */
    @SerializedName("question_other_answer")
    private String questionOtherAnswer;

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getQuestionDescription() {
        return questionDescription;
    }

    public String getQuestionImgUrl() {
        return questionImgUrl;
    }

    public String getQuestionSoundUrl() {
        return questionSoundUrl;
    }

    public String getQuestionScores() {
        return questionScores;
    }

    public String getQuestionPoints() {
        return questionPoints;
    }

    public String getQuestionCorrectness() {
        return questionCorrectness;
    }

    public String getQuestionIsForcePic() {
        return questionIsForcePic;
    }

    public String getQuestionRestrictType() {
        return questionRestrictType;
    }

    public String getQuestionRestrictNum() {
        return questionRestrictNum;
    }

    public ArrayList<OptionEntity> getQuestionOptions() {
        return questionOptions;
    }

    public JsonElement getQuestionUserAnswer() {
        return questionUserAnswer;
    }

    public void setQuestionUserAnswer(JsonElement questionUserAnswer) {
        this.questionUserAnswer = questionUserAnswer;
    }

    public String getQuestionUserAnswerImg() {
        return questionUserAnswerImg;
    }

    public String getQuestionOtherAnswer() {
        return questionOtherAnswer;
    }

    public void setQuestionOtherAnswer(String questionOtherAnswer) {
        this.questionOtherAnswer = questionOtherAnswer;
    }
}
