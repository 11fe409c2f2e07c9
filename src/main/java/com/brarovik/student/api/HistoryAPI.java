/*
 * Declares form-encoded POSTs that read past items. It can read an evaluation by question and
 * evaluation id, or a question by id. It can also read a course's folder list and the answered
 * questions in one folder. Each call sends the user id and access token, and the two folder calls
 * add the course id.
 */
package com.brarovik.student.api;

import com.brarovik.student.entity.course.FolderListResult;
import com.brarovik.student.entity.history.ConsoleQuestionResult;
import com.brarovik.student.entity.history.FolderAnsweredQuestionListResult;
import com.brarovik.student.entity.question.EvaluationResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface HistoryAPI {
	/**
	 * This takes the same ids and returns the same EvaluationResult class as QuestionAPI's
	 * evaluation call, but it posts to consoleEvaluation instead.
	 */
	@FormUrlEncoded
	@POST("consoleEvaluation")
	Call<EvaluationResult> consoleEvaluation(@Field("user_id") String studentId,
                                             @Field("accessToken") String token,
									         @Field("question_id") String questionId,
									         @Field("evaluation_id") String evaluationId);

	@FormUrlEncoded
	@POST("consoleQuestion")
	Call<ConsoleQuestionResult> consoleQuestion(@Field("user_id") String studentId,
                                          @Field("accessToken") String token,
                                          @Field("question_id") String questionId);

	/**
	 * A folder is named by course_id and folder_id together, so both must be given.
	 */
	@FormUrlEncoded
	@POST("getFolderAnsweredQuestionList")
	Call<FolderAnsweredQuestionListResult> getFolderAnsweredQuestionList(@Field("user_id") String studentId,
                                                                   @Field("accessToken") String token,
                                                                   @Field("course_id") String courseId,
                                                                   @Field("folder_id") String folderId);

	/**
	 * Folder lists are read into FolderListResult from the course entity package, not the history
	 * one.
	 */
	@FormUrlEncoded
	@POST("getFolderList")
    Call<FolderListResult> getFolderList(@Field("user_id") String studentId,
                                         @Field("accessToken") String token,
                                         @Field("course_id") String courseId);
}
