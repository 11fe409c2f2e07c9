package com.brarovik.student.entity.forum;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A bulletin or forum post (base of {@link BulletinPost} and {@link ForumPost}). Serializable
 * because screens pass posts as intent extras. profile_pic and count are read directly as fields;
 * count is the reply count of a forum post.
 */
public class Post implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("time")
    private String time;

    @SerializedName("poster_name")
    private String posterName;

    @SerializedName("attachment_list")
    private List<Attachment> attachmentList;

    @SerializedName("profile_pic")
    public String profile_pic;

    @SerializedName("count")
    public String count;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getPosterName() {
        return posterName;
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }
}
