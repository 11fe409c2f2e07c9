package com.brarovik.student.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.brarovik.student.R;

/**
 * The success screen after a change; extra "data1" tells which (1 password, 3 enrolment). Its
 * button goes back to the screen that opened it.
 */
public class ChangeSuccessActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_success_form);
        findViewById(R.id.success_form).setVisibility(View.VISIBLE);
        TextView text = (TextView) findViewById(R.id.success_textView);
        text.setText(getIntent().getIntExtra("data1", 0) == 3 ? R.string.tip8 : R.string.change_success);
        findViewById(R.id.success_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
