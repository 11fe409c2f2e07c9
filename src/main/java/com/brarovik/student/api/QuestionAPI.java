/*
 * Declares the question and evaluation calls as form-encoded POSTs. They list a course's
 * questions, and read one question, its remaining time, the current question and the answer
 * history. They also read an evaluation and send answers. Every call sends the user id and access
 * token. Answers go as a JSONArray field, so the value that reaches the server is the array's
 * toString text, its JSON form.
 */
package com.brarovik.student.api;

import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.history.ConsoleQuestionResult;
import com.brarovik.student.entity.question.EvaluationResult;
import com.brarovik.student.entity.question.GetCurrentQuestionResult;
import com.brarovik.student.entity.question.QuestionHistory;
import com.brarovik.student.entity.question.QuestionRemainTimeResult;
import com.brarovik.student.entity.question.QuestionsResult;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface QuestionAPI {
	@FormUrlEncoded
	@POST("evaluation")
	Call<EvaluationResult> evaluation(@Field("user_id") String studentId,
                                      @Field("accessToken") String token,
									  @Field("question_id") String questionId,
									  @Field("evaluation_id") String evaluationId);

	/**
	 * answerEvaluation and answerQuestion both take a device field and an answers JSONArray, but
	 * in opposite order. Positional arguments must follow each signature.
	 */
	@FormUrlEncoded
	@POST("answerEvaluation")
	Call<APIResponse> answerEvaluation(@Field("user_id") String studentId,
                                       @Field("accessToken") String token,
									   @Field("question_id") String questionId,
									   @Field("evaluation_id") String evaluationId,
                                       @Field("device") String device,
									   @Field("answers") JSONArray answers);

	/**
	 * The method names differ from the paths: getQuestions posts to clickers, and getQuestion
	 * posts to clicker, one letter apart.
	 */
	@FormUrlEncoded
	@POST("clickers")
	Call<QuestionsResult> getQuestions(@Field("user_id") String studentId,
                                       @Field("accessToken") String token,
									   @Field("course_id") String courseId);

	/**
	 * One question is read into ConsoleQuestionResult, the same class that HistoryAPI's
	 * consoleQuestion returns.
	 */
	@FormUrlEncoded
	@POST("clicker")
	Call<ConsoleQuestionResult> getQuestion(@Field("user_id") String studentId,
                                                       @Field("accessToken") String token,
									                   @Field("question_id") String questionId);

	@FormUrlEncoded
	@POST("clickerRemainTime")
	Call<QuestionRemainTimeResult> getQuestionRemainTime(@Field("user_id") String studentId,
                                             @Field("accessToken") String token,
									         @Field("question_id") String questionId);

	/**
	 * type is sent next to the answers, and the reply is read only as a plain APIResponse.
	 */
	@FormUrlEncoded
	@POST("answerClicker")
	Call<APIResponse> answerQuestion(@Field("user_id") String studentId,
                                     @Field("accessToken") String token,
									 @Field("question_id") String questionId,
									 @Field("type") String type,
									 @Field("answers") JSONArray answers,
                                     @Field("device") String device);

	@FormUrlEncoded
	@POST("listHistory")
	Call<QuestionHistory> listHistory(@Field("user_id") String studentId,
                                      @Field("accessToken") String token,
									  @Field("course_id") String courseId);

	/**
	 * This takes a course id, not a question id, unlike the other single-question reads here.
	 */
	@FormUrlEncoded
	@POST("getCurrentQuestion")
	Call<GetCurrentQuestionResult> getCurrentQuestion(@Field("user_id") String studentId,
                                                      @Field("accessToken") String token,
									                  @Field("course_id") String courseId);
}
