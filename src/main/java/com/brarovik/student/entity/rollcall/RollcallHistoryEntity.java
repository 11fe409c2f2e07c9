package com.brarovik.student.entity.rollcall;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One past roll call: when it opened, when the student signed (null if not) and the result
 * ("punctual", "late", "nonarrival").
 */
public class RollcallHistoryEntity implements Serializable {

    /**
     * Both times are kept as the server's strings, and nothing here parses them.
     */
    @SerializedName("open_time")
    private String openTime;

    /**
     * Null when the student never signed, so test it before display.
     */
    @SerializedName("sign_time")
    private String signTime;

    @SerializedName("rollcall_type")
    private String rollcallType;

    public String getOpenTime() {
        return openTime;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getRollcallType() {
        return rollcallType;
    }
}
