/*
 * Declares two form-encoded POSTs that add and delete a register key for the user. They send the
 * user id, access token, key and device fields, and both replies are read as a plain APIResponse.
 */
package com.brarovik.student.api;

import com.brarovik.student.entity.APIResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FCMAPI {
    /**
     * Only the add call sends temp_auto_destroy; the delete call names the key by the key and
     * device pair.
     */
    @FormUrlEncoded
    @POST("addRegisterKey")
    Call<APIResponse> addRegisterKey(@Field("user_id") String studentId,
                                     @Field("accessToken") String token,
                                     @Field("register_key") String registerKey,
                                     @Field("device") String device,
                                     @Field("temp_auto_destroy") String tempAutoDestroy);

    @FormUrlEncoded
    @POST("deleteRegisterKey")
    Call<APIResponse> deleteRegisterKey(@Field("user_id") String studentId,
                                        @Field("accessToken") String token,
                                        @Field("register_key") String registerKey,
                                        @Field("device") String device);
}
