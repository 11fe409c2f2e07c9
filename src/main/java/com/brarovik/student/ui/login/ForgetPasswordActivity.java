/*
 * Lets a user ask for a password reset by email. The submit button starts disabled and is enabled
 * by a text watcher once the field is non-empty. Tapping it runs Saripaar validation on the @Email
 * field, which calls back onValidationSucceeded or onValidationFailed. On success the reset
 * request is sent, and a reply opens ForgetPasswordSuccessActivity for a result; a RESULT_OK
 * answer sends the user to a fresh login screen. The CircularProgressButton's progress carries the
 * state: 0 idle, 50 spinning, 100 done, -1 error.
 */
package com.brarovik.student.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dd.CircularProgressButton;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.brarovik.student.Course2;
import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.UserAPI;
import com.brarovik.student.entity.user.ForgetPasswordResult;

import java.util.List;

import retrofit2.Response;

public class ForgetPasswordActivity extends AppCompatActivity
    implements Validator.ValidationListener {
  @BindView(R.id.toolbar) protected Toolbar toolbar;
  @BindView(R.id.submit_button) protected CircularProgressButton submitButton;

  @Email(messageResId = R.string.email_format_error) @BindView(R.id.email)
  protected EditText emailEditText;

  private Validator validator;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_forget_password);
    ButterKnife.bind(this);
    init();
  }

  private void init() {
    setSupportActionBar(toolbar);

    if (getActionBar() != null) {
      getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    emailEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        // Any edit enables or disables the button by emptiness and resets progress to 0, which
        // clears a shown error so the user can retry.
        submitButton.setEnabled(!emailEditText.getText().toString().isEmpty());
        submitButton.setProgress(0);
      }
    });


    validator = new Validator(this);
    validator.setValidationListener(this);
    submitButton.setEnabled(false);
    // Indeterminate mode makes progress 50 show a spinner rather than a half-filled bar.
    submitButton.setIndeterminateProgressMode(true);

    toolbar.setNavigationIcon(R.drawable.icon_back);
    // Setting a navigation listener replaces the earlier one, so toolbar back opens a new login
    // task instead of only finishing.
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        LoginActivity.startThisActivity(ForgetPasswordActivity.this);
        finish();
      }
    });
  }

  @OnClick(R.id.submit_button)
  public void submit() {
    validator.validate();
    Course2.hideSoftKeyboard(this);
  }

  @Override public void onValidationSucceeded() {
    final UserAPI api = APIManager.createService(UserAPI.class);
    submitButton.setProgress(50);
    final String email = emailEditText.getText().toString();
    api.forgetUserPassword(email).enqueue(new APICallBack<ForgetPasswordResult>(this) {
      @Override public void onSuccess(ForgetPasswordResult forgetPasswordResult, Response response) {
        submitButton.setProgress(100);
        Intent intent = new Intent(ForgetPasswordActivity.this,ForgetPasswordSuccessActivity.class);
        intent.putExtra(ForgetPasswordSuccessActivity.KEY_EMAIL, email);
        // Request code 0 is not checked in onActivityResult; any result from the success screen is
        // handled there.
        startActivityForResult(intent, 0);
      }

      @Override protected void onHandleErrorStatus(Exception e) {
        submitButton.setProgress(-1);
        submitButton.setErrorText(e.getMessage());
      }
    });
  }

  @Override public void onValidationFailed(List<ValidationError> errors) {
    submitButton.setProgress(-1);
    // Only the first error is shown; with one annotated field, that is the email format message.
    submitButton.setErrorText(errors.get(0).getCollatedErrorMessage(this));
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // RESULT_OK comes from the success screen's OK button. Any other result, such as leaving that
    // screen another way, only returns the button to idle so the form can be sent again.
    if(resultCode == RESULT_OK){
      finish();
      LoginActivity.startThisActivity(this);
    }
    submitButton.setProgress(0);
  }
}
