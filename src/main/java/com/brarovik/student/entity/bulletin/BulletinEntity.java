/*
 * Maps one item of a bulletin list reply from JSON through Gson, each field bound to its
 * bulletin_-prefixed key. There are only getters, so the fields are set by deserialization alone,
 * and a key missing from the reply leaves its field null.
 */
package com.brarovik.student.entity.bulletin;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A bulletin in the list, with its poster's name and icon.
 */
public class BulletinEntity implements Serializable {

    @SerializedName("bulletin_id")
    private String bulletinId;

    @SerializedName("bulletin_title")
    private String bulletinTitle;

    @SerializedName("bulletin_content")
    private String bulletinContent;

    /**
     * Kept as the server's string with no date parsing here, so callers format it themselves.
     */
    @SerializedName("bulletin_created_time")
    private String bulletinCreatedTime;

    @SerializedName("bulletin_full_name")
    private String bulletinFullName;

    @SerializedName("bulletin_profile_icon")
    private String bulletinProfileIcon;

    public String getBulletinId() {
        return bulletinId;
    }

    public String getBulletinTitle() {
        return bulletinTitle;
    }

    public String getBulletinContent() {
        return bulletinContent;
    }

    public String getBulletinCreatedTime() {
        return bulletinCreatedTime;
    }

    public String getBulletinFullName() {
        return bulletinFullName;
    }

    public String getBulletinProfileIcon() {
        return bulletinProfileIcon;
    }
}
