/*
 * Declares the course feedback calls as form-encoded POSTs: a list read from an offset, one item
 * by id, and two ways to post. A post is either text with image fields or a chartlet chosen by its
 * id. Every call sends the user id and access token.
 */
package com.brarovik.student.api;

import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.feedback.FeedbackListResult;
import com.brarovik.student.entity.feedback.FeedbackResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedbackAPI {
    /**
     * offset is an int, so Retrofit writes its decimal text into the form body.
     */
    @FormUrlEncoded
    @POST("getFeedbackList")
    Call<FeedbackListResult> getFeedbackList(@Field("user_id") String studentId,
                                             @Field("accessToken") String token,
											 @Field("course_id") String courseId,
                                             @Field("offset") int offset);

	@FormUrlEncoded
	@POST("getFeedback")
	Call<FeedbackResult> getFeedback(@Field("user_id") String userId,
									 @Field("accessToken") String token,
									 @Field("feedback_id") String feedbackId);

	/**
	 * The image is a String form field sent with its type and name, so it must already be text
	 * rather than raw bytes when the call is made.
	 */
	@FormUrlEncoded
	@POST("postFeedbackText")
	Call<APIResponse> postFeedbackText(@Field("user_id") String userId,
									   @Field("accessToken") String token,
									   @Field("course_id") String courseId,
									   @Field("content") String content,
									   @Field("image") String image,
									   @Field("image_type") String imageType,
									   @Field("image_name") String imageName);

	/**
	 * This post carries no content or image fields, only the numeric chartlet_id beside the
	 * course.
	 */
	@FormUrlEncoded
	@POST("postFeedbackChartlet")
	Call<APIResponse> postFeedbackChartlet(@Field("user_id") String userId,
									       @Field("accessToken") String token,
									       @Field("course_id") String courseId,
									       @Field("chartlet_id") int chartletId);
}
