/*
 * Declares the group calls for a question as form-encoded POSTs: listing its groups, creating one,
 * reading one group's details, and joining or leaving. Every call sends the user id, access token
 * and question id. Each call that carries a group id also carries the question id.
 */
package com.brarovik.student.api;

import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.group.ExistGroupListResult;
import com.brarovik.student.entity.group.GroupInfoResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GroupAPI {
    @FormUrlEncoded
    @POST("existGroupList")
    Call<ExistGroupListResult> existGroupList(@Field("user_id") String studentId,
                                       @Field("accessToken") String token,
                                       @Field("question_id") String questionId);

    /**
     * Creating takes group_name rather than a group id, and its reply is read as a plain
     * APIResponse.
     */
    @FormUrlEncoded
    @POST("createGroup")
    Call<APIResponse> createGroup(@Field("user_id") String studentId,
                                              @Field("accessToken") String token,
                                              @Field("question_id") String questionId,
                                              @Field("group_name") String groupName);

    /**
     * Details are read into GroupInfoResult, a different class from the ExistGroupListResult that
     * the list call returns.
     */
    @FormUrlEncoded
    @POST("groupInfo")
    Call<GroupInfoResult> groupInfo(@Field("user_id") String studentId,
                                              @Field("accessToken") String token,
                                              @Field("question_id") String questionId,
                                              @Field("group_id") String groupId);

    /**
     * joinGroup and leaveGroup send the same four fields in the same order and differ only in the
     * endpoint path.
     */
    @FormUrlEncoded
    @POST("joinGroup")
    Call<APIResponse> joinGroup(@Field("user_id") String studentId,
                                              @Field("accessToken") String token,
                                              @Field("question_id") String questionId,
                                              @Field("group_id") String groupId);

    @FormUrlEncoded
    @POST("leaveGroup")
    Call<APIResponse> leaveGroup(@Field("user_id") String studentId,
                                              @Field("accessToken") String token,
                                              @Field("question_id") String questionId,
                                              @Field("group_id") String groupId);
}
