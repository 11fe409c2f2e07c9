/*
 * Top-level reply listing a question's existing groups. Gson fills each "groups" element into a
 * GroupEntity, beside the inherited APIResponse fields.
 */
package com.brarovik.student.entity.group;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;

import java.util.ArrayList;

/**
 * The groups that exist for a question.
 */
public class ExistGroupListResult extends APIResponse {

    @SerializedName("groups")
    private ArrayList<GroupEntity> groups;

    public ArrayList<GroupEntity> getGroups() {
        return groups;
    }
}
