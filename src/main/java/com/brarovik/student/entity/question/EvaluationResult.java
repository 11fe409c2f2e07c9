package com.brarovik.student.entity.question;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;

/**
 * Reply of the evaluation and consoleEvaluation calls: one evaluation.
 */
public class EvaluationResult extends APIResponse {
    /**
     * Null when the reply carries no "evaluation" key, so check it before reading its
     * sub-questions.
     */
    @SerializedName("evaluation")
    private EvaluationEntity evaluation;

    public EvaluationEntity getEvaluation() {
        return evaluation;
    }
}
