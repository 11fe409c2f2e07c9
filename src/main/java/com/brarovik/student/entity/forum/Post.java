package com.brarovik.student.entity.forum;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.user.ProfileResult;

import java.io.Serializable;
import java.util.List;

/**
 * A bulletin or forum post (base of {@link BulletinPost} and {@link ForumPost}). Serializable
 * because screens pass posts as intent extras. profile_pic and count are read directly as fields;
 * count is the reply count of a forum post. The keys are the newest replies': a getBulletinList
 * item (bulletin_*), a getForumList item (forum_*) or getBulletinForum's "bulletin", whose poster is
 * the nested user.
 */
public class Post implements Serializable {

    /**
     * When reading, Gson accepts any of the listed names but writes only the first. If a payload
     * held two of them, the one read later would win.
     */
    @SerializedName(value = "bulletin_id", alternate = {"forum_id"})
    private String id;

    @SerializedName(value = "title", alternate = {"bulletin_title", "forum_title"})
    private String title;

    @SerializedName(value = "content", alternate = {"bulletin_content", "forum_content"})
    private String content;

    @SerializedName(value = "created_time", alternate = {"bulletin_created_time", "forum_created_time"})
    private String time;

    @SerializedName(value = "bulletin_full_name", alternate = {"forum_full_name"})
    private String posterName;

    /**
     * Null, not empty, when the payload has no uploaded_files key.
     */
    @SerializedName("uploaded_files")
    private List<Attachment> attachmentList;

    @SerializedName(value = "bulletin_profile_icon", alternate = {"forum_profile_icon"})
    public String profile_pic;

    @SerializedName("forum_count")
    public String count;

    @SerializedName("user")
    private ProfileResult user;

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

    /**
     * Prefers the flat *_full_name key and falls back to the nested user only when that is
     * missing. Returns null when neither was sent.
     */
    public String getPosterName() {
        return posterName != null || user == null ? posterName : user.getFullName();
    }

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }
}
