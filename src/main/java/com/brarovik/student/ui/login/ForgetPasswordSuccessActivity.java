/*
 * Confirms that a reset email was sent and reports back to ForgetPasswordActivity. The OK button
 * finishes with RESULT_OK, while the resent link finishes with no result set.
 */
package com.brarovik.student.ui.login;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarovik.student.R;

public class ForgetPasswordSuccessActivity extends Activity{
  private String email;
  public static final String KEY_EMAIL = "EMAIL";

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_forget_password_success);
    ButterKnife.bind(this);
    init();
  }

  private void init() {
    email = getIntent().getStringExtra(KEY_EMAIL);
    Log.i("123",email);
    TextView v = (TextView) findViewById(R.id.resent);
    v.setPaintFlags(v.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

    // This listener replaces the one ButterKnife.bind attached for resent(), so a tap closes the
    // screen and the caller receives RESULT_CANCELED.
    v.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(View v) {
            finish();
          }
        });
  }

  @OnClick(R.id.ok_button) public void next() {
    setResult(RESULT_OK);
    finish();
  }

  @OnClick(R.id.resent) public void resent() {

  }
}
