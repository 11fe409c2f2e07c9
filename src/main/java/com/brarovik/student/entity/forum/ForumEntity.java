/*
 * Holds one forum post of the list as Gson reads it from forum_-prefixed keys, with every value
 * kept as a string. The poster is flattened into name and icon strings, the same shape
 * BulletinEntity uses for bulletins.
 */
package com.brarovik.student.entity.forum;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A forum post in the list; the reply count is a number sent as a string.
 */
public class ForumEntity implements Serializable {

    @SerializedName("forum_id")
    private String forumId;

    @SerializedName("forum_title")
    private String forumTitle;

    @SerializedName("forum_content")
    private String forumContent;

    @SerializedName("forum_created_time")
    private String forumCreatedTime;

    @SerializedName("forum_full_name")
    private String forumFullName;

    @SerializedName("forum_profile_icon")
    private String forumProfileIcon;

    /**
     * Callers that need a number parse it themselves; for example, "3" gives 3. A missing key
     * leaves null, which Integer.parseInt rejects.
     */
    @SerializedName("forum_count")
    private String forumCount;

    public String getForumId() {
        return forumId;
    }

    public String getForumTitle() {
        return forumTitle;
    }

    public String getForumContent() {
        return forumContent;
    }

    public String getForumCreatedTime() {
        return forumCreatedTime;
    }

    public String getForumFullName() {
        return forumFullName;
    }

    public String getForumProfileIcon() {
        return forumProfileIcon;
    }

    public String getForumCount() {
        return forumCount;
    }
}
