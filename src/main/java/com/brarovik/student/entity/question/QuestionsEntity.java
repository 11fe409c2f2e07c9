/*
 * Groups a course's active question rows in two lists, as Gson reads them from one JSON object.
 */
package com.brarovik.student.entity.question;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A course's active questions, split into timed and untimed lists.
 */
public class QuestionsEntity implements Serializable {
    /**
     * A missing key leaves the list null, not empty, so both lists need a null check before
     * iterating.
     */
    @SerializedName("timing_questions")
    private List<QuestionResult> timingQuestions;

    @SerializedName("untimed_questions")
    private List<QuestionResult> untimedQuestions;

    public List<QuestionResult> getTimingQuestions() {
        return timingQuestions;
    }

    public List<QuestionResult> getUntimedQuestions() {
        return untimedQuestions;
    }
}
