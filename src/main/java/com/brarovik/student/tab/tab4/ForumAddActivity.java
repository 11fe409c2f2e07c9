/*
 * Lets the user write a new forum post, with a title and content, for the current course and
 * submit it. Text watchers on both fields call invalidateOptionsMenu, so onPrepareOptionsMenu
 * keeps the send item enabled only while both trimmed fields are non-empty. Choosing send opens a
 * confirm dialog, and its confirm callback, onCorrectClick, posts message 7000 to mHandler. The
 * handler shows a loading dialog and sends the post through ForumAPI. On success it flags the
 * feedback list for refresh and finishes the activity.
 */
package com.brarovik.student.tab.tab4;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.ForumAPI;
import com.brarovik.student.common.ConfirmDialogFragment;
import com.brarovik.student.common.LoadingDialogFragment;
import com.brarovik.student.entity.course.CourseEntity;
import com.brarovik.student.entity.forum.PostForumResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.tab.CourseActivity;

import retrofit2.Call;
import retrofit2.Response;

public class ForumAddActivity extends AppCompatActivity implements ConfirmDialogFragment.ConfirmDialogListener {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title_editText)
    EditText mTitleEditText;
    @BindView(R.id.context_editText)
    EditText mContextEditText;
    /**
     * Set in onCreate and read by the handler and callbacks; the handler treats null as not yet
     * ready.
     */
    private ForumAddActivity mActivity;

    /**
     * Created once in onCreate and shown for each submit; both outcomes dismiss it with state loss
     * allowed, since the response can arrive after state is saved.
     */
    private LoadingDialogFragment mLoadingDialog;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {

            // Drops messages that arrive before onCreate or once the activity is finishing, so no
            // dialog is shown on an activity that is going away.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            switch (msg.what) {

                case 7000:          //傳送請求
                    mLoadingDialog.show(getSupportFragmentManager(), "dialog");
                    // The course comes from CourseActivity's static getter and the login from
                    // UserManager at send time, not from this activity's extras; the text is read
                    // and trimmed here, after the confirm.
                    final CourseEntity courseEntity = CourseActivity.getCourseEntity();
                    final UserManager userManager = UserManager.getInstance();
                    final LoginResult loginResult = userManager.getLoginUser();
                    final String title = mTitleEditText.getText().toString().trim();
                    final String content = mContextEditText.getText().toString().trim();

                    ForumAPI service = APIManager.createService(ForumAPI.class);
                    Call<PostForumResult> call = service.postForum(
                            loginResult.getUserId(),
                            loginResult.getAccessToken(),
                            courseEntity.getCourseId(),
                            title,
                            content);
                    call.enqueue(new APICallBack<PostForumResult>(ForumAddActivity.this, mHandler, msg, true) {
                        @Override
                        public void onSuccess(PostForumResult postForumResult, Response response) {
                            mLoadingDialog.dismissAllowingStateLoss();
                            Toast.makeText(mActivity, "張貼成功", Toast.LENGTH_SHORT).show();
                            // Marks FeedbackForumFragment's list as stale so it reloads when shown
                            // again, then closes this screen.
                            FeedbackForumFragment.setIsNeedToRefresh(true);
                            mActivity.finish();
                        }

                        @Override
                        protected void onFail(int errorRId) {
                            // Dismisses the loading dialog before the base failure handling runs.
                            mLoadingDialog.dismissAllowingStateLoss();
                            super.onFail(errorRId);
                        }
                    });
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_add);
        ButterKnife.bind(this);
        mActivity = this;
        setToolBar();
        setListener();

        mLoadingDialog = new LoadingDialogFragment();
    }

    private void setToolBar() {
        setSupportActionBar(mToolbar);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setNavigationIcon(R.drawable.ic_indicator_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setListener() {
        mTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-runs onPrepareOptionsMenu on every edit so the send item's enabled state
                // follows the text; the content field below does the same.
                invalidateOptionsMenu();
            }
        });
        mContextEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Example: a title of "Hi" with content of only spaces trims to "", so item 0 of the
        // feedback menu is disabled; two non-empty fields enable it.
        if (mTitleEditText.getText().toString().trim().isEmpty() ||
                mContextEditText.getText().toString().trim().isEmpty()) {

            menu.getItem(0).setEnabled(false);
        } else {
            menu.getItem(0).setEnabled(true);
        }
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
        //noinspection SimplifiableIfStatement
        if (id == R.id.action_send_feedback) {
            // Sending needs a second step: the dialog's confirm arrives at onCorrectClick.
            DialogFragment dialog = ConfirmDialogFragment.newInstance(0);
            dialog.show(getSupportFragmentManager(), "dialog");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Removes any queued 7000 so a pending submit does not run against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onCorrectClick() {  //送出回饋
        // Goes through the handler rather than starting the request directly; 7000 is the only
        // message handleMessage acts on.
        mHandler.sendMessage(mHandler.obtainMessage(7000));
    }


}
