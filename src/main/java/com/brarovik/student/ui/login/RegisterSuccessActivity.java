package com.brarovik.student.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarovik.student.R;

/**
 * Shown once an account is made; its button goes back to the login screen below it.
 */
public class RegisterSuccessActivity extends Activity {

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_success_form);
    // success_form is made visible here, whatever visibility the layout gives it.
    findViewById(R.id.success_form).setVisibility(View.VISIBLE);
    ((TextView) findViewById(R.id.success_textView)).setText(R.string.register_done);
    findViewById(R.id.success_button).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // finish() starts nothing new, so the user lands on whatever activity is below this one.
        finish();
      }
    });
  }
}
