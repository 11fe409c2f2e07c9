/*
 * Answer option for choice questions, read by Gson or built from an id alone.
 */
package com.brarovik.student.entity.question;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One answer choice, filled by Gson; other is "YES" for an option with a free-text "other" field.
 */
public class Option implements Serializable {
    /**
     * Without annotations, these four fields take their JSON keys from their own names.
     */
    private int id;
    private int index;
    private String description;
    private boolean isAnswer;
    @SerializedName("img_url")
    private String imgUrl;

    public String other;

    /**
     * Sets only the id; index is 0, isAnswer is false and the text fields are null.
     */
    public Option(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getDescription() {
        return description;
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    /**
     * The string "false" means no image and becomes null. imgUrl must be non-null here, since
     * equals is called on it.
     */
    public String getImgUrl() {
        return imgUrl.equals("false") ? null : imgUrl;
    }

    @Override
    public String toString() {
        return "Option{" +
                "id=" + id +
                ", index=" + index +
                ", description='" + description + '\'' +
                ", isAnswer=" + isAnswer +
                ", imgUrl='" + imgUrl + '\'' +
                '}';
    }
}
