package com.brarovik.student.entity.rollcall;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The student's sign-in in a roll call; the type ("punctual", "late", "nonarrival") is meaningful
 * only once answered.
 */
public class RollcallRecord implements Serializable {

    /**
     * Defaults to false when the key is missing. Check it before reading type.
     */
    @SerializedName("answered")
    private boolean answered;

    @SerializedName("type")
    private String type;

    public boolean isAnswered() {
        return answered;
    }

    public String getType() {
        return type;
    }
}
