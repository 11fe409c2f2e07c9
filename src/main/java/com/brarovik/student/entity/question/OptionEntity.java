/*
 * Maps one choice option from JSON through Gson; all fields are read-only strings, including its
 * index, image link and correctness.
 */
package com.brarovik.student.entity.question;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One option of a choice question. option_other is "YES" for an option with a free-text
 * "other" field.
 */
public class OptionEntity implements Serializable {
    @SerializedName("option_id")
    private String optionId;

    /**
     * The index is text, so ordering options by it needs parsing; as strings, "10" sorts before
     * "2".
     */
    @SerializedName("option_index")
    private String optionIndex;

    @SerializedName("option_description")
    private String optionDescription;

    @SerializedName("option_img_url")
    private String optionImgUrl;

    /**
     * A missing key leaves this null, which does not equal "YES".
     */
    @SerializedName("option_other")
    private String optionOther;

    @SerializedName("option_correctness")
    private String optionCorrectness;

    public String getOptionId() {
        return optionId;
    }

    public String getOptionIndex() {
        return optionIndex;
    }

    public String getOptionDescription() {
        return optionDescription;
    }

    public String getOptionImgUrl() {
        return optionImgUrl;
    }

    public String getOptionOther() {
        return optionOther;
    }

    public String getOptionCorrectness() {
        return optionCorrectness;
    }
}
