/*
 * Top-level reply whose "history_questions" array Gson turns into QuestionListEntity items, one
 * per element, next to the inherited APIResponse fields.
 */
package com.brarovik.student.entity.history;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.question.QuestionListEntity;

import java.util.List;

/**
 * Reply of the getFolderAnsweredQuestionList call: a folder's answered questions.
 */
public class FolderAnsweredQuestionListResult extends APIResponse {
    /**
     * Null, not an empty list, if the key is absent.
     */
    @SerializedName("history_questions")
    private List<QuestionListEntity> historyQuestions;

    public List<QuestionListEntity> getHistoryQuestions() {
        return historyQuestions;
    }
}
