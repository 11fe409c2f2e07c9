/*
 * Lets the logged-in student join a course by typing a course code. The submit button stays
 * disabled while the field is empty. A click posts message 7000 to the activity's handler, which
 * shows a loading dialog and enqueues the add-course request with the user's id, access token and
 * code. On success the input form is hidden and the success form is shown; its button, like the
 * toolbar's back arrow, finishes the activity. mActivity is cleared in onDestroy so that handler
 * work and success callbacks arriving later are dropped.
 */
package com.brarovik.student;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.CourseAPI;
import com.brarovik.student.common.LoadingDialogFragment;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.main.UserManager;

import retrofit2.Call;
import retrofit2.Response;

public class AddCourseActivity extends AppCompatActivity {

    @BindView(R.id.toolbar) Toolbar mToolbar;

    @BindView(R.id.course_code_editText) EditText mCourseCodeEditText;
    @BindView(R.id.submit_button) Button mSubmitButton;

    @BindView(R.id.success_imageView) ImageView mSuccessImageView;
    @BindView(R.id.success_textView) TextView mSuccessTextView;
    @BindView(R.id.success_button) Button mSuccessButton;
    @BindView(R.id.success_form) RelativeLayout mSuccessForm;
    @BindView(R.id.add_course_form) LinearLayout mAddCourseForm;
    @BindView(R.id.mainAddCourseView) RelativeLayout mMainAddCourseView;

    /**
     * Self-reference used as an alive flag: it is set in onCreate, cleared in onDestroy, and
     * checked by the handler and the success callback before they touch views.
     */
    private AddCourseActivity mActivity;
    /**
     * A single dialog instance, created in onCreate, shown when a request starts and dismissed on
     * success or failure.
     */
    private LoadingDialogFragment mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_course);
        // Binding must run right after setContentView so the @BindView fields are filled before
        // the listeners and resources below use them.
        ButterKnife.bind(this);

        mActivity = this;

        Utils.setupUI(this, mMainAddCourseView);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setNavigationIcon(R.drawable.ic_indicator_back_w);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLoadingDialog = new LoadingDialogFragment();

        // The button's enabled state follows the text: typing "A" enables it, and deleting back to
        // an empty field disables it again.
        mCourseCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submitting is only possible once a course code has been entered
                mSubmitButton.setEnabled(!mCourseCodeEditText.getText().toString().isEmpty());
            }
        });

        // The success form's image and text are filled in up front, so onSuccess only has to swap
        // visibility.
        mSuccessImageView.setImageResource(R.drawable.img_add_course);
        mSuccessTextView.setText(R.string.tip8);
    }

    @Override
    protected void onDestroy() {
        // Drops any still-queued 7000 message before the alive flag is cleared, so no request
        // starts for a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        mActivity = null;
        super.onDestroy();
    }

    @OnClick({R.id.success_button, R.id.submit_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_button:
                Utils.hideSoftKeyboard(this);
                mHandler.sendMessage(mHandler.obtainMessage(7000));
                break;
            case R.id.success_button:
                finish();
                break;
        }
    }

    /**
     * Created during construction of the activity, so it uses that thread's looper and its view
     * changes run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Ignores messages once the activity is finishing or destroyed, for example a 7000
            // still queued after the back arrow was tapped.
            if (mActivity == null || mActivity.isFinishing())
                return;

            switch (msg.what) {

                case 7000:
                    mLoadingDialog.show(getSupportFragmentManager(), "dialog");

                    // The code is read when the message is handled, not at click time, and is sent
                    // exactly as typed, without trimming.
                    String code = mCourseCodeEditText.getText().toString();
                    UserManager userManager = UserManager.getInstance();

                    CourseAPI courseAPI = APIManager.createService(CourseAPI.class);
                    // Credentials come from the current login user; a null login user would throw
                    // here, after the dialog is already shown.
                    Call<APIResponse> call = courseAPI.addCourseByCode(userManager.getLoginUser().getUserId(),
                                                                       userManager.getLoginUser().getAccessToken(), code);
                    // The response arrives asynchronously, possibly after the activity is gone,
                    // which is why onSuccess checks mActivity first.
                    call.enqueue(new APICallBack<APIResponse>(AddCourseActivity.this, mHandler, msg, true) {
                        @Override
                        public void onSuccess(APIResponse apiResponse, Response response) {
                            if (mActivity == null)
                                return;
                            // dismissAllowingStateLoss avoids an exception when the response
                            // arrives after the activity's state has been saved.
                            mLoadingDialog.dismissAllowingStateLoss();

                            mAddCourseForm.setVisibility(View.GONE);
                            mSuccessForm.setVisibility(View.VISIBLE);
                        }

                        @Override
                        protected void onFail(int errorRId) {
                            // The dialog is dismissed before the error resource id is passed on to
                            // the base class's handling.
                            mLoadingDialog.dismissAllowingStateLoss();
                            super.onFail(errorRId);
                        }
                    });

                    break;
            }
        }
    };
}
