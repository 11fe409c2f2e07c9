/*
 * Screen for writing a new forum post in the current course. After the layout loads and the views
 * are bound, the header shows the course name from the static Course field. The OK button checks
 * that the title and content are not empty, then shows a spinner. It posts both with the logged-in
 * user's id and access token and Course.course_id. A successful post returns RESULT_OK and closes
 * the screen, while the back and cancel buttons return RESULT_CANCELED.
 */
package com.brarovik.student.ui.course.fourm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarovik.student.Course;
import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.ForumAPI;
import com.brarovik.student.entity.forum.PostForumResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;

import retrofit2.Response;

public class PostForum extends Activity {
    @BindView(R.id.title)           TextView title;
    @BindView(R.id.post_forum_title)    EditText titleEditText;
    @BindView(R.id.post_forum_content)  EditText contentEditText;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;


    private final ForumAPI forumAPI = APIManager.createService(ForumAPI.class);

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_forum);
        // Binding must follow setContentView so the ids resolve in the inflated layout, and must
        // come before init, which writes to the bound title view.
        ButterKnife.bind(this);
        init();
    }
    public void init(){
        title.setText(Course.course_name);
    }

    @OnClick({R.id.back_btn, R.id.cancel_button})
    void back() {
        setResult(RESULT_CANCELED);
        finish();
    }
    @OnClick(R.id.ok_button)
    void send(){
        String title = titleEditText.getText().toString();
        String content = contentEditText.getText().toString();
        // The title is checked first, so with both fields empty only the title message appears,
        // and no request is sent in either case.
        if(title.isEmpty()){
            Toast.makeText(PostForum.this,R.string.title_empty,Toast.LENGTH_SHORT).show();
        }else if(content.isEmpty()){
            Toast.makeText(PostForum.this,R.string.content_empty,Toast.LENGTH_SHORT).show();
        }else {
            progressBar.setVisibility(View.VISIBLE);
            LoginResult user = UserManager.getInstance().getLoginUser();
            // The spinner is hidden in the onEnd hook rather than in onSuccess.
            forumAPI.postForum(user.getUserId(), user.getAccessToken(), Course.course_id, title, content).enqueue(new APICallBack<PostForumResult>(this) {
                @Override
                public void onSuccess(PostForumResult apiResponse, Response response) {
                    // The caller receives RESULT_OK only after the server accepts the post.
                    setResult(RESULT_OK);
                    finish();
                }
                @Override
                protected void onEnd() {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            });
        }
    }
}
