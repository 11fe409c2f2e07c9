/*
 * Declares the account calls as form-encoded POSTs. They cover the version check, sign-in,
 * registration and its verification mail, password reset and change, and profile reads and edits.
 * The first six methods send no user id or access token; the rest send both. Passwords travel as
 * form fields in the request body.
 */
package com.brarovik.student.api;

import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.user.AppVersionResult;
import com.brarovik.student.entity.user.ChangePhotoResult;
import com.brarovik.student.entity.user.DeletePhotoResult;
import com.brarovik.student.entity.user.ForgetPasswordResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.entity.user.ProfileResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserAPI {
	@FormUrlEncoded
	@POST("getAppVersion")
	Call<AppVersionResult> getAppVersion(@Field("system") String system,
										 @Field("device") String device,
										@Field("type") String type);

	@FormUrlEncoded
	@POST("login")
	Call<LoginResult> login(@Field("email") String email,
							@Field("password") String password);

	/**
	 * loginSHU returns the same LoginResult as login. It takes an account, an institution, a
	 * temporary token and a timestamp instead of an email and password.
	 */
	@FormUrlEncoded
	@POST("shih_hsin_get_accesstoken_new")
	Call<LoginResult> loginSHU(@Field("user_account") String UID,
									   @Field("institution") String institution,
									   @Field("access_token_temp") String accessToken,
									   @Field("time_stamp") String timestamp);


	/**
	 * Resending the verification mail needs the password as well as the email.
	 */
	@FormUrlEncoded
	@POST("resend")
	Call<APIResponse> resendVerifyMail(@Field("email") String email,
							   @Field("password") String password);

	@FormUrlEncoded
	@POST("register")
	Call<APIResponse> register(@Field("email") String email,
							   @Field("password") String password,
							   @Field("first_name") String firstName,
							   @Field("last_name") String lastName);

	@FormUrlEncoded
	@POST("forgetPassword")
	Call<ForgetPasswordResult> forgetUserPassword(@Field("email") String email);

	@FormUrlEncoded
	@POST("getProfile")
	Call<ProfileResult> getProfile(@Field("user_id") String studentId,
								   @Field("accessToken") String token);

	/**
	 * The new password is sent twice, as new_password and new_password_again, beside the current
	 * one.
	 */
	@FormUrlEncoded
	@POST("changePassword")
	Call<APIResponse> changeUserPassword(@Field("user_id") String studentId,
									 @Field("accessToken") String token,
									 @Field("password") String password,
									 @Field("new_password") String newPassword,
									 @Field("new_password_again") String newPasswordAgain);

	/**
	 * Here last_name comes before first_name, the reverse of register's parameter order.
	 */
	@FormUrlEncoded
	@POST("changeUserName")
	Call<APIResponse> changeUserName(@Field("user_id") String studentId,
									 @Field("accessToken") String token,
									 @Field("last_name") String lastName,
									 @Field("first_name") String firstName);

	/**
	 * The image is a String field sent with its type, so it must be encoded as text before the
	 * call. The reply is read as ChangePhotoResult.
	 */
	@FormUrlEncoded
	@POST("changeProfileIcon")
	Call<ChangePhotoResult> changeUserPhoto(@Field("user_id") String studentId,
										@Field("accessToken") String token,
										@Field("image") String image,
										@Field("image_type") String imageType);

	@FormUrlEncoded
	@POST("removeProfileIcon")
	Call<DeletePhotoResult> deleteUserPhoto(@Field("user_id") String studentId,
											@Field("accessToken") String token);
}
