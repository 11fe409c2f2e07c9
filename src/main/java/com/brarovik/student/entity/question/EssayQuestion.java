/*
 * Question with no fields beyond the base ones; its type alone marks it as an essay.
 */
package com.brarovik.student.entity.question;

import com.brarovik.student.entity.question.converter.QuestionConverter;

public class EssayQuestion extends Question{
    public EssayQuestion(QuestionConverter questionConverter){
        super(questionConverter);
    }
}
