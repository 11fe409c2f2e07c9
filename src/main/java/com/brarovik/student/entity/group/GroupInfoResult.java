/*
 * Top-level reply for one group. Gson puts the "group" object into a GroupEntity beside the
 * inherited APIResponse fields.
 */
package com.brarovik.student.entity.group;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;

/**
 * One group with its members.
 */
public class GroupInfoResult extends APIResponse {

    @SerializedName("group")
    private GroupEntity group;

    public GroupEntity getGroup() {
        return group;
    }
}
