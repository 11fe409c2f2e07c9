package com.brarovik.student.entity.course;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A history folder of answered questions; the amount is a number sent as a string.
 */
public class FolderEntity implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("folder_name")
    private String folderName;

    /**
     * The number arrives as a string and is kept as one. Parse it before counting or comparing.
     */
    @SerializedName("amount")
    private String amount;

    public String getId() {
        return id;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getAmount() {
        return amount;
    }
}
