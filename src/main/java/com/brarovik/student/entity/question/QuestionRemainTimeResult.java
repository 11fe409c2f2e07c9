package com.brarovik.student.entity.question;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;

/**
 * Reply of the clickerRemainTime call: the question's remaining time.
 */
public class QuestionRemainTimeResult extends APIResponse {
    /**
     * Null when the reply has no "timer" key.
     */
    @SerializedName("timer")
    private TimerEntity timer;

    public TimerEntity getTimer() {
        return timer;
    }
}
