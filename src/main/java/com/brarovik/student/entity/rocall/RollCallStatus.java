package com.brarovik.student.entity.rocall;

import com.brarovik.student.entity.APIResponse;

/**
 * A null "rollcall" means no roll call is currently open.
 */
public class RollCallStatus extends APIResponse {
    private RollCallRecord rollcall;

    public boolean hasActiveRollCall() {
        return rollcall != null;
    }

    public boolean hasSignUp() {
        // Unboxing throws NullPointerException if "answered" is missing while a roll call exists.
        return rollcall != null && rollcall.isAnswered();
    }

    public String getCurrentRollCallId(){
        return rollcall != null ? rollcall.getId() : null;
    }
}
