/*
 * API response that carries the semesters list read by Gson; the list is null when the key is
 * absent.
 */
package com.brarovik.student.entity.course;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;

import java.util.List;

public class CourseStatus extends APIResponse {

    @SerializedName("semesters")
    private List<SemesterEntity> semesterList;

    public List<SemesterEntity> getSemesterList() {
        return semesterList;
    }
}
