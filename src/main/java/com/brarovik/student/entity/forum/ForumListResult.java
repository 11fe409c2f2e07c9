package com.brarovik.student.entity.forum;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;

import java.util.List;

/**
 * The forum posts of a course, and whether replying is open ("YES"/"NO").
 */
public class ForumListResult extends APIResponse {

    @SerializedName("forums")
    private List<ForumEntity> forums;

    /**
     * Null when the key is absent, so compare with "YES".equals(forumReply).
     */
    @SerializedName("forum_reply")
    private String forumReply;

    public List<ForumEntity> getForums() {
        return forums;
    }

    public String getForumReply() {
        return forumReply;
    }
}
