/*
 * Holds the "bulletin" object of a post-detail reply as Gson fills it: title, content and time as
 * strings, the poster as a nested ProfileResult, and attached files as a list of the nested
 * UploadedFile type. Unlike BulletinEntity, these keys carry no bulletin_ prefix, and the poster
 * comes as an object rather than as name and icon strings.
 */
package com.brarovik.student.entity.bulletin;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.user.ProfileResult;

import java.io.Serializable;
import java.util.List;

/**
 * A bulletin or forum post's details: its poster, texts and uploaded files.
 */
public class BulletinForumEntity implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("created_time")
    private String createdTime;

    @SerializedName("user")
    private ProfileResult user;

    /**
     * Null if the reply has no uploaded_files key; otherwise Gson builds one UploadedFile per
     * array element.
     */
    @SerializedName("uploaded_files")
    private List<UploadedFile> uploadedFiles;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public ProfileResult getUser() {
        return user;
    }

    public List<UploadedFile> getUploadedFiles() {
        return uploadedFiles;
    }

    /**
     * A file attached to the post, under the same keys as {@link
     * com.brarovik.student.entity.forum.Attachment}.
     */
    public static class UploadedFile implements Serializable {

        @SerializedName("origin_file_name")
        private String originFileName;

        @SerializedName("file_url")
        private String fileUrl;

        public String getOriginFileName() {
            return originFileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }
    }
}
