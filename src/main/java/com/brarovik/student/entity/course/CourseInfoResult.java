package com.brarovik.student.entity.course;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.user.ProfileResult;

import java.util.List;

/**
 * Class information of a course: the signed-in user and the course's teachers.
 */
public class CourseInfoResult extends APIResponse {

    @SerializedName("user")
    private ProfileResult user;

    /**
     * Teachers use the same ProfileResult shape as the user.
     */
    @SerializedName("teachers")
    private List<ProfileResult> teachers;

    public ProfileResult getUser() {
        return user;
    }

    public List<ProfileResult> getTeachers() {
        return teachers;
    }
}
