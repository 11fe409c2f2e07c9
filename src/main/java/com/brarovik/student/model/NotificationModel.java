/*
 * Holds one notification's type, course, bulletin and message fields as Gson maps them from JSON
 * keys; it is Serializable, so instances can be written with Java serialization.
 */
package com.brarovik.student.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationModel implements Serializable{

    @SerializedName("type")
    private String type;

    @SerializedName("course_id")
    private String courseId;

    @SerializedName("bulletin_id")
    private String bulletinId;

    @SerializedName("course_name")
    private String courseName;

    /**
     * The JSON key is spelled "messaage" and must match the payload exactly as written.
     */
    @SerializedName("messaage")
    private String messaage;

    /**
     * Leaves the message field null, so only Gson-parsed instances carry it.
     */
    public NotificationModel(String type, String course_id, String bulletin_id, String course_name) {
        this.type = type;
        this.courseId = course_id;
        this.bulletinId = bulletin_id;
        this.courseName = course_name;
    }

    public String getType() {
        return type;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getBulletinId() {
        return bulletinId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getMessaage() {
        return messaage;
    }
}
