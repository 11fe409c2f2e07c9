/*
 * Shown for a question when the student is not in a group, and offers two ways forward: create a
 * group or join an existing one. Each button passes the QuestionResult extra on to
 * GroupAddActivity or GroupJoinActivity and waits for a result. Either one returning RESULT_OK
 * closes this screen and opens QuestionContentActivity with the same QuestionResult.
 */
package com.brarovik.student.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarovik.student.R;
import com.brarovik.student.entity.question.QuestionResult;
import com.brarovik.student.tab.tab1.QuestionContentActivity;

public class NotGroupedActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Read from the intent and passed unchanged to every activity this one starts.
     */
    private QuestionResult mQuestionResult;
    private String mQuestionDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_grouped);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        if (getActionBar() != null){
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setNavigationIcon(R.drawable.ic_indicator_back_w);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mQuestionResult = (QuestionResult)getIntent().getSerializableExtra("QuestionResult");
        mQuestionDescription = QuestionContentActivity.getQuestionEntity().getQuestionDescription();
        setTitle(mQuestionDescription);
    }

    @OnClick({R.id.button_create, R.id.button_join})
    public void onClick(View view) {
        switch (view.getId()) {
            // Request codes 0 and 1 are not told apart in onActivityResult; only the result code
            // matters.
            case R.id.button_create:
                Intent intentCreate = new Intent(this, GroupAddActivity.class);
                intentCreate.putExtra("QuestionResult", mQuestionResult);
                startActivityForResult(intentCreate, 0);
                break;
            case R.id.button_join:
                Intent intentJoin = new Intent(this, GroupJoinActivity.class);
                intentJoin.putExtra("QuestionResult", mQuestionResult);
                startActivityForResult(intentJoin, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            // The same QuestionResult is sent to QuestionContentActivity, and this screen finishes
            // so it does not stay behind the reopened question.
            Intent intent = new Intent(NotGroupedActivity.this, QuestionContentActivity.class);
            intent.putExtra("QuestionResult", mQuestionResult);
            finish();
            startActivity(intent);
        }
    }
}
