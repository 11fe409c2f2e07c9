package com.brarovik.student.entity.rollcall;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;

/**
 * The open roll call of a course; null when none is open.
 */
public class RollcallResult extends APIResponse {

    /**
     * Callers must test this for null before reading its id or record.
     */
    @SerializedName("rollcall")
    private RollcallEntity rollcall;

    public RollcallEntity getRollcall() {
        return rollcall;
    }
}
