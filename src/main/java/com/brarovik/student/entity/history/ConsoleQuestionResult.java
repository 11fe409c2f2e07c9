package com.brarovik.student.entity.history;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.question.QuestionEntity;

/**
 * Reply of the clicker and consoleQuestion calls: one full question.
 */
public class ConsoleQuestionResult extends APIResponse {
    /**
     * Null if the key is missing; when set, it also carries sub-questions and evaluation lists.
     */
    @SerializedName("question")
    private QuestionEntity question;

    public QuestionEntity getQuestion() {
        return question;
    }
}
