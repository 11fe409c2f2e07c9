/*
 * Lists the existing groups that the student can join for the current question. onCreate sets up
 * the toolbar, prepares the empty-state image and texts, and sets the title from the question held
 * by QuestionContentActivity. It then posts message 7000, and the handler fetches the group list
 * with the logged-in user's id and token. A non-empty result fills the RecyclerView, an empty or
 * null one shows the empty form, and a failure hides both. Any activity started from here that
 * returns RESULT_OK makes this one pass RESULT_OK up and finish.
 */
package com.brarovik.student.tab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.student.R;
import com.brarovik.student.adapter.ExistGroupListAdapter;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.GroupAPI;
import com.brarovik.student.entity.group.ExistGroupListResult;
import com.brarovik.student.entity.group.GroupEntity;
import com.brarovik.student.entity.question.QuestionResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.tab.tab1.QuestionContentActivity;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class GroupJoinActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.empty_imageView)
    ImageView mEmptyImageView;
    @BindView(R.id.empty_main_textView)
    TextView mEmptyMainTextView;
    @BindView(R.id.empty_hint_textView)
    TextView mEmptyHintTextView;
    @BindView(R.id.empty_form)
    RelativeLayout mEmptyForm;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.progressLayout)
    RelativeLayout mProgressLayout;
    /**
     * Comes from the intent extra; its question id is the key for the group-list request.
     */
    private QuestionResult mQuestionResult;
    private String mQuestionDescription;
    private GroupJoinActivity mActivity;
    /**
     * The server's group list; null and an empty list are both treated as having no groups.
     */
    private ArrayList<GroupEntity> mItems;
    private ExistGroupListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_join);
        ButterKnife.bind(this);
        mActivity = this;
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
        // The empty state is filled in ahead of time and made visible only when the list comes
        // back empty.
        mEmptyImageView.setImageResource(R.drawable.img_group_empty);
        mEmptyMainTextView.setText(R.string.tip34);
        mEmptyHintTextView.setText(R.string.tip33);


        // The request uses the question id from this extra, while the title comes from
        // QuestionContentActivity's static question entity.
        mQuestionResult = (QuestionResult)getIntent().getSerializableExtra("QuestionResult");
        mQuestionDescription = QuestionContentActivity.getQuestionEntity().getQuestionDescription();
        setTitle(mQuestionDescription);

        // The fetch is posted rather than called directly, so the handler's finishing check guards
        // it.
        mHandler.sendMessage(mHandler.obtainMessage(7000));
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Drops the message if the activity is already finishing.
            if (mActivity == null || mActivity.isFinishing())
                return;
            switch (msg.what) {
                case 7000:
                    UserManager userManager = UserManager.getInstance();
                    LoginResult loginResult = userManager.getLoginUser();
                    GroupAPI groupAPI = APIManager.createService(GroupAPI.class);
                    Call<ExistGroupListResult> call = groupAPI.existGroupList(loginResult.getUserId(),
                            loginResult.getAccessToken(), mQuestionResult.getQuestionId());
                    call.enqueue(new APICallBack<ExistGroupListResult>(GroupJoinActivity.this, mHandler, msg, true) {
                        @Override
                        public void onSuccess(ExistGroupListResult existGroupListResult, Response response) {
                            // On success the progress layout is hidden whether or not any groups
                            // came back.
                            mProgressLayout.setVisibility(View.GONE);
                            mItems = existGroupListResult.getGroups();

                            if (mItems != null && mItems.size() > 0) {
                                setupRecyclerView(mRecyclerView);
                                mEmptyForm.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                            } else {
                                mEmptyForm.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                            }
                        }

                        // On failure neither the list nor the empty form is shown; this override
                        // leaves the progress layout unchanged.
                        @Override
                        protected void onFail(int errorRId) {
                            mEmptyForm.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.GONE);
                            super.onFail(errorRId);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Builds a new adapter over the current mItems each time it is called.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ExistGroupListAdapter(GroupJoinActivity.this, mItems);
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Any RESULT_OK is passed on, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes all pending messages so a queued fetch does not run after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
