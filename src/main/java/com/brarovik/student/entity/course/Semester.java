/*
 * Gson-read semester with a name and a course list.
 */
package com.brarovik.student.entity.course;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Semester {

    @SerializedName("semester")
    private String name;

    @SerializedName("courses")
    private List<CourseEntity> courseList = new ArrayList<>();


    public List<CourseEntity> getCourseList() {
        return courseList;
    }

    public String getName() {
        return name;
    }

}
