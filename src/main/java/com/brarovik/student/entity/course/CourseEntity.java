package com.brarovik.student.entity.course;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A course in a semester's list. getCourseId/getCourseName (newer screens) and getId/getName
 * (older screens) read the same two fields.
 */
public class CourseEntity implements Serializable {

    @SerializedName("course_id")
    private String courseId;

    @SerializedName("course_name")
    private String courseName;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    /**
     * These aliases return the same fields as getCourseId and getCourseName, so both pairs always
     * agree.
     */
    public String getId() {
        return courseId;
    }

    public String getName() {
        return courseName;
    }
}
