package com.brarovik.student.entity.forum;

import com.google.gson.annotations.SerializedName;

public class Reply {
    @SerializedName("profile_icon")
    String photoUrl;

    @SerializedName("first_name")
    String firstName;

    @SerializedName("last_name")
    String lastName;

    @SerializedName("updated_at")
    String time;

    String content;

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Puts the last name first with no separator, for example "Wang" + "Ming" gives "WangMing". A
     * missing part appears as "null".
     */
    public String getName() {
        return lastName + firstName;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
