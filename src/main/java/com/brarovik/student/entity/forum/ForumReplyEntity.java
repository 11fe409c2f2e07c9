/*
 * Holds one element of a post's "replies" array as Gson fills it: the reply text, its time, and
 * the replier flattened to full name and profile icon strings, all under unprefixed keys.
 */
package com.brarovik.student.entity.forum;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A reply to a forum post.
 */
public class ForumReplyEntity implements Serializable {

    @SerializedName("content")
    private String content;

    @SerializedName("created_time")
    private String createdTime;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("profile_icon")
    private String profileIcon;

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfileIcon() {
        return profileIcon;
    }
}
