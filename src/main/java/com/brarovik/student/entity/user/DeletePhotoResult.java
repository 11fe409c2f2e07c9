package com.brarovik.student.entity.user;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;

/**
 * Reply to removing the profile photo, carrying the default icon URL.
 */
public class DeletePhotoResult extends APIResponse {

    /**
     * Null if the reply omits profile_icon, because Gson leaves it unset.
     */
    @SerializedName("profile_icon")
    private String profileIcon;

    public String getProfileIcon() {
        return profileIcon;
    }
}
