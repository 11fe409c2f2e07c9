package com.brarovik.student.entity.course;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A semester and its courses, under the same keys as {@link Semester}.
 */
public class SemesterEntity implements Serializable {

    /**
     * The JSON key "semester" holds the semester's name.
     */
    @SerializedName("semester")
    private String name;

    @SerializedName("courses")
    private List<CourseEntity> courses;

    public String getName() {
        return name;
    }

    public List<CourseEntity> getCourses() {
        return courses;
    }
}
