/*
 * Serializable forum attachment holding the original file name and the file's URL, read by Gson
 * from origin_file_name and file_url.
 */
package com.brarovik.student.entity.forum;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Attachment implements Serializable {
    @SerializedName("origin_file_name")
    public String fileName;
    @SerializedName("file_url")
    public String url;

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }
}
