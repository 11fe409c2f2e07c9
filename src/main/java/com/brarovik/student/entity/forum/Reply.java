/*
 * One Gson-read reply: author name and icon URL, the raw created-time string, and the text.
 */
package com.brarovik.student.entity.forum;

import com.google.gson.annotations.SerializedName;

public class Reply {
    @SerializedName("profile_icon")
    String photoUrl;

    @SerializedName("full_name")
    String name;

    @SerializedName("created_time")
    String time;

    /**
     * This field has no annotation, so Gson reads it from a key named content.
     */
    String content;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
