/*
 * Lets the logged-in user change their password. A single TextWatcher enables the submit button
 * only while all three password fields hold non-blank text. A submit click posts message 7000 to
 * mHandler. The handler shows a loading dialog and sends the old, new and confirmation passwords,
 * with the stored user id and access token, through UserAPI. On success the password form is
 * swapped for a success panel whose button closes the screen. On failure the dialog is dismissed
 * and APICallBack's own onFail takes over.
 */
package com.brarovik.student.personalSetting;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.UserAPI;
import com.brarovik.student.common.LoadingDialogFragment;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;

import retrofit2.Call;
import retrofit2.Response;

public class PersonalPasswordChangeActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.success_imageView)
    ImageView mSuccessImageView;
    @BindView(R.id.success_textView)
    TextView mSuccessTextView;
    @BindView(R.id.success_button)
    Button mSuccessButton;
    @BindView(R.id.success_form)
    RelativeLayout mSuccessForm;
    @BindView(R.id.old_pw_editText)
    EditText mOldPwEditText;
    @BindView(R.id.new_pw_editText)
    EditText mNewPwEditText;
    @BindView(R.id.new_pw_confrim_editText)
    EditText mNewPwConfrimEditText;
    @BindView(R.id.submit_button)
    Button mSubmitButton;
    @BindView(R.id.change_password_form)
    RelativeLayout mChangePasswordForm;

    /**
     * Set in onCreate and checked by handleMessage, so a message delivered before onCreate or
     * after finish() does nothing.
     */
    private PersonalPasswordChangeActivity mActivity;
    /**
     * One dialog instance is reused for every submission: shown in handleMessage and dismissed in
     * both onSuccess and onFail.
     */
    private LoadingDialogFragment mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_password_change);
        // Must run before any use of the annotated view fields below, which are null until binding
        // assigns them and attaches the button click listeners.
        ButterKnife.bind(this);
        mActivity = this;
        setSupportActionBar(mToolbar);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Back navigation is set on the toolbar itself, so it works whether or not the
        // getActionBar branch above ran.
        mToolbar.setNavigationIcon(R.drawable.ic_indicator_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The same watcher is shared by all three fields, so an edit in any of them re-evaluates
        // the submit button; until the first edit the button keeps its initial enabled state.
        mOldPwEditText.addTextChangedListener(mTextWatcher);
        mNewPwEditText.addTextChangedListener(mTextWatcher);
        mNewPwConfrimEditText.addTextChangedListener(mTextWatcher);
        mSuccessImageView.setImageResource(R.drawable.img_success);
        mSuccessTextView.setText(R.string.change_success);
        Utils.setupUI(this, mChangePasswordForm);
        mLoadingDialog = new LoadingDialogFragment();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message and callback, so a queued 7000 cannot start a
        // request after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick({R.id.success_button, R.id.submit_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.success_button:
                finish();
                break;
            case R.id.submit_button:
                // The request is not made here; handleMessage does it for what == 7000, the only
                // code the handler acts on.
                mHandler.sendMessage(mHandler.obtainMessage(7000));
                break;
        }
    }


    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fields are trimmed only for this check: "  " in any field keeps the button disabled.
            // Whether the new password equals its confirmation is not checked here.
            mSubmitButton.setEnabled(!(mOldPwEditText.getText().toString().trim().isEmpty())
                    && !(mNewPwEditText.getText().toString().trim().isEmpty())
                    && !(mNewPwConfrimEditText.getText().toString().trim().isEmpty()));
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * handleMessage runs there and can touch the views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mActivity == null || mActivity.isFinishing()) return;
            switch (msg.what) {
                case 7000: // Change User Password

                    // Shown before the call is enqueued so it covers the whole wait; each callback
                    // path below dismisses it.
                    mLoadingDialog.show(getSupportFragmentManager(), "dialog");
                    // Read as typed, without the trim used by the enable check, and all three are
                    // sent as-is.
                    String oldPW = mOldPwEditText.getText().toString();
                    String newPW = mNewPwEditText.getText().toString();
                    String newPWConfirm = mNewPwConfrimEditText.getText().toString();
                    UserManager userManager = UserManager.getInstance();
                    // Relies on a logged-in user: the user id and access token from this
                    // LoginResult authorise the change.
                    LoginResult loginResult = userManager.getLoginUser();
                    UserAPI userAPI = APIManager.createService(UserAPI.class);
                    Call<APIResponse> call = userAPI.changeUserPassword(loginResult.getUserId(), loginResult.getAccessToken(), oldPW, newPW, newPWConfirm);
                    // The callback receives the activity, this handler and the original message
                    // along with the flag, and overrides only the success and failure hooks.
                    call.enqueue(new APICallBack<APIResponse>(PersonalPasswordChangeActivity.this, mHandler, msg, true) {
                        @Override
                        public void onSuccess(APIResponse apiResponse, Response response) {
                            // dismissAllowingStateLoss lets the dismissal go through even if the
                            // response arrives after the activity's state was saved.
                            mLoadingDialog.dismissAllowingStateLoss();
                            // Hides the form and shows the success panel, whose success_button
                            // then finishes the activity through onClick.
                            mChangePasswordForm.setVisibility(View.GONE);
                            mSuccessForm.setVisibility(View.VISIBLE);
                        }

                        @Override
                        protected void onFail(int errorRId) {
                            // Dismisses first so the dialog is gone before the base class reports
                            // the error identified by errorRId.
                            mLoadingDialog.dismissAllowingStateLoss();
                            super.onFail(errorRId);
                        }
                    });
                    break;
            }
        }
    };


}
