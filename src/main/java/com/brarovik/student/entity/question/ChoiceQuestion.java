/*
 * Question that also holds answer options.
 */
package com.brarovik.student.entity.question;

import com.brarovik.student.entity.question.converter.QuestionConverter;

import java.util.List;

public class ChoiceQuestion extends Question{
    private List<Option> optionList;

    public ChoiceQuestion(QuestionConverter questionConverter){
        super(questionConverter);
        // Runs after the base constructor has read the id, description and answer state from the
        // same converter.
        optionList=questionConverter.getQuestionAdapter().getOptionList();
    }

    public List<Option> getOptionList() {
        return optionList;
    }

}
