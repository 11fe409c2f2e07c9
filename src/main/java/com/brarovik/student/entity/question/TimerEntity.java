/*
 * Holds a remaining time as four separate parts read by Gson; no total is computed here, so a
 * caller combines them, for example hour "2" and minute "5" give 125 minutes.
 */
package com.brarovik.student.entity.question;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A question's remaining time in parts, each a numeric string or null.
 */
public class TimerEntity implements Serializable {
    /**
     * Same JSON keys as QuestionResult's time fields.
     */
    @SerializedName("question_day")
    private String questionDay;

    @SerializedName("question_hour")
    private String questionHour;

    @SerializedName("question_minute")
    private String questionMinute;

    @SerializedName("question_second")
    private String questionSecond;

    public String getQuestionDay() {
        return questionDay;
    }

    public String getQuestionHour() {
        return questionHour;
    }

    public String getQuestionMinute() {
        return questionMinute;
    }

    public String getQuestionSecond() {
        return questionSecond;
    }
}
