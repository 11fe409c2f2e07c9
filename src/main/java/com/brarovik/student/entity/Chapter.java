/*
 * Gson-mapped group of clicker questions whose name comes from the date key, with indexed access
 * to its questions.
 */
package com.brarovik.student.entity;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.question.Question;

import java.io.Serializable;
import java.util.List;

public class Chapter implements Serializable, Cloneable {

    @SerializedName("date")
    private String name;

    @SerializedName("clicker_questions")
    private List<Question> questionList;

    public String getName() {
        return name;
    }

    /**
     * Both question accessors need clicker_questions to be present, since a missing key leaves
     * questionList null.
     */
    public int getQuestionCount() {
        return questionList.size();
    }

    public Question getQuestionAt(int num) {
        return questionList.get(num);
    }

    @Override
    public Chapter clone() {
        Chapter chapter = null;
        try {
            chapter = (Chapter) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return chapter;
    }
}
