/*
 * Empty class with no fields and only a no-argument constructor.
 */
package com.brarovik.student.entity.question;

public class QuestionInCombos {

    public QuestionInCombos() {

    }
}
