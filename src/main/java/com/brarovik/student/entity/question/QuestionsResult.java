package com.brarovik.student.entity.question;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;

/**
 * Reply of the clickers call: the course's active questions.
 */
public class QuestionsResult extends APIResponse {
    /**
     * Two levels deep: read this first, then its timed or untimed list. Either level may be null.
     */
    @SerializedName("active_questions")
    private QuestionsEntity activeQuestions;

    public QuestionsEntity getActiveQuestions() {
        return activeQuestions;
    }
}
