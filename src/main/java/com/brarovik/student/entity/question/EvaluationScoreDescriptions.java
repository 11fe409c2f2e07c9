/*
 * Holds the three texts that label an evaluation score scale, read from JSON by Gson and exposed
 * only through getters, so an instance keeps whatever the reply carried.
 */
package com.brarovik.student.entity.question;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Texts shown for the low, middle and high ends of an evaluation score.
 */
public class EvaluationScoreDescriptions implements Serializable {
    /**
     * Each field is filled by Gson from the JSON key in its annotation; a key absent from the
     * reply leaves its field null.
     */
    @SerializedName("evaluation_score_low_description")
    private String evaluationScoreLowDescription;

    @SerializedName("evaluation_score_middle_description")
    private String evaluationScoreMiddleDescription;

    @SerializedName("evaluation_score_high_description")
    private String evaluationScoreHighDescription;

    public String getEvaluationScoreLowDescription() {
        return evaluationScoreLowDescription;
    }

    public String getEvaluationScoreMiddleDescription() {
        return evaluationScoreMiddleDescription;
    }

    public String getEvaluationScoreHighDescription() {
        return evaluationScoreHighDescription;
    }
}
