/*
 * Top-level reply for a post's detail screen. Gson fills the inherited APIResponse fields, plus
 * the post under "bulletin" and its replies under "replies".
 */
package com.brarovik.student.entity.bulletin;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.forum.ForumReplyEntity;

import java.util.List;

/**
 * A bulletin or forum post with its replies (getBulletinForum and getForumReplyList).
 */
public class BulletinForumResult extends APIResponse {

    @SerializedName("bulletin")
    private BulletinForumEntity bulletin;

    /**
     * Null, not an empty list, when the key is absent.
     */
    @SerializedName("replies")
    private List<ForumReplyEntity> replies;

    public BulletinForumEntity getBulletin() {
        return bulletin;
    }

    public List<ForumReplyEntity> getReplies() {
        return replies;
    }
}
