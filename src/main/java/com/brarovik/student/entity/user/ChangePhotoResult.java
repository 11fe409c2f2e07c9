package com.brarovik.student.entity.user;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;

/**
 * Reply to a profile photo upload, carrying the new icon URL.
 */
public class ChangePhotoResult extends APIResponse {

    /**
     * Null if the reply omits profile_icon, because Gson leaves it unset.
     */
    @SerializedName("profile_icon")
    private String profileIcon;

    public String getProfileIcon() {
        return profileIcon;
    }
}
