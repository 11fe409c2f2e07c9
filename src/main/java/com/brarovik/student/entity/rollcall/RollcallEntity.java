package com.brarovik.student.entity.rollcall;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An open roll call and the student's record in it.
 */
public class RollcallEntity implements Serializable {

    @SerializedName("id")
    private String id;

    /**
     * Null when the reply has no record key. Gson leaves it unset.
     */
    @SerializedName("record")
    private RollcallRecord record;

    public String getId() {
        return id;
    }

    public RollcallRecord getRecord() {
        return record;
    }
}
