package com.brarovik.student.entity.forum;

import com.google.gson.annotations.SerializedName;
import com.brarovik.student.entity.APIResponse;

import java.util.List;

/**
 * The bulletins and forum posts of one listing, plus the forum_reply flag as a raw string. Either
 * list is null if its key is absent: getBulletinList's reply fills the bulletins, getForumList's
 * the forums and the flag.
 */
public class BulletinForumPostList extends APIResponse {

    @SerializedName("bulletins")
    private List<BulletinPost> bulletinList;

    @SerializedName("forums")
    private List<ForumPost> forumList;

    @SerializedName("forum_reply")
    public String forum_reply;


    public List<BulletinPost> getBulletinList() {
        return bulletinList;
    }

    public void setBulletinList(List<BulletinPost> bulletinList) {
        this.bulletinList = bulletinList;
    }

    public List<ForumPost> getForumList(){
        return forumList;
    }
}
