/*
 * Declares the course forum calls as form-encoded POSTs: listing a course's threads, reading a
 * thread's replies, and posting a thread or a reply. The second group reaches the same endpoints
 * as the first group and as BulletinAPI, but Gson reads those replies into other result classes.
 * So two methods can share a path and differ only in return type. Every call sends the user id and
 * access token.
 */
package com.brarovik.student.api;

import com.brarovik.student.entity.bulletin.BulletinForumResult;
import com.brarovik.student.entity.forum.BulletinForumPostList;
import com.brarovik.student.entity.forum.ForumListResult;
import com.brarovik.student.entity.forum.GetPostResult;
import com.brarovik.student.entity.forum.GetReplyResult;
import com.brarovik.student.entity.forum.PostForumReplyResult;
import com.brarovik.student.entity.forum.PostForumResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ForumAPI {
    @FormUrlEncoded
    @POST("getForumList")
    Call<ForumListResult> getForumList(@Field("user_id") String studentId,
                                       @Field("accessToken") String token,
                                       @Field("course_id") String courseId);

    /**
     * Replies are fetched by bulletin_id and read into BulletinForumResult, the class that
     * BulletinAPI's getBulletinForum returns. A thread here is therefore named by a bulletin id.
     */
    @FormUrlEncoded
    @POST("getForumReplyList")
    Call<BulletinForumResult> getForumReplyList(@Field("user_id") String studentId,
                                       @Field("accessToken") String token,
                                       @Field("bulletin_id") String bulletinId);

    /**
     * A new thread goes to a course by course_id with a title and content, and its reply is read
     * as PostForumResult.
     */
    @FormUrlEncoded
    @POST("postForum")
    Call<PostForumResult> postForum(@Field("user_id") String studentId,
                                      @Field("accessToken") String token,
                                      @Field("course_id") String courseId,
                                      @Field("title") String title,
                                      @Field("content") String content);

    /**
     * A reply names its thread by bulletin_id, as getForumReplyList does, and carries only the
     * text content.
     */
    @FormUrlEncoded
    @POST("postForumReply")
    Call<PostForumReplyResult> postForumReply(@Field("user_id") String studentId,
                                        @Field("accessToken") String token,
                                        @Field("bulletin_id") String bulletinId,
                                        @Field("content") String content);

    // The older screens' forms of getForumList, BulletinAPI's getBulletinList and getBulletinForum,
    // and getForumReplyList: the same endpoints, read into the older classes.
    @FormUrlEncoded
    @POST("getForumList")
    Call<BulletinForumPostList> list(@Field("user_id") String studentId,
                                     @Field("accessToken") String token,
                                     @Field("course_id") String courseId);

    @FormUrlEncoded
    @POST("getBulletinList")
    Call<BulletinForumPostList> listBulletins(@Field("user_id") String studentId,
                                              @Field("accessToken") String token,
                                              @Field("course_id") String courseId);

    /**
     * This has the same name and fields as BulletinAPI's method but returns GetPostResult. A
     * caller must pick the interface whose result class its screen reads.
     */
    @FormUrlEncoded
    @POST("getBulletinForum")
    Call<GetPostResult> getBulletinForum(@Field("user_id") String studentId,
                                         @Field("accessToken") String token,
                                         @Field("bulletin_id") String bulletinId);

    @FormUrlEncoded
    @POST("getForumReplyList")
    Call<GetReplyResult> getForumReply(@Field("user_id") String studentId,
                                       @Field("accessToken") String token,
                                       @Field("bulletin_id") String bulletinId);
}
