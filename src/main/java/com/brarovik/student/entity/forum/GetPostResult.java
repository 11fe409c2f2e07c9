/*
 * API response holding one post, which the server sends under the bulletin key.
 */
package com.brarovik.student.entity.forum;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;

public class GetPostResult extends APIResponse {

    @SerializedName("bulletin")
    private Post post;

    public Post getPost() {
        return post;
    }
}
