/*
 * Maps one target of an evaluation question through Gson: its id, icon, group name, person names
 * and two flags, all read-only strings.
 */
package com.brarovik.student.entity.question;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One evaluation target (a student or a group) in an evaluation question's list.
 */
public class SubEvaluationEntity implements Serializable {
    @SerializedName("sub_evaluation_id")
    private String subEvaluationId;

    @SerializedName("sub_evaluation_profile_icon")
    private String subEvaluationProfileIcon;

    /**
     * Group name and person names sit side by side; fields the reply leaves out stay null, so
     * display code must handle either kind of target.
     */
    @SerializedName("sub_evaluation_group_name")
    private String subEvaluationGroupName;

    @SerializedName("sub_evaluation_first_name")
    private String subEvaluationFirstName;

    @SerializedName("sub_evaluation_last_name")
    private String subEvaluationLastName;

    /**
     * The mine and answered flags are text, not booleans, so a test must compare strings.
     */
    @SerializedName("sub_evaluation_is_mine")
    private String subEvaluationIsMine;

    @SerializedName("sub_evaluation_is_answered")
    private String subEvaluationIsAnswered;

    /**
     * Getters only; the class offers no way to change a target after parsing.
     */
    public String getSubEvaluationId() {
        return subEvaluationId;
    }

    public String getSubEvaluationProfileIcon() {
        return subEvaluationProfileIcon;
    }

    public String getSubEvaluationGroupName() {
        return subEvaluationGroupName;
    }

    public String getSubEvaluationFirstName() {
        return subEvaluationFirstName;
    }

    public String getSubEvaluationLastName() {
        return subEvaluationLastName;
    }

    public String getSubEvaluationIsMine() {
        return subEvaluationIsMine;
    }

    public String getSubEvaluationIsAnswered() {
        return subEvaluationIsAnswered;
    }
}
