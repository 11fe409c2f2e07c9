package com.brarovik.student.entity.group;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.user.ProfileResult;

import java.io.Serializable;
import java.util.List;

/**
 * A question's answer group. The member count is a number sent as a string; the member list is
 * null unless the server includes it.
 */
public class GroupEntity implements Serializable {

    /**
     * The id stays a string, exactly as sent.
     */
    @SerializedName("group_id")
    private String groupId;

    @SerializedName("group_name")
    private String groupName;

    /**
     * Parse this before counting or comparing, since as text "10" sorts before "9".
     */
    @SerializedName("group_amount")
    private String groupAmount;

    @SerializedName("group_members")
    private List<ProfileResult> groupMembers;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupAmount() {
        return groupAmount;
    }

    public List<ProfileResult> getGroupMembers() {
        return groupMembers;
    }
}
