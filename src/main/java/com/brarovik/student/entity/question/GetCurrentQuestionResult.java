/*
 * API response that builds the current clicker question from its converter.
 */
package com.brarovik.student.entity.question;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.question.converter.QuestionConverter;

public class GetCurrentQuestionResult extends APIResponse {
    @SerializedName("clicker")
    private QuestionConverter questionConverter;

    @SerializedName("is_evaluation")
    private boolean isPeerReview;

    public Question getQuestion() {
        // Returns null during peer evaluation or when clicker is absent. Otherwise
        // generateQuestion runs anew on each call, with no caching.
        if (isPeerReview || questionConverter == null) return null;
        return questionConverter.generateQuestion();
    }
}
