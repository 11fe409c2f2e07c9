/*
 * Shows the question that is currently running in the course to the logged-in student. onCreate
 * binds the views, reads the login user and builds the question service, then syncData makes one
 * asynchronous request keyed by user id, access token and Course.course_id. generateQuestionView
 * turns the reply into a view, which is placed in mainLayout. When no view can be made, or the
 * call fails, the no-running-question text is shown instead.
 */
package com.brarovik.student.ui.course.question;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.student.Course;
import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.QuestionAPI;
import com.brarovik.student.entity.question.GetCurrentQuestionResult;
import com.brarovik.student.entity.question.Question;
import com.brarovik.student.entity.question.SingleChoice;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.ui.component.question.SingleChoiceView;

import retrofit2.Response;

public class CurrentQuestion extends Activity {
  @BindView(R.id.current_question_layout) LinearLayout mainLayout;
  @BindView(R.id.no_running_question)TextView noRunningQuestion;
  @BindView(R.id.progress_bar)ProgressBar progressBar;
  private QuestionAPI questionAPI;
  private LoginResult user;


  /**
   * Order matters: views must be bound before syncData touches progressBar, and init must set user
   * and questionAPI before syncData reads them.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.current_question);
    ButterKnife.bind(this);
    init();
    syncData();
  }

  private void init() {
    // Precondition: a user is logged in, since syncData reads its id and token directly.
    user = UserManager.getInstance().getLoginUser();
    questionAPI = APIManager.createService(QuestionAPI.class);
  }

  private void syncData() {
    progressBar.setVisibility(View.VISIBLE);
    questionAPI.getCurrentQuestion(user.getUserId(), user.getAccessToken(), Course.course_id).enqueue(new APICallBack<GetCurrentQuestionResult>(this) {
      @Override public void onSuccess(
          GetCurrentQuestionResult getCurrentQuestionResult, Response response) {
        // Hidden first so a successful reply clears an earlier failure message; it is shown again
        // just below if the question has no view.
        noRunningQuestion.setVisibility(View.INVISIBLE);
        View questionView = generateQuestionView(getCurrentQuestionResult.getQuestion());
        if (questionView == null) {
          noRunningQuestion.setVisibility(View.VISIBLE);
          return;
        }
        // Clearing first leaves only the new question view in the layout.
        mainLayout.removeAllViews();
        mainLayout.addView(questionView);
      }

      @Override protected void onFail() {
        noRunningQuestion.setVisibility(View.VISIBLE);
      }

      @Override protected void onEnd() {
        progressBar.setVisibility(View.INVISIBLE);
      }
    });
  }

  /**
   * Only SingleChoice questions get a view. Any other type, or a null question (instanceof is
   * false for null), yields null, which the caller treats as no running question.
   */
  private View generateQuestionView(Question question) {
    if(question instanceof SingleChoice){
      return new SingleChoiceView(this).with((SingleChoice)question);
    }
    return null;
  }
}
