package com.brarovik.student.entity.rocall;

import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.rollcall.RollcallEntity;

/**
 * A null "rollcall" means no roll call is currently open. It is read under getRollcall's keys, as
 * {@link RollcallEntity}.
 */
public class RollCallStatus extends APIResponse {
    private RollcallEntity rollcall;

    public boolean hasActiveRollCall() {
        return rollcall != null;
    }

    public boolean hasSignUp() {
        // Throws NullPointerException if "record" is missing while a roll call exists.
        return rollcall != null && rollcall.getRecord().isAnswered();
    }

    public String getCurrentRollCallId(){
        return rollcall != null ? rollcall.getId() : null;
    }
}
