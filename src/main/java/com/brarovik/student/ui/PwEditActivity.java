/*
 * Lets the logged-in user change their password. onCreate binds the views and then runs init,
 * which sets up the back button, a watcher that enables submit only while all three fields have
 * text, and a Saripaar validator that reports back to this activity. Tapping submit runs
 * validation. On success, the old and new passwords go to UserManager.changeUserPassword while the
 * progress bar is shown, and the reply either opens ChangeSuccessActivity or puts the error text
 * in the tip view. On failure, the first failing field shakes and stays highlighted until it is
 * edited.
 */
package com.brarovik.student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dd.CircularProgressButton;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;

import java.util.List;

import me.zhanghai.android.materialprogressbar.IndeterminateProgressDrawable;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import retrofit2.Response;

/**
 * Registered as its own validation listener, so validate() results arrive in onValidationSucceeded
 * or onValidationFailed.
 */
public class PwEditActivity extends AppCompatActivity implements Validator.ValidationListener {
    private UserManager userManager;
    private Validator validator;
    @BindView(R.id.ok_button)
    CircularProgressButton submitButton;
    @BindView(R.id.back_btn)
    protected ImageButton back_btn;
    @BindView(R.id.editTextOldPW)
    protected EditText editTextOldPW;
    /**
     * Only the new-password pair carries validation rules: a minimum length of one, and a
     * confirmation that must match it. The old-password field is kept non-empty only by the
     * watcher.
     */
    @BindView(R.id.editTextNewPW)
    @Password(min = 1)
    protected EditText editTextNewPW;
    @BindView(R.id.editTextNewPW2)
    @ConfirmPassword(messageResId = R.string.password_ensure)
    protected EditText editTextNewPW2;
    @BindView(R.id.pbar)
    protected MaterialProgressBar progress_bar;
    @BindView(R.id.tip)
    protected TextView MessegeTip;
    private LoginResult user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pw_edit);
        // Binding must come before init(), because init reads submitButton and the three edit
        // texts, which stay null until they are bound.
        ButterKnife.bind(this);
        init();
        // The bar is hidden until a password request starts.
        progress_bar.setIndeterminateDrawable(new IndeterminateProgressDrawable(this));
        progress_bar.setVisibility(View.GONE);
    }

    private void init() {
        submitButton.setText(getResources().getString(R.string.sure));
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PwEditActivity.this.finish();
            }
        });
        initValidator();
        userManager = UserManager.getInstance();
        user = userManager.getLoginUser();
    }

    private void initValidator() {
        // Submit is only enabled while all three password fields are filled
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // One watcher is shared by all three fields, so any edit rechecks every field; for
                // example old "a", new "b" and an empty confirm field leave submit disabled.
                if (!editTextOldPW.getText().toString().isEmpty() && !editTextNewPW.getText().toString().isEmpty() && !editTextNewPW2.getText().toString().isEmpty())
                    submitButton.setEnabled(true);
                else
                    submitButton.setEnabled(false);
            }
        };
        // The watcher fires only after a change, so without this the button would start enabled
        // even though every field is empty.
        submitButton.setEnabled(false);
        editTextOldPW.addTextChangedListener(watcher);
        editTextNewPW.addTextChangedListener(watcher);
        editTextNewPW2.addTextChangedListener(watcher);
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @OnClick(R.id.ok_button)
    void submit() {
        try {
            // validate() checks the annotated fields and reports through the listener callbacks
            // rather than returning a result.
            validator.validate();
        } catch (Exception e) {
            if (e != null)
                e.printStackTrace();
        }
    }

    @Override
    public void onValidationSucceeded() {
        String passOld = editTextOldPW.getText().toString();
        String passNew = editTextNewPW.getText().toString();
        String passNew2 = editTextNewPW2.getText().toString();
        progress_bar.setVisibility(View.VISIBLE);
        // Only the old and new passwords are sent, because the validator has already checked that
        // the confirmation matches. onEnd hides the progress bar after a reply of either kind.
        userManager.changeUserPassword(passOld, passNew, new APICallBack<APIResponse>(this) {
            @Override
            public void onSuccess(APIResponse changePasswordResult, Response response) {
                Intent intent = new Intent(PwEditActivity.this, ChangeSuccessActivity.class);
                // Passes the integer extra "data1" with the value 1 to ChangeSuccessActivity.
                intent.putExtra("data1", 1);
                PwEditActivity.this.startActivity(intent);
            }

            @Override
            protected void onHandleErrorStatus(Exception exception) {
                // A failed request shows its exception message in the tip view, next to where
                // validation messages appear.
                MessegeTip.setText(exception.getMessage());
            }

            @Override
            protected void onEnd() {
                progress_bar.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Only the first error is shown, both for the shake and for the tip message.
        if (errors.size() > 0) {
            ValidationError firstError = errors.get(0);
            final View view = firstError.getView();
            YoYo.with(Techniques.Shake).playOn(view);
            // The activated state marks the failing field until it is next edited.
            view.setActivated(true);

            // Clear the error highlight as soon as the user edits the field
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
                        // The listener removes itself on the first edit, so the highlight is
                        // cleared once and the listener does not run again.
                        view.setActivated(false);
                        ((EditText) view).removeTextChangedListener(this);
                    }
                });
            }
            MessegeTip.setText(firstError.getCollatedErrorMessage(this));
        }
    }
}
