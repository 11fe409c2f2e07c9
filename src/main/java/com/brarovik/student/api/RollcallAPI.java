/*
 * Declares the roll-call calls as form-encoded POSTs: a course's current roll call and its
 * history, and making a roll call by its id. The last two methods reach the same getRollcall and
 * getRollcallHistory paths. Their replies are read into classes from a second entity package.
 */
package com.brarovik.student.api;

import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.rocall.RollCallHistory;
import com.brarovik.student.entity.rocall.RollCallStatus;
import com.brarovik.student.entity.rollcall.RollcallHistoryResult;
import com.brarovik.student.entity.rollcall.RollcallResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RollcallAPI {
	@FormUrlEncoded
	@POST("getRollcall")
	Call<RollcallResult> getRollcall(@Field("user_id") String studentId,
                                     @Field("accessToken") String token,
                                     @Field("course_id") String courseId);

    @FormUrlEncoded
    @POST("getRollcallHistory")
    Call<RollcallHistoryResult> getRollcallHistory(@Field("user_id") String studentId,
                                                   @Field("accessToken") String token,
                                                   @Field("course_id") String courseId);

	/**
	 * This needs only rollcall_id beside the user id and token, with no course id. The reply is a
	 * plain APIResponse.
	 */
	@FormUrlEncoded
	@POST("makeRollcall")
	Call<APIResponse> makeRollcall(@Field("user_id") String studentId,
								   @Field("accessToken") String token,
								   @Field("rollcall_id") String rollcallId);

	// The older screens' forms of getRollcall and getRollcallHistory: the same endpoints, read into
	// the older classes.
	@FormUrlEncoded
	@POST("getRollcall")
	Call<RollCallStatus> getCurrentRollCall(@Field("user_id") String studentId,
											@Field("accessToken") String token,
											@Field("course_id") String courseId);

	/**
	 * getRollCallHistory differs from getRollcallHistory only in letter case. A caller must use
	 * the one whose return class its screen expects.
	 */
	@FormUrlEncoded
	@POST("getRollcallHistory")
	Call<RollCallHistory> getRollCallHistory(@Field("user_id") String studentId,
											 @Field("accessToken") String token,
											 @Field("course_id") String courseId);
}
