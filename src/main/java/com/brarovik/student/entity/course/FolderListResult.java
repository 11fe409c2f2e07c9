package com.brarovik.student.entity.course;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;

import java.util.ArrayList;

/**
 * The history folders of a course, and whether the student may see the history ("YES"/"NO").
 */
public class FolderListResult extends APIResponse {

    @SerializedName("folders")
    private ArrayList<FolderEntity> folders;

    /**
     * A string, not a boolean, so compare it with "YES" or "NO". It is null when the key is
     * absent.
     */
    @SerializedName("student_history")
    private String studentHistory;

    public ArrayList<FolderEntity> getFolders() {
        return folders;
    }

    public String getStudentHistory() {
        return studentHistory;
    }
}
