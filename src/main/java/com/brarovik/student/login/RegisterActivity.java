/*
 * Collects a first name, last name, email account and password on a sign-up screen and checks them
 * locally. It then sends them to the user register API and swaps the form for a success panel.
 * Text edits decide whether the submit button is enabled. A click runs the checks, which post
 * message 7000 to the handler. The handler shows the loading dialog and enqueues the call, and on
 * success posts message 1 to switch panels.
 */
package com.brarovik.student.login;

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

import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.UserAPI;
import com.brarovik.student.common.LoadingDialogFragment;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.APIResponse;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {

    /**
     * Set in onCreate; the handler checks it to drop messages that arrive once the activity is
     * finishing.
     */
    private RegisterActivity mActivity;

    private Toolbar mToolbar;
    private View mRegisterForm;
    /**
     * The confirm-password field is not watched by mTextWatcher, so it never affects the submit
     * button; it is only compared in attemptRegister.
     */
    private EditText mLastNameEditText, mFirstNameEditText, mAccountEditText, mPasswordEditText, mConfirmPasswordEditText;
    private Button mSubmitButton;

    private LoadingDialogFragment mLoadingDialog;

    private View mSuccessForm;
    private Button mSuccessButton;

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Submit is enabled only when first name, last name, account and password each hold a
            // non-blank value after trimming; e.g. a password of three spaces keeps it disabled.
            // Whichever watched field changed, all four are re-read.
            boolean enable = !mFirstNameEditText.getText().toString().trim().isEmpty() && !mLastNameEditText.getText().toString().trim().isEmpty()
                    && !mAccountEditText.getText().toString().trim().isEmpty() &&!mPasswordEditText.getText().toString().trim().isEmpty();
            mSubmitButton.setEnabled(enable);
        }
    };

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Skips any message once the activity is finishing, so views and the dialog are not
            // touched after the user has left.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Message 1 hides the form and shows the success panel; message 2 does the
                // reverse.
                case 1:
                    mRegisterForm.setVisibility(View.GONE);
                    mSuccessForm.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    mRegisterForm.setVisibility(View.VISIBLE);
                    mSuccessForm.setVisibility(View.GONE);
                    break;

                // Message 7000 starts the request: the loading dialog is shown before the call is
                // enqueued and dismissed in both the success and the failure callback.
                case 7000:
                    mLoadingDialog.show(getSupportFragmentManager(), "dialog");
                    // Only the account is trimmed here; the password and both names are read as
                    // typed.
                    String account = mAccountEditText.getText().toString().trim();
                    String password = mPasswordEditText.getText().toString();
                    String first_name = mFirstNameEditText.getText().toString();
                    String last_name = mLastNameEditText.getText().toString();
                    UserAPI userAPI = APIManager.createService(UserAPI.class);
                    Call<APIResponse> call = userAPI.register(account, password, first_name, last_name);
                    call.enqueue(new APICallBack<APIResponse>(RegisterActivity.this, mHandler, msg, true) {
                        @Override
                        public void onSuccess(APIResponse apiResponse, Response response) {
                            mLoadingDialog.dismissAllowingStateLoss();
                            // Switching panels goes through the handler as message 1, so the
                            // finishing check above also guards the success path.
                            mHandler.sendMessage(mHandler.obtainMessage(1));
                        }

                        @Override
                        protected void onFail(int errorRId) {
                            mLoadingDialog.dismissAllowingStateLoss();
                            super.onFail(errorRId);
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mActivity = this;
        // Views must be looked up before setListener attaches listeners to them.
        findView();
        setListener();
        Utils.setupUI(this, mRegisterForm);
        mLoadingDialog = new LoadingDialogFragment();
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages, such as a queued 7000, so none of them run against a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void findView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRegisterForm = findViewById(R.id.register_form);
        mLastNameEditText = (EditText) findViewById(R.id.last_name);
        mFirstNameEditText = (EditText) findViewById(R.id.first_name);
        mAccountEditText = (EditText) findViewById(R.id.register_account);
        mPasswordEditText = (EditText) findViewById(R.id.register_password);
        mConfirmPasswordEditText = (EditText) findViewById(R.id.confirm_password);
        mSubmitButton = (Button) findViewById(R.id.submit_button);

        mSuccessForm = findViewById(R.id.success_form);
        // The success button is searched inside the success panel rather than the whole layout.
        mSuccessButton = (Button) mSuccessForm.findViewById(R.id.success_button);
    }

    private void setListener() {
        setSupportActionBar(mToolbar);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);

        }
        mToolbar.setNavigationIcon(R.drawable.ic_nav_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // One watcher is shared by all four fields, since it re-reads each of them on every
        // change.
        mFirstNameEditText.addTextChangedListener(mTextWatcher);
        mLastNameEditText.addTextChangedListener(mTextWatcher);
        mAccountEditText.addTextChangedListener(mTextWatcher);
        mPasswordEditText.addTextChangedListener(mTextWatcher);

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptRegister();
            }
        });

        mSuccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void attemptRegister() {
        // Returns early when the watcher has disabled the button, i.e. while a required field is
        // blank.
        if (!mSubmitButton.isEnabled()) {
            return;
        }
        // Reset errors.
        mAccountEditText.setError(null);
        mPasswordEditText.setError(null);
        mConfirmPasswordEditText.setError(null);

        // Store values at the time of the registration attempt.
        String account = mAccountEditText.getText().toString().trim();
        String password = mPasswordEditText.getText().toString().trim();
        String confirm_password = mConfirmPasswordEditText.getText().toString().trim();
        boolean cancel = false;
        View focusView = null;
        // Check for a valid email address.
        if (!Utils.isValidEmail(account)) {
            mAccountEditText.setError(getString(R.string.email_format_error));
            focusView = mAccountEditText;
            cancel = true;
        }

        if (!Utils.isValidPassword(password)) {
            mPasswordEditText.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordEditText;
            cancel = true;
        }
        // Both sides are trimmed, so "abc " and "abc" count as matching.
        if (!confirm_password.equals(password)) {
            mConfirmPasswordEditText.setError(getString(R.string.password_ensure));
            focusView = mConfirmPasswordEditText;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            // The request itself is started by the handler's 7000 case, not here.
            mHandler.sendMessage(mHandler.obtainMessage(7000));
        }
    }
}
