/*
 * Lets the user name a new group for a question and create it on the server. Typing enables the
 * submit button only when the trimmed name is non-empty; a submit tap hides the keyboard and posts
 * message 7000 to mHandler. The handler shows a loading dialog, calls createGroup with the
 * logged-in user's id and token, the question id from the intent and the name, and on success
 * swaps the form for a success panel. The success button returns RESULT_OK to the caller and
 * closes the screen.
 */
package com.brarovik.student.tab;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.GroupAPI;
import com.brarovik.student.common.LoadingDialogFragment;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.question.QuestionResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;

import retrofit2.Call;
import retrofit2.Response;

public class GroupAddActivity extends AppCompatActivity {

    /**
     * Kept so the handler can skip messages that arrive once this activity is finishing.
     */
    private GroupAddActivity mActivity;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.success_imageView)
    ImageView mSuccessImageView;

    @BindView(R.id.success_textView)
    TextView mSuccessTextView;

    @BindView(R.id.success_button)
    Button mSuccessButton;

    @BindView(R.id.success_form)
    RelativeLayout mSuccessForm;

    @BindView(R.id.group_name_editText)
    EditText mGroupNameEditText;

    @BindView(R.id.submit_button)
    Button mSubmitButton;

    @BindView(R.id.add_group_form)
    LinearLayout mAddGroupForm;

    @BindView(R.id.add_group_main_form)
    LinearLayout mAddGroupMainForm;

    private LoadingDialogFragment mLoadingDialog;

    private QuestionResult mQuestionResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);
        ButterKnife.bind(this);

        mActivity = this;

        Utils.setupUI(this, mAddGroupMainForm);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setNavigationIcon(R.drawable.ic_indicator_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The intent must carry a QuestionResult under "QuestionResult"; its question id is read
        // when the group is created.
        mQuestionResult = (QuestionResult) getIntent().getSerializableExtra("QuestionResult");

        mLoadingDialog = new LoadingDialogFragment();

        mGroupNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so clearing the field or leaving only spaces disables
                // submit again; the name sent later is the untrimmed text.
                mSubmitButton.setEnabled(!mGroupNameEditText.getText().toString().trim().isEmpty());
            }
        });

        mSuccessImageView.setImageResource(R.drawable.img_group_joined);
        mSuccessTextView.setText(R.string.tip8);

    }


    @Override
    protected void onDestroy() {
        // Drops queued messages so none runs against this activity after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // The guard skips messages delivered while the activity is finishing, and also before
            // onCreate has set mActivity.
            if (mActivity != null && !mActivity.isFinishing()) {
                switch (msg.what) {
                    case 7000: {
                        mLoadingDialog.show(getSupportFragmentManager(), "dialog");

                        String groupName = mGroupNameEditText.getText().toString();

                        UserManager userManager = UserManager.getInstance();
                        LoginResult loginResult = userManager.getLoginUser();
                        GroupAPI groupAPI = APIManager.createService(GroupAPI.class);
                        Call<APIResponse> call = groupAPI.createGroup(loginResult.getUserId(), loginResult.getAccessToken(), mQuestionResult.getQuestionId(), groupName);
                        call.enqueue(new APICallBack<APIResponse>(GroupAddActivity.this, mHandler, msg, true) {
                            @Override
                            public void onSuccess(APIResponse apiResponse, Response response) {
                                // Dismissed allowing state loss, since the reply can arrive after
                                // the activity state has been saved.
                                mLoadingDialog.dismissAllowingStateLoss();
                                mAddGroupForm.setVisibility(View.GONE);
                                mSuccessForm.setVisibility(View.VISIBLE);
                            }

                            @Override
                            protected void onFail(int errorRId) {
                                mLoadingDialog.dismissAllowingStateLoss();
                                // The dialog is dismissed before the superclass handles the error,
                                // so it does not stay on screen.
                                super.onFail(errorRId);
                            }
                        });

                    }
                    break;
                }
            }
        }
    };

    @OnClick({R.id.submit_button, R.id.success_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.success_button:
                // RESULT_OK tells the calling screen that a group was created.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.submit_button:
                Utils.hideSoftKeyboard(this);
                mHandler.sendMessage(mHandler.obtainMessage(7000));
                break;
            default:
                break;
        }
    }
}
