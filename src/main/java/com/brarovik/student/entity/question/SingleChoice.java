/*
 * Choice question type that adds no state; only its class sets it apart from MultipleSelection.
 */
package com.brarovik.student.entity.question;

import com.brarovik.student.entity.question.converter.QuestionConverter;

public class SingleChoice extends ChoiceQuestion {

    public SingleChoice(QuestionConverter questionConverter) {
        super(questionConverter);
    }
}
