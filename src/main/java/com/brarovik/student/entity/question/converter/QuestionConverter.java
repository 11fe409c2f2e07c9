package com.brarovik.student.entity.question.converter;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.question.EssayQuestion;
import com.brarovik.student.entity.question.MultipleSelection;
import com.brarovik.student.entity.question.Question;
import com.brarovik.student.entity.question.SingleChoice;

/**
 * [ Converter ]
 * This Object convert {@link com.brarovik.student.entity.question.converter.QuestionAdapter}
 * to {@link com.brarovik.student.entity.question.Question} Object in different types.
 */
public class QuestionConverter {

    /**
     * Wraps a QuestionAdapter with the per-student answer state and picks the concrete Question
     * subclass.
     */
    @SerializedName("question") private QuestionAdapter questionAdapter;
    @SerializedName("vote") private String isAnswered;
    @SerializedName("already_answered_and_can_be_modified") private boolean canModifyPreviousAnswer;
    private boolean isSeePeerReviewSelfResult;

    /**
     * Generate a type-specific question instance by this method.
     * @return specific-typed question instance, or null for unsupported types.
     */
    public Question generateQuestion(){

        // Peer review, quiz and combo questions are not supported.
        if( questionAdapter.isAPeerReviewQuestion() || questionAdapter.isQuiz()){
            // Checked first, so a peer-review or quiz essay still yields null.
            return null;
        }

        // Essay wins over combo and multi-selection flags.
        if( questionAdapter.isEssay() ){
            return new EssayQuestion(this);
        }

        if( questionAdapter.isCombo() ){
            return null;
        }

        if( questionAdapter.isMultiSelection() ) {
            return new MultipleSelection(this);
        }

        // Anything not otherwise classified falls back to single choice.
        return new SingleChoice(this);
    }

    /* getter */
    public boolean isCanModifyPreviousAnswer() {
        return canModifyPreviousAnswer;
    }
    public boolean isAnswered() {
        // Throws NullPointerException if "vote" was absent.
        return isAnswered.equals("YES");
    }
    public boolean isSeePeerReviewSelfResult() {
        return isSeePeerReviewSelfResult;
    }
    public QuestionAdapter getQuestionAdapter() {
        return questionAdapter;
    }
}
