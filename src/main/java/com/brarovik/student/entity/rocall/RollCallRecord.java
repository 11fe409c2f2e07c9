/*
 * One roll-call entry filled by Gson, with its status mapped from lowercase strings to Type
 * constants and a shallow copy available through clone().
 */
package com.brarovik.student.entity.rocall;

import com.google.gson.annotations.SerializedName;

public class RollCallRecord implements Cloneable {
    /**
     * A value outside these three names deserializes to null in Gson's default enum adapter.
     */
    public enum Type{
        @SerializedName("punctual") PUNCTUAL,
        @SerializedName("late") LATE,
        @SerializedName("nonarrival") NONARRIVAL
    }

    private String id;
    @SerializedName("open_time") private String name;
    @SerializedName("rollcall_timestamp") private String timeStamp;
    @SerializedName("rollcall_type") private Type type;
    @SerializedName("sign_time") public String time;
    /**
     * Boxed, so an absent "answered" key stays null and isAnswered() returns that null.
     */
    private Boolean answered;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public Boolean isAnswered() {
        return answered;
    }

    @Override
    public RollCallRecord clone(){
        RollCallRecord result = null;
        try {
            // Field-by-field copy. Because Cloneable is implemented, Object.clone does not throw
            // here.
            result = (RollCallRecord) super.clone();
        } catch(CloneNotSupportedException ignored) {
        }
        return result;
    }
}
