package com.brarovik.student.entity.question;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One score level received on the user's own evaluation and how many gave it.
 */
public class EvaluationMineScoreEntity implements Serializable {
    @SerializedName("evaluation_mine_description")
    private String evaluationMineDescription;

    /**
     * Parse this before summing across levels, since "2" + "3" on strings gives "23", not 5.
     */
    @SerializedName("evaluation_mine_amount")
    private String evaluationMineAmount;

    public String getEvaluationMineDescription() {
        return evaluationMineDescription;
    }

    public String getEvaluationMineAmount() {
        return evaluationMineAmount;
    }
}
