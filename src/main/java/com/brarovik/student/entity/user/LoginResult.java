package com.brarovik.student.entity.user;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;

/**
 * Reply to a login: the signed-in user's id and the access token sent with every later call.
 */
public class LoginResult extends APIResponse {

    @SerializedName("user_id")
    private String userId;

    /**
     * Kept as the string the server sent. A reply without access_token leaves this null.
     */
    @SerializedName("access_token")
    private String accessToken;

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
