/*
 * API response with the answer history, grouped into chapters read from the answerHistory key.
 */
package com.brarovik.student.entity.question;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.Chapter;

import java.util.List;

public class QuestionHistory extends APIResponse {
    @SerializedName("answerHistory")
    private List<Chapter> chapterList;

    public List<Chapter> getChapterList() {
        return chapterList;
    }
}
