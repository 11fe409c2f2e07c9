/*
 * Shows one group's name, member count and member list, and lets the student join or leave that
 * group for the current question. onCreate reads the GroupEntity extra and picks one of three
 * paths: history mode shows the list read-only, a group that already carries members is shown at
 * once with a leave button, and any other group is fetched first. Every network request goes
 * through mHandler by message code: 7002 fetches group info, 7000 joins and 7001 leaves. The
 * button opens a confirmation dialog, and its onCorrectClick callback posts the join or leave
 * message. A successful join or leave sets RESULT_OK and finishes.
 */
package com.brarovik.student.tab;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarovik.student.R;
import com.brarovik.student.adapter.GroupMembersListAdapter;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.GroupAPI;
import com.brarovik.student.common.ConfirmDialogFragment;
import com.brarovik.student.common.LoadingDialogFragment;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.group.GroupEntity;
import com.brarovik.student.entity.group.GroupInfoResult;
import com.brarovik.student.entity.question.QuestionEntity;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.tab.tab1.QuestionContentActivity;

import retrofit2.Call;
import retrofit2.Response;

public class GroupInfoActivity extends AppCompatActivity implements ConfirmDialogFragment.ConfirmDialogListener {
    @BindView(R.id.textViewGroupName)
    TextView mTextViewGroupName;
    @BindView(R.id.textViewMemberCount)
    TextView mTextViewMemberCount;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.buttonJoinLeave)
    Button mButtonJoinLeave;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.mainLayout)
    NestedScrollView mScrollView;
    @BindView(R.id.progressLayout)
    RelativeLayout mProgressLayout;
    /**
     * Set once in onCreate and not changed afterwards; it decides the button label, which dialog
     * variant opens, and whether confirming posts a join or a leave message.
     */
    private boolean mAlreadyHasGroup;
    /**
     * Kept so the handler can drop messages once this activity is finishing.
     */
    private GroupInfoActivity mActivity;
    /**
     * Assigned only outside history mode; the join, leave and info requests all read its question
     * id.
     */
    private QuestionEntity mQuestionEntity;
    /**
     * Starts as the intent extra and is replaced by the server copy after a 7002 fetch, so later
     * join or leave calls use that copy's group id.
     */
    private GroupEntity mGroupEntity;
    /**
     * A single loading dialog instance is shared by the join and leave requests.
     */
    private LoadingDialogFragment mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        ButterKnife.bind(this);
        mActivity = this;
        setSupportActionBar(mToolbar);
        if (getActionBar() != null){
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setNavigationIcon(R.drawable.ic_indicator_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Gives the app bar a 2dp shadow once the content has scrolled, and removes it again when
        // the scroll position returns to 0.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 0) {
                    ViewCompat.setElevation(mAppBarLayout, Utils.dpToPx(GroupInfoActivity.this, 2));
                } else {
                    ViewCompat.setElevation(mAppBarLayout, 0);
                }
            }
        });
        mLoadingDialog = new LoadingDialogFragment();
        boolean isHistory = getIntent().getBooleanExtra("IsHistory", false);
        // The extra is required, because the next line dereferences it without a null check.
        mGroupEntity = (GroupEntity)getIntent().getSerializableExtra("GroupEntity");
        // Any non-null member list counts as already being in the group, even an empty one.
        if (mGroupEntity.getGroupMembers() != null){
            mAlreadyHasGroup = true;
        }
        // Focus and nested scrolling are turned off so the list moves as part of the outer
        // NestedScrollView.
        mRecyclerView.setFocusable(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mTextViewGroupName.setText(mGroupEntity.getGroupName());
        mTextViewMemberCount.setText(String.format("%s位成員", mGroupEntity.getGroupAmount()));
        // History mode is read-only: the button is hidden and the passed member list is shown with
        // no network call.
        if (isHistory){
            mButtonJoinLeave.setVisibility(View.GONE);
            GroupMembersListAdapter adapter = new GroupMembersListAdapter(GroupInfoActivity.this, mGroupEntity.getGroupMembers());
            mRecyclerView.setAdapter(adapter);
            mProgressLayout.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
        }
        else {
            // Taken from QuestionContentActivity's static getter, so that screen must have set a
            // question before this one opens outside history mode.
            mQuestionEntity = QuestionContentActivity.getQuestionEntity();

            if (mAlreadyHasGroup) {
                // For the "default_group" answer type the button is hidden, so the group cannot be
                // left from here.
                if (mQuestionEntity.getQuestionAnswerType().equals("default_group")){
                    mButtonJoinLeave.setVisibility(View.GONE);
                }
                else {
                    mButtonJoinLeave.setText(R.string.exit);
                }
                GroupMembersListAdapter adapter = new GroupMembersListAdapter(GroupInfoActivity.this, mGroupEntity.getGroupMembers());
                mRecyclerView.setAdapter(adapter);
                mProgressLayout.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
            } else {
                // With no member list the group is fetched asynchronously; the handler swaps in
                // the progress layout.
                mHandler.sendMessage(mHandler.obtainMessage(7002));
            }
        }
    }

    /**
     * Created on the thread that builds the activity, so every case and every UI change runs on
     * that thread; each case builds a GroupAPI service and sends the logged-in user's id and token
     * with the question and group ids.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Messages that arrive after finish() has been called are ignored, so no request
            // starts for a dying screen.
            if (mActivity == null || mActivity.isFinishing())
                return;
            switch (msg.what) {
                case 7002:
                    mScrollView.setVisibility(View.GONE);
                    mProgressLayout.setVisibility(View.VISIBLE);
                    LoginResult loginResult = UserManager.getInstance().getLoginUser();
                    GroupAPI groupAPI = APIManager.createService(GroupAPI.class);
                    Call<GroupInfoResult> call = groupAPI.groupInfo(loginResult.getUserId(), loginResult.getAccessToken(),
                            mQuestionEntity.getQuestionId(), mGroupEntity.getGroupId());
                    call.enqueue(new APICallBack<GroupInfoResult>(GroupInfoActivity.this, mHandler, msg, true) {
                        @Override
                        public void onSuccess(GroupInfoResult result, Response response) {
                            // The server copy replaces the passed entity, and its member list
                            // feeds a new adapter.
                            mGroupEntity = result.getGroup();
                            GroupMembersListAdapter adapter = new GroupMembersListAdapter(GroupInfoActivity.this, mGroupEntity.getGroupMembers());
                            mRecyclerView.setAdapter(adapter);

                            mScrollView.setVisibility(View.VISIBLE);
                        }
                    });
                    break;
                // 7000 joins the group and shows the loading dialog while the request runs.
                case 7000:
                    mLoadingDialog.show(getSupportFragmentManager(), "dialog");
                    loginResult = UserManager.getInstance().getLoginUser();
                    groupAPI = APIManager.createService(GroupAPI.class);
                    Call<APIResponse> joinCall = groupAPI.joinGroup(loginResult.getUserId(), loginResult.getAccessToken(),
                            mQuestionEntity.getQuestionId(), mGroupEntity.getGroupId());
                    joinCall.enqueue(new APICallBack<APIResponse>(GroupInfoActivity.this, mHandler, msg, true) {
                        @Override
                        public void onSuccess(APIResponse apiResponse, Response response) {
                            // Dismissing with state loss allowed avoids an exception if the
                            // activity has already saved its state when the response arrives.
                            mLoadingDialog.dismissAllowingStateLoss();
                            // RESULT_OK tells the caller that membership changed.
                            setResult(RESULT_OK);
                            finish();
                        }

                        // The dialog is dismissed first, then the base failure handling runs.
                        @Override
                        protected void onFail(int errorRId) {
                            mLoadingDialog.dismissAllowingStateLoss();
                            super.onFail(errorRId);
                        }
                    });
                    break;
                // 7001 leaves the group and mirrors the join flow step for step.
                case 7001:
                    mLoadingDialog.show(getSupportFragmentManager(), "dialog");
                    loginResult = UserManager.getInstance().getLoginUser();
                    groupAPI = APIManager.createService(GroupAPI.class);
                    Call<APIResponse> leaveCall = groupAPI.leaveGroup(loginResult.getUserId(), loginResult.getAccessToken(),
                            mQuestionEntity.getQuestionId(), mGroupEntity.getGroupId());
                    leaveCall.enqueue(new APICallBack<APIResponse>(GroupInfoActivity.this, mHandler, msg, true) {
                        @Override
                        public void onSuccess(APIResponse apiResponse, Response response) {
                            mLoadingDialog.dismissAllowingStateLoss();
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        protected void onFail(int errorRId) {
                            mLoadingDialog.dismissAllowingStateLoss();
                            super.onFail(errorRId);
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // A null token removes every pending message, so queued requests do not run after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Opens the confirmation dialog, using variant 4 when not in the group and variant 5 when
     * already in it.
     */
    @OnClick(R.id.buttonJoinLeave)
    public void onClick() {
        ConfirmDialogFragment confirmDialogFragment;
        if (!mAlreadyHasGroup){
            confirmDialogFragment = ConfirmDialogFragment.newInstance(4);
        }
        else {
            confirmDialogFragment = ConfirmDialogFragment.newInstance(5);
        }
        confirmDialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Confirmation callback; it posts to the handler rather than calling the API directly, so the
     * finishing check still applies.
     */
    @Override
    public void onCorrectClick(){
        if (!mAlreadyHasGroup){
            mHandler.sendMessage(mHandler.obtainMessage(7000));
        }
        else {
            mHandler.sendMessage(mHandler.obtainMessage(7001));
        }
    }
}
