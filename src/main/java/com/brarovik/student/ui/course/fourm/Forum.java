/*
 * Shows one bulletin post and its replies, and lets the user send a new reply. onCreate binds the
 * views, then init reads the bulletin_id extra, the logged-in user and the LoadingHelper. syncData
 * and the reply code need those fields, so init has to run first. syncData starts two requests at
 * once: one loads the post body, and syncReply reloads the reply list. sendReply posts the text
 * and, on success, calls syncReply again with scrolling to the bottom.
 */
package com.brarovik.student.ui.course.fourm;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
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
import com.brarovik.student.entity.forum.PostForumReplyResult;
import com.brarovik.student.entity.forum.GetPostResult;
import com.brarovik.student.entity.forum.GetReplyResult;
import com.brarovik.student.entity.forum.Reply;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.ui.component.post.PostBody;
import com.brarovik.student.ui.component.post.PostReply;
import com.brarovik.student.ui.util.LoadingHelper;
import com.brarovik.student.util.Helper;

import retrofit2.Response;

public class Forum extends Activity {

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.header_title)
    TextView course;
    @BindView(R.id.post_body)
    PostBody postBody;
    @BindView(R.id.reply_layout)
    LinearLayout reply_layout;
    @BindView(R.id.replay_message)
    EditText replayMessage;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    /**
     * A single service instance is used for every request this screen makes.
     */
    private final ForumAPI forumService = APIManager.createService(ForumAPI.class);
    private LoginResult user;
    private String bulletin_id;
    private LoadingHelper loadingHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum);
        ButterKnife.bind(this);

        // init must come before syncData, because syncData reads user, bulletin_id and
        // loadingHelper.
        init();
        syncData();
    }

    public void init() {
        bulletin_id = getIntent().getExtras().getString("bulletin_id");
        course.setText(Course.course_name);
        user = UserManager.getInstance().getLoginUser();
        loadingHelper = new LoadingHelper(progressBar);
    }

    @OnClick(R.id.back_btn)
    void back() {
        finish();
    }

    /**
     * Runs on create and again from the refresh button. It starts the post request and the reply
     * request in parallel, each with its own loading() call and a matching done() in onEnd.
     */
    @OnClick(R.id.refresh_btn)
    void syncData() {
        loadingHelper.loading();
        forumService.getBulletinForum(user.getUserId(), user.getAccessToken(), bulletin_id).enqueue(new APICallBack<GetPostResult>(this) {
            @Override
            public void onSuccess(GetPostResult result, Response response) {
                postBody.init(result.getPost());
            }

            @Override
            protected void onEnd() {
                loadingHelper.done();
            }
        });
        syncReply(false);
    }

    /**
     * Rebuilds the reply list from the server. When fullScrollToBotton is true, the scroll view
     * then jumps to the newest reply at the bottom.
     */
    private void syncReply(final boolean fullScrollToBotton) {
        loadingHelper.loading();
        forumService.getForumReply(user.getUserId(), user.getAccessToken(), bulletin_id).enqueue(new APICallBack<GetReplyResult>(this) {
            @Override
            public void onSuccess(GetReplyResult result, Response response) {
                // Clearing first stops a refresh or a new reply from adding the old replies a
                // second time.
                reply_layout.removeAllViews();
                for (int i = 0; i < result.getReplyList().size(); i++) {
                    Reply reply = result.getReplyList().get(i);
                    PostReply view = new PostReply(Forum.this);
                    view.init(reply);
                    // A separator goes only between replies, never before the first one, so 3
                    // replies get 2 lines.
                    if (i != 0) {
                        View line = new View(Forum.this);
                        // Each separator is 2 px tall with 20 dp margins on the left and right.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 2);
                        lp.setMargins(Helper.dpToPixel(getResources(), 20), 0, Helper.dpToPixel(getResources(), 20), 0);
                        line.setLayoutParams(lp);
                        line.setBackgroundColor(0xffffffff);
                        reply_layout.addView(line);
                    }
                    reply_layout.addView(view);
                }
                if (fullScrollToBotton) {
                    // The scroll is posted so it runs after the new child views have been laid
                    // out. Scrolling at once would stop at the old bottom.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            }

            @Override
            protected void onEnd() {
                loadingHelper.done();
            }
        });
    }

    @OnClick(R.id.send)
    void sendReply() {
        String message = replayMessage.getText().toString();
        // An empty message is rejected on the device with a toast, and no request is sent.
        if (message.isEmpty()) {
            Toast.makeText(this, R.string.content_empty, Toast.LENGTH_SHORT).show();
        } else {
            // The keyboard is hidden before the request so the reply list is visible when it
            // reloads.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(replayMessage.getWindowToken(), 0);
            forumService.postForumReply(user.getUserId(), user.getAccessToken(), bulletin_id, message).enqueue(
                    new APICallBack<PostForumReplyResult>(this) {
                        @Override
                        public void onSuccess(PostForumReplyResult apiResponse, Response response) {
                            // The input is cleared only on success, so if the send fails the typed
                            // message stays in the box.
                            syncReply(true);
                            replayMessage.setText("");
                        }
                    });
        }
    }
}
