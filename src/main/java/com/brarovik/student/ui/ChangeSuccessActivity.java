package com.brarovik.student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.brarovik.student.Brarovik;
import com.brarovik.student.R;

/**
 * The success screen after a change; extra "data1" tells which (1 password, 3 enrolment). Its
 * button goes back to the screen that opened it, or after an enrolment to the course list, which
 * is made anew and loads the courses again.
 */
public class ChangeSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_success_form);
        // Forced visible here, whatever the layout sets as its default.
        findViewById(R.id.success_form).setVisibility(View.VISIBLE);
        TextView text = (TextView) findViewById(R.id.success_textView);
        // Only 3 counts as enrolment. A 1, a missing extra (read as 0) or any other value shows
        // the plain success text.
        final boolean enrolled = getIntent().getIntExtra("data1", 0) == 3;
        text.setText(enrolled ? R.string.tip8 : R.string.change_success);
        findViewById(R.id.success_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enrolled) {
                    // CLEAR_TOP removes the screens above the course list from the back stack, so
                    // the user lands on the course list.
                    startActivity(new Intent(ChangeSuccessActivity.this, Brarovik.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
                // Runs in both cases, so this screen never stays on the stack.
                finish();
            }
        });
    }
}
