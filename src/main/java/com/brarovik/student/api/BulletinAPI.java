/*
 * Declares two form-encoded POST calls: a course's bulletin list, and one bulletin's forum thread.
 * Each sends the user id and access token with the item's id, and Gson reads the reply into the
 * result type each method names.
 */
package com.brarovik.student.api;

import com.brarovik.student.entity.bulletin.BulletinForumResult;
import com.brarovik.student.entity.bulletin.BulletinListResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BulletinAPI {
	@FormUrlEncoded
	@POST("getBulletinList")
	Call<BulletinListResult> getBulletinList(@Field("user_id") String studentId,
											 @Field("accessToken") String token,
											 @Field("course_id") String courseId);

	@FormUrlEncoded
	@POST("getBulletinForum")
	Call<BulletinForumResult> getBulletinForum(@Field("user_id") String studentId,
									  @Field("accessToken") String token,
									  @Field("bulletin_id") String bulletinId);
}
