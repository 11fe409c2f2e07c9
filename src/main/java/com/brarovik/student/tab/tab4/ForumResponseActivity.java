/*
 * Screen where the user writes a reply to a forum post and sends it. Each text change invalidates
 * the options menu, and onPrepareOptionsMenu enables the send item only while the trimmed text is
 * non-empty. Tapping send opens a ConfirmDialogFragment, and its onCorrectClick callback posts
 * message 7000 to mHandler. The handler shows a loading dialog and posts the reply through
 * ForumAPI, using the logged-in user and the "ForumId" intent extra. On success it marks
 * ForumContentActivity's replies for refresh and finishes. Queued messages are dropped in
 * onDestroy and ignored while the activity is finishing.
 */
package com.brarovik.student.tab.tab4;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.ForumAPI;
import com.brarovik.student.common.ConfirmDialogFragment;
import com.brarovik.student.common.LoadingDialogFragment;
import com.brarovik.student.entity.forum.PostForumReplyResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;

import retrofit2.Call;
import retrofit2.Response;

public class ForumResponseActivity extends AppCompatActivity implements ConfirmDialogFragment.ConfirmDialogListener {

    @BindView(R.id.feedback_text_editText)
    EditText mFeedbackEditText;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.fab)
    FloatingActionButton mFab;

    /**
     * Created in onCreate, shown when sending starts and dismissed on both success and failure.
     */
    private LoadingDialogFragment mLoadingDialog;
    /**
     * Set in onCreate; until then it is null and the handler ignores every message.
     */
    private ForumResponseActivity mActivity;

    /**
     * The no-argument Handler attaches to the looper of the thread that builds the activity, so
     * handleMessage runs there and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Skipping the work here keeps the handler from showing a dialog or starting a request
            // on an activity that is closing or not yet created.
            if (mActivity == null || mActivity.isFinishing()) {
                // if it finish, stop method!
            } else {

                switch (msg.what) {
                    // 7000 is the only message this handler acts on, and only onCorrectClick sends
                    // it.
                    case 7000: {
                        mLoadingDialog.show(getSupportFragmentManager(), "dialog");

                        UserManager mUserManager = UserManager.getInstance();
                        LoginResult mLoginUser = mUserManager.getLoginUser();

                        // If the intent has no "ForumId" extra, getStringExtra returns null and
                        // that null is passed to postForumReply.
                        String mForumId = getIntent().getStringExtra("ForumId");
                        // Trimming matches the menu check: "  hi  " is sent as "hi", and
                        // whitespace-only text cannot reach this point through the enabled send
                        // item.
                        String content = mFeedbackEditText.getText().toString().trim();

                        ForumAPI forumAPI = APIManager.createService(ForumAPI.class);
                        Call<PostForumReplyResult> call = forumAPI.postForumReply(mLoginUser.getUserId(),
                                mLoginUser.getAccessToken(),
                                mForumId,
                                content);

                        call.enqueue(new APICallBack<PostForumReplyResult>(ForumResponseActivity.this, mHandler, msg, true) {
                            @Override
                            public void onSuccess(PostForumReplyResult result, Response response) {
                                Log.v("ForumReplyActivity", "回應成功");
                                // dismissAllowingStateLoss does not throw when the response
                                // arrives after the activity has saved its state, which a plain
                                // dismiss would.
                                mLoadingDialog.dismissAllowingStateLoss();
                                // The flag is set before finish so ForumContentActivity can tell
                                // that its reply list needs to be reloaded.
                                ForumContentActivity.setIsNeedToRefreshReply(true);
                                finish();
                            }

                            @Override
                            protected void onFail(int errorRId) {
                                // The loading dialog is closed first, then failure handling is
                                // left to the base APICallBack.
                                mLoadingDialog.dismissAllowingStateLoss();
                                super.onFail(errorRId);
                            }
                        });

                    }
                    break;
                }
            }// if Activity exist
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_add);
        ButterKnife.bind(this);

        mActivity = this;
        setSupportActionBar(mToolbar);
        if (getActionBar() != null)
            getActionBar().setDisplayHomeAsUpEnabled(true);

        // The back arrow finishes the activity directly instead of going through
        // onOptionsItemSelected.
        mToolbar.setNavigationIcon(R.drawable.ic_indicator_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The floating button is hidden because sending goes through the menu item.
        mFab.setVisibility(View.GONE);
        mLoadingDialog = new LoadingDialogFragment();
        mFeedbackEditText.setHint("請輸入回應內容");
        // Only afterTextChanged does any work; the other two callbacks are required by
        // TextWatcher.
        mFeedbackEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable edit) {
                // Invalidating the menu makes onPrepareOptionsMenu run again, so the send item's
                // enabled state follows every edit.
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Item 0 of R.menu.feedback is treated as the send item; empty or whitespace-only text
        // disables it.
        if (mFeedbackEditText.getText().toString().trim().isEmpty())
            menu.getItem(0).setEnabled(false);
        else
            menu.getItem(0).setEnabled(true);

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.feedback, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Sending is never started here: it waits for the confirmation dialog to call
        // onCorrectClick.
        if (id == R.id.action_send_feedback) {
            DialogFragment newFragment = ConfirmDialogFragment.newInstance(2);
            newFragment.show(getSupportFragmentManager(), "dialog");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Clears queued messages so none is handled after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null); // Avoid memory leaks
        super.onDestroy();
    }

    @Override
    public void onCorrectClick() {
        // Posting message 7000 instead of sending right away moves the request into the handler,
        // where the finishing check runs first.
        mHandler.sendMessage(mHandler.obtainMessage(7000));
    }
}
