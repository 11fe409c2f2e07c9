/*
 * Base question built from a QuestionConverter. It copies the id and description from the
 * converter's adapter, the answered state from the converter itself, and the user's earlier
 * answers as a list. The no-arg constructor leaves every field at its default except for an empty
 * answer list.
 */
package com.brarovik.student.entity.question;

import com.brarovik.student.entity.question.converter.QuestionAdapter;
import com.brarovik.student.entity.question.converter.QuestionConverter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Question implements Serializable{
    private String id;
    private String description;
    private boolean isAnswered;
    private boolean canModifyPreviousAnswer;
    private final List<Option> userAnswerList;

    public Question(QuestionConverter questionConverter) {
        QuestionAdapter adapter = questionConverter.getQuestionAdapter();
        this.id = adapter.getId();
        this.description = adapter.getDescription();
        this.isAnswered = questionConverter.isAnswered();
        this.canModifyPreviousAnswer = questionConverter.isCanModifyPreviousAnswer();
        // The list is kept as getPreviousAnswer returns it, with no copy made here, so later
        // changes to that list show through getUserAnswerList.
        userAnswerList = questionConverter.getQuestionAdapter().getPreviousAnswer();
    }

    public Question(){
        userAnswerList=new ArrayList<>();
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public boolean isAnswered() {
        return isAnswered;
    }

    public boolean isCanModifyPreviousAnswer() {
        return canModifyPreviousAnswer;
    }

    public List<Option> getUserAnswerList() {
        return userAnswerList;
    }

}
