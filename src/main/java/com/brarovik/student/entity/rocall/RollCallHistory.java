/*
 * Gson target for a roll-call history response: the "rollcalls" array becomes a list of
 * RollCallRecord entries.
 */
package com.brarovik.student.entity.rocall;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;

import java.util.List;

public class RollCallHistory extends APIResponse {

    @SerializedName("rollcalls")
    private List<RollCallRecord> rollCallRecords;

    public List<RollCallRecord> getRollCallRecords() {
        return rollCallRecords;
    }
}
