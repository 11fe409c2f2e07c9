/*
 * Runs the account sign-up screen: it binds the form views, keeps the submit button disabled until
 * all five fields have text, validates the form on tap, and on success sends the registration
 * through UserManager. The submit button doubles as a status display, moving through idle,
 * spinning, complete and error states as the request goes on. Validation failures and server
 * errors both end in the button's error state with a message, and any later edit returns it to
 * idle. Back navigation and a successful registration both leave by starting another activity and
 * finishing this one.
 */
package com.brarovik.student.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dd.CircularProgressButton;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.service.AnalyticsApplication;
import com.brarovik.student.main.UserManager;

import java.util.List;

import retrofit2.Response;

/**
 * Acts as its own Validator listener, so the results of validate() come back to
 * onValidationSucceeded or onValidationFailed on this instance.
 */
public class RegisterActivity extends AppCompatActivity implements Validator.ValidationListener {
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.last_name)
    protected EditText lastNameText;

    @BindView(R.id.first_name)
    protected EditText firstNameText;

    /**
     * Checked by the Validator on submit; a malformed address fails with the email_format_error
     * string.
     */
    @Email(messageResId = R.string.email_format_error)
    @BindView(R.id.register_account)
    protected EditText accountText;

    /**
     * min = 1 only demands a non-empty password, the same case the field watcher already blocks.
     */
    @Password(min = 1)
    @BindView(R.id.register_password)
    protected EditText passwordText;

    @ConfirmPassword(messageResId = R.string.password_ensure)
    @BindView(R.id.confirm_password)
    protected EditText confirmPasswordText;

    @BindView(R.id.ok_button)
    protected CircularProgressButton submitButton;

    /**
     * Created in initValidator, so it exists before any tap can reach register().
     */
    private Validator validator;

    /**
     * Fetched in init(), which runs from onCreate, so it is set before onResume uses it.
     */
    private Tracker defaultTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come before init(), because every init step reads the bound views.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a screen view each time the screen returns to the foreground, not only on first
        // creation.
        defaultTracker.setScreenName("Register");
        defaultTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void init() {
        initToolbar();
        initValidator();
        defaultTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        // Indeterminate mode makes a mid-range value such as the 50 set on submit show a spinning
        // ring instead of a partial arc.
        submitButton.setIndeterminateProgressMode(true);
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        //显示返回按钮，并设置点击事件
        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null; in that case the back arrow and its listener are
        // not set up.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.icon_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back goes explicitly to the login screen and finishes this one, rather than
                    // relying on the back stack.
                    LoginActivity.startThisActivity(RegisterActivity.this);
                    finish();
                }
            });
        }
    }

    private void initValidator() {
        // One watcher is shared by all five fields, so any edit rechecks every field, not just the
        // one that changed.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with four fields filled and confirm password empty the button stays
                // disabled; typing one character there enables it.
                if (firstNameText.getText().toString().isEmpty()
                        || lastNameText.getText().toString().isEmpty()
                        || accountText.getText().toString().isEmpty()
                        || passwordText.getText().toString().isEmpty()
                        || confirmPasswordText.getText().toString().isEmpty()) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }

                // Resetting progress to 0 clears an earlier error or success display as soon as
                // the user edits.
                submitButton.setProgress(0);
            }
        };

        // Starts disabled because the watchers fire only on later edits and all fields begin
        // empty.
        submitButton.setEnabled(false);
        firstNameText.addTextChangedListener(textWatcher);
        lastNameText.addTextChangedListener(textWatcher);
        accountText.addTextChangedListener(textWatcher);
        passwordText.addTextChangedListener(textWatcher);
        confirmPasswordText.addTextChangedListener(textWatcher);

        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @OnClick(R.id.ok_button)
    void register() {
        validator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        // Names and passwords are sent exactly as typed; only the email format and the password
        // match were checked.
        String account = accountText.getText().toString();
        String password = passwordText.getText().toString();
        String lastName = lastNameText.getText().toString();
        String firstName = firstNameText.getText().toString();
        // The register call has no photo field, so registration goes out without a picture.
        String photoBase64 = "";

        // With indeterminate mode on, 50 puts the button into its spinning state while the request
        // is in flight.
        submitButton.setProgress(50);
        UserManager.getInstance().register(account, password, firstName, lastName, photoBase64,
                new APICallBack<APIResponse>(this) {
                    @Override
                    public void onSuccess(APIResponse registerResult, Response response) {
                        // 100 shows the completed state before this screen is replaced by the
                        // success screen.
                        submitButton.setProgress(100);

                        RegisterActivity.this.startActivity(new Intent(RegisterActivity.this, RegisterSuccessActivity.class));
                        RegisterActivity.this.finish();
                    }

                    @Override
                    protected void onHandleErrorStatus(Exception exception) {
                        // -1 is the button's error state; the exception message becomes its label
                        // until the next edit resets it through the field watcher.
                        submitButton.setProgress(-1);
                        submitButton.setErrorText(exception.getMessage());
                    }
                });
    }


    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Only the first error is shown, so the user fixes fields one at a time in the validator's
        // order.
        if (errors.size() > 0) {
            ValidationError error = errors.get(0);
            final View view = error.getView();
            YoYo.with(Techniques.Shake).playOn(view);
            view.setActivated(true);

            if (view instanceof EditText) {
                ((EditText) view).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        view.setActivated(false);

                        ((EditText) view).removeTextChangedListener(this);
                    }
                });
            }
            // The button shows the error state with the collated message for that one field.
            submitButton.setProgress(-1);
            submitButton.setErrorText(error.getCollatedErrorMessage(this));
        }
    }
}
