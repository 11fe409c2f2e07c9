/*
 * API response with a post's replies from the replies key; the list is null when the key is
 * absent.
 */
package com.brarovik.student.entity.forum;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;

import java.util.List;

public class GetReplyResult extends APIResponse {

    @SerializedName("replies")
    List<Reply> replyList;

    public List<Reply> getReplyList() {
        return replyList;
    }
}
