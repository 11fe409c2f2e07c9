/*
 * Declares the course calls as form-encoded POSTs under the API base path: adding a course by its
 * code, listing the user's courses, and reading one course's details. Each sends the user id and
 * access token, and the add call's reply is read as a plain APIResponse.
 */
package com.brarovik.student.api;

import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.course.CourseInfoResult;
import com.brarovik.student.entity.course.CourseStatus;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CourseAPI {
	@FormUrlEncoded
	@POST("addCourseByCode")
	Call<APIResponse> addCourseByCode(@Field("user_id") String userId,
									  @Field("accessToken") String accessToken,
									  @Field("course_code") String courseCode);

	@FormUrlEncoded
	@POST("getCourseList")
	Call<CourseStatus> getCourseList(@Field("user_id") String userId,
								@Field("accessToken") String accessToken);

	@FormUrlEncoded
	@POST("getCourseInfo")
	Call<CourseInfoResult> getCourseInfo(@Field("user_id") String userId,
										@Field("accessToken") String accessToken,
										@Field("course_id") String courseId);

}
