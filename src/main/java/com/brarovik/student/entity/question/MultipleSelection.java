/*
 * Choice question type that adds no state; only its class sets it apart from SingleChoice.
 */
package com.brarovik.student.entity.question;

import com.brarovik.student.entity.question.converter.QuestionConverter;

public class MultipleSelection extends ChoiceQuestion {


    public MultipleSelection(QuestionConverter questionConverter) {
        super(questionConverter);
    }
}
