/*
 * Wraps a course's roll-call history list on top of APIResponse.
 */
package com.brarovik.student.entity.rollcall;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;

import java.util.ArrayList;

/**
 * Past roll calls of a course.
 */
public class RollcallHistoryResult extends APIResponse {

    /**
     * Null when the reply has no rollcalls key, not an empty list.
     */
    @SerializedName("rollcalls")
    private ArrayList<RollcallHistoryEntity> rollcalls;

    public ArrayList<RollcallHistoryEntity> getRollcalls() {
        return rollcalls;
    }
}
