/*
 * Shows a course's feedback list and forum list in one fragment, switched by a two-button
 * segmented group. Loading and rendering run through one Handler: request messages in the 7000
 * range start Retrofit calls, and their callbacks store the results in fields and post the
 * 9000-range messages that fill the RecyclerView or an empty-state form. The feedback list pages
 * in steps of 10 through a load-more listener that appends a null placeholder row. The hosting
 * CourseActivity owns fixed bottom bars, and their visibility and the list's bottom margin follow
 * the student-feedback flag and the unchecked-reply count. A static flag set from elsewhere makes
 * the next onResume reload whichever segment is checked.
 */
package com.brarovik.student.tab.tab4;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.pulltorefreshlayoutlib.PullToRefreshLayout;
import com.brarovik.student.R;
import com.brarovik.student.adapter.FeedbackListAdapter;
import com.brarovik.student.adapter.ForumListAdapter;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.FeedbackAPI;
import com.brarovik.student.api.ForumAPI;
import com.brarovik.student.common.LoadingDialogFragment;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.course.CourseEntity;
import com.brarovik.student.entity.feedback.FeedbackListEntity;
import com.brarovik.student.entity.feedback.FeedbackListResult;
import com.brarovik.student.entity.forum.ForumEntity;
import com.brarovik.student.entity.forum.ForumListResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.tab.CourseActivity;
import com.brarovik.student.view.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class FeedbackForumFragment extends Fragment implements RadioGroup.OnCheckedChangeListener{
    /**
     * Static, so it is shared by every instance. setIsNeedToRefresh raises it, and the next
     * onResume of any instance clears it before reloading.
     */
    private static boolean mIsNeedToRefresh ;

    /**
     * Request codes. Each one starts an API call in mHandler.
     */
    private static final int LOAD_COURSE_FEEDBACK = 7000;
    private static final int LOAD_COURSE_FORUM = 7001;
    private static final int POST_FEEDBACK_CHARTLET = 7002;
    private static final int LOAD_MORE_FEEDBACK = 7003;


    /**
     * Completion codes. They are posted by the API callbacks and render the fields those callbacks
     * filled.
     */
    private static final int LOAD_FINISH_FEEDBACK = 9000;
    private static final int LOAD_FINISH_FORUM = 9001;

    @BindView(R.id.pullToRefreshLayout) PullToRefreshLayout mPullToRefreshLayout;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;
    @BindView(R.id.segmentGroup) SegmentedGroup mSegmentGroup;
    @BindView(R.id.segment_button1) RadioButton mSegmentButton1;
    @BindView(R.id.segment_button2) RadioButton mSegmentButton2;

    // progress
    @BindView(R.id.progressLayout) RelativeLayout mProgressLayout;
    @BindView(R.id.main_linearLayout) LinearLayout mMainContentView;

    // empty form
    @BindView(R.id.empty_form) RelativeLayout mEmptyForm;
    @BindView(R.id.empty_form_scrollView) ScrollView mEmptyFormScrollView;
    @BindView(R.id.empty_imageView) ImageView mImageView;
    @BindView(R.id.empty_main_textView) TextView mMainTextView;
    @BindView(R.id.empty_hint_textView) TextView mHintTextView;

    private FeedbackListAdapter mFeedbackAdapter;
    private ForumListAdapter mForumAdapter;

    private LoadingDialogFragment mLoadingDialog;

    private List<FeedbackListEntity> mFeedbackItems = new ArrayList<>();
    private List<ForumEntity> mForumItems = new ArrayList<>();

    /**
     * True when a load was started by pull-to-refresh. The load and finish steps then drive the
     * refresh spinner instead of swapping the progress layout with the main content.
     */
    private boolean mIsReload;
    /**
     * Set from the feedback response's "YES" flag. It picks the empty-form variant and decides
     * which bottom bars are shown.
     */
    private boolean mIsStudentFeedback = false;
    /**
     * Unchecked replies reported by the server. Item clicks lower it locally, and it drives the
     * unread bar and the bottom margin.
     */
    private int mUncheckCount = 0;
    /**
     * Next page index for LOAD_MORE_FEEDBACK. It is set after the first page and incremented after
     * each extra page.
     */
    private int mNowPage = 0;

    public FeedbackForumFragment() {
    }

    /**
     * The arguments Bundle is empty; no state is passed in.
     */
    public static FeedbackForumFragment newInstance() {
        FeedbackForumFragment fragment = new FeedbackForumFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife must bind before any @BindView field is touched, because every later line in
        // this method uses those fields.
        View view = inflater.inflate(R.layout.fragment_segment, container, false);
        ButterKnife.bind(this, view);
        mLoadingDialog =  new LoadingDialogFragment();

        // The listener is registered before setChecked(true) below, so that initial check runs
        // onCheckedChanged and starts the first feedback load.
        mSegmentGroup.setOnCheckedChangeListener(this);
        mSegmentButton1.setText(getResources().getString(R.string.student_feedback));
        mSegmentButton2.setText(getResources().getString(R.string.forum));
        // A pull reloads the checked segment with mIsReload set. The handler then keeps the list
        // on screen and only toggles the refresh indicator.
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsReload = true;
                if (mSegmentGroup.getCheckedRadioButtonId() == R.id.segment_button1) {
                    mHandler.sendMessage(mHandler.obtainMessage(LOAD_COURSE_FEEDBACK));
                } else if (mSegmentGroup.getCheckedRadioButtonId() == R.id.segment_button2) {
                    mHandler.sendMessage(mHandler.obtainMessage(LOAD_COURSE_FORUM));
                }
            }
        });

        ((CourseActivity)getActivity()).showTab4View();
        // Checking the first button here is what triggers the initial LOAD_COURSE_FEEDBACK through
        // onCheckedChanged.
        mSegmentButton1.setChecked(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The static flag is cleared before the reload is posted, so the refresh runs once per
        // raise.
        if (mIsNeedToRefresh) {
            setIsNeedToRefresh(false);

            if (mSegmentGroup.getCheckedRadioButtonId() == R.id.segment_button1) {
                ((CourseActivity)getActivity()).setFAB();
                // On the feedback segment the activity's FAB is reset before reloading; the forum
                // branch only reloads.
                mHandler.sendMessage(mHandler.obtainMessage(LOAD_COURSE_FEEDBACK));
            } else if (mSegmentGroup.getCheckedRadioButtonId() ==R.id.segment_button2) {
                mHandler.sendMessage(mHandler.obtainMessage(LOAD_COURSE_FORUM));
            }
        }
    }

    @Override
    public void onDestroyView() {
        // This undoes the showTab4View call made in onCreateView.
        super.onDestroyView();
        ((CourseActivity)getActivity()).hideTab4View();
    }

    @Override
    public void onDestroy() {
        // Drops pending loads, including a delayed LOAD_MORE_FEEDBACK, so none runs after the
        // fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // A segment switch always uses the full progress layout, so mIsReload is reset to false
        // even if a pull-to-refresh was in progress.
        mProgressLayout.setVisibility(View.VISIBLE);
        mMainContentView.setVisibility(View.GONE);
        mIsReload = false;

        switch (checkedId) {
            case R.id.segment_button1:
                Log.d("Feedback", "click segment1");
                ((CourseActivity)getActivity()).getForumAddFab().setVisibility(View.GONE);
                // Clearing queued messages first stops a pending load or finish message of the
                // other segment from running after the switch.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendMessage(mHandler.obtainMessage(LOAD_COURSE_FEEDBACK));
                break;
            case R.id.segment_button2:
                Log.d("Feedback", "click segment2");
                // The forum has no bottom bars. The margin goes to 0 and the close, unread and
                // feedback frame views are hidden.
                hideAllFixedView();
                ((CourseActivity)getActivity()).getFeedbackAllFrameLayout().setVisibility(View.GONE);
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendMessage(mHandler.obtainMessage(LOAD_COURSE_FORUM));
                break;
        }
    }

    @SuppressWarnings("all")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment has left its activity, or while that
            // activity is finishing, are dropped.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            switch(msg.what) {
                case LOAD_COURSE_FEEDBACK: {
                    if (mIsReload) {
                        mPullToRefreshLayout.setRefreshing(true);
                    } else {
                        mProgressLayout.setVisibility(View.VISIBLE);
                        mMainContentView.setVisibility(View.GONE);
                    }

                    UserManager userManager = UserManager.getInstance();
                    LoginResult loginResult = userManager.getLoginUser();
                    CourseEntity courseEntity = CourseActivity.getCourseEntity();

                    // Paging state is reset before the request. A reply that fails leaves zero
                    // pages, a zero unchecked count and the closed state.
                    mNowPage = 0;
                    mUncheckCount = 0;
                    mIsStudentFeedback = false;
                    // This removes a load-more still waiting out its one-second delay, so it
                    // cannot ask for a page of the list being replaced.
                    mHandler.removeMessages(LOAD_MORE_FEEDBACK);
                    mFeedbackItems.clear();
                    if (mFeedbackAdapter != null) {
                        // the emptied list must not ask the old adapter for another page
                        mFeedbackAdapter.setLoadingUnavailable();
                        mFeedbackAdapter.notifyDataSetChanged();
                    }

                    FeedbackAPI feedbackAPI = APIManager.createService(FeedbackAPI.class);
                    Call<FeedbackListResult> call = feedbackAPI.getFeedbackList(
                            loginResult.getUserId(),
                            loginResult.getAccessToken(),
                            courseEntity.getCourseId(),
                            0);
                    call.enqueue(new APICallBack<FeedbackListResult>(getActivity(), mHandler, msg, true) {
                        @Override
                        public void onSuccess(FeedbackListResult feedbackListResult, Response response) {
                            // The page count comes from the first response's size. For example, 10
                            // items give mNowPage 1, so the next load-more asks for page 1; 7
                            // items give 0, but loading is then switched off in
                            // LOAD_FINISH_FEEDBACK.
                            mNowPage = feedbackListResult.getFeedbacks().size() / 10;
                            mUncheckCount = feedbackListResult.getUncheckAmount();
                            // True only when the server sends exactly "YES"; any other value means
                            // student feedback is closed.
                            mIsStudentFeedback = feedbackListResult.getStudentFeedback().equals("YES");
                            // The list field is replaced by the response's list, not filled. This
                            // is why LOAD_FINISH_FEEDBACK builds a new adapter around the new
                            // list.
                            mFeedbackItems = feedbackListResult.getFeedbacks();

                            mHandler.sendMessage(mHandler.obtainMessage(LOAD_FINISH_FEEDBACK));
                        }

                        @Override
                        protected void onFail(int errorRId) {
                            // A failure still posts the finish message, so the progress layout or
                            // refresh spinner is cleared with whatever state the reset above left.
                            mHandler.sendMessage(mHandler.obtainMessage(LOAD_FINISH_FEEDBACK));
                            super.onFail(errorRId);
                        }
                    });
                    break;
                }

                case LOAD_COURSE_FORUM: {
                    if (mIsReload) {
                        mPullToRefreshLayout.setRefreshing(true);
                    } else {
                        mProgressLayout.setVisibility(View.VISIBLE);
                        mMainContentView.setVisibility(View.GONE);
                    }

                    UserManager userManager = UserManager.getInstance();
                    LoginResult loginResult = userManager.getLoginUser();
                    CourseEntity courseEntity = CourseActivity.getCourseEntity();

                    // The forum list is cleared and the current adapter told, so the old rows
                    // vanish while the request runs.
                    mForumItems.clear();
                    if (mForumAdapter != null) {
                        mForumAdapter.notifyDataSetChanged();
                    }

                    ForumAPI forumAPI = APIManager.createService(ForumAPI.class);
                    Call<ForumListResult> call = forumAPI.getForumList(
                            loginResult.getUserId(),
                            loginResult.getAccessToken(),
                            courseEntity.getCourseId());
                    call.enqueue(new APICallBack<ForumListResult>(getActivity(), mHandler, msg, true) {
                        @Override
                        public void onSuccess(ForumListResult forumListResult, Response response) {
                            mForumItems = forumListResult.getForums();
                            // Reply permission is carried to LOAD_FINISH_FORUM as the message
                            // object rather than kept in a field.
                            boolean isReplyOpen = forumListResult.getForumReply().equals("YES");

                            mHandler.sendMessage(mHandler.obtainMessage(LOAD_FINISH_FORUM, isReplyOpen));
                            // The add FAB is shown only if the forum segment is still checked when
                            // the reply arrives.
                            if (getActivity() != null && mSegmentGroup.getCheckedRadioButtonId() == R.id.segment_button2) {
                                ((CourseActivity)getActivity()).getForumAddFab().setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        protected void onFail(int errorRId) {
                            // A failure posts false as the reply flag so the finish step still
                            // gets a Boolean to unbox.
                            mHandler.sendMessage(mHandler.obtainMessage(LOAD_FINISH_FORUM, false));
                            if (getActivity() != null) {
                                ((CourseActivity)getActivity()).getForumAddFab().setVisibility(View.GONE);
                            }
                            super.onFail(errorRId);
                        }
                    });
                    break;
                }

                case LOAD_MORE_FEEDBACK: {
                    UserManager userManager = UserManager.getInstance();
                    LoginResult loginResult = userManager.getLoginUser();
                    CourseEntity courseEntity = CourseActivity.getCourseEntity();

                    FeedbackAPI feedbackAPI = APIManager.createService(FeedbackAPI.class);
                    Call<FeedbackListResult> call = feedbackAPI.getFeedbackList(
                            loginResult.getUserId(),
                            loginResult.getAccessToken(),
                            courseEntity.getCourseId(),
                            mNowPage);
                    call.enqueue(new APICallBack<FeedbackListResult>(getActivity(), mHandler, msg, true) {
                        @Override
                        public void onSuccess(FeedbackListResult feedbackListResult, Response response) {
                            // This drops the null placeholder that onLoadMore appended. Its old
                            // index equals the new size; for example, 10 rows plus the placeholder
                            // leave size 10, and row 10 is reported removed.
                            mFeedbackItems.remove(mFeedbackItems.size() - 1);
                            mFeedbackAdapter.notifyItemRemoved(mFeedbackItems.size());

                            mFeedbackItems.addAll(feedbackListResult.getFeedbacks());
                            // The page index moves forward only after a successful reply.
                            mNowPage++;
                            mFeedbackAdapter.notifyDataSetChanged();
                            // setLoaded lets the adapter ask for the next page. A reply with fewer
                            // than 10 items then turns loading off, because it is taken as the
                            // last page.
                            mFeedbackAdapter.setLoaded();

                            if (feedbackListResult.getFeedbacks().size() < 10) {
                                mFeedbackAdapter.setLoadingUnavailable();
                            }
                        }
                    });
                    break;
                }

                case POST_FEEDBACK_CHARTLET: {
                    mLoadingDialog.show(getActivity().getSupportFragmentManager(), "dialog");
                    UserManager userManager = UserManager.getInstance();
                    LoginResult loginResult = userManager.getLoginUser();
                    CourseEntity courseEntity = CourseActivity.getCourseEntity();

                    // The sender must put an Integer in msg.obj. Unboxing null throws
                    // NullPointerException, and any other type throws ClassCastException.
                    int chartletId = (int) msg.obj;

                    FeedbackAPI feedbackAPI = APIManager.createService(FeedbackAPI.class);
                    Call<APIResponse> call = feedbackAPI.postFeedbackChartlet(
                            loginResult.getUserId(),
                            loginResult.getAccessToken(),
                            courseEntity.getCourseId(),
                            chartletId);
                    call.enqueue(new APICallBack<APIResponse>(getActivity(), mHandler, msg, true) {
                        @Override
                        public void onSuccess(APIResponse apiResponse, Response response) {
                            // The dialog is dismissed only while the fragment is attached; a
                            // detached reply leaves everything as it is.
                            if (getActivity() == null) {
                                return;
                            }
                            mLoadingDialog.dismissAllowingStateLoss();
                            ((CourseActivity)getActivity()).hideEmojiList();
                            ((CourseActivity)getActivity()).setFAB();
                            Toast.makeText(getContext(), "發送成功", Toast.LENGTH_SHORT).show();

                            // After a successful post the feedback list reloads from page 0, so
                            // the new entry shows up.
                            mHandler.sendMessage(mHandler.obtainMessage(LOAD_COURSE_FEEDBACK));
                        }

                        @Override
                        protected void onFail(int errorRId) {
                            mLoadingDialog.dismissAllowingStateLoss();
                            super.onFail(errorRId);
                        }
                    });
                    break;
                }

                case LOAD_FINISH_FEEDBACK: {
                    if (getActivity() == null) {
                        return;
                    }
                    // a late reply of the feedback segment after a switch to the forum
                    if (mSegmentGroup.getCheckedRadioButtonId() != R.id.segment_button1)
                        break;

                    // An empty list shows the empty form. Its image and texts depend on whether
                    // student feedback is open, shown as the interacted state, or closed.
                    if (mFeedbackItems.size() == 0) {
                        if (mIsStudentFeedback) {
                            mRecyclerView.setVisibility(View.GONE);
                            mEmptyForm.setVisibility(View.VISIBLE);
                            mImageView.setImageResource(R.drawable.img_interaction);
                            mMainTextView.setText(R.string.feedback_interacted);
                            mHintTextView.setText(R.string.feedback_interacted_hint);
                        } else {
                            mRecyclerView.setVisibility(View.GONE);
                            mEmptyForm.setVisibility(View.VISIBLE);
                            mImageView.setImageResource(R.drawable.img_closed);
                            mMainTextView.setText(R.string.feedback_closed);
                            mHintTextView.setText(R.string.feedback_closed_hint);
                        }
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mEmptyForm.setVisibility(View.GONE);
                        // A fresh adapter is needed because mFeedbackItems now refers to the list
                        // taken from the response.
                        setupFeedbackRecyclerView(mRecyclerView);

                        // Fewer than 10 items on the first page means no further pages are
                        // requested.
                        if (mFeedbackItems.size() < 10) {
                            mFeedbackAdapter.setLoadingUnavailable();
                        }
                    }

                    // Bottom bars are laid out after the list. With feedback closed the close bar
                    // shows; with it open the feedback frame shows. In both cases the unread bar
                    // follows mUncheckCount.
                    if (!mIsStudentFeedback) {
                        ((CourseActivity)getActivity()).getFeedbackAllFrameLayout().setVisibility(View.GONE);
                        showStudentReplyClose();

                        if (mUncheckCount > 0) {
                            showUncheckMessage();
                        } else {
                            hideUncheckMessage();
                        }
                    } else {
                        ((CourseActivity)getActivity()).getFeedbackAllFrameLayout().setVisibility(View.VISIBLE);
                        hideStudentReplyClose();

                        if (mUncheckCount > 0) {
                            showUncheckMessage();
                        } else {
                            hideUncheckMessage();
                        }
                    }

                    // The indicator that was started in LOAD_COURSE_FEEDBACK is ended here, using
                    // the same mIsReload choice.
                    if (mIsReload) {
                        mPullToRefreshLayout.setRefreshing(false);
                    } else {
                        mProgressLayout.setVisibility(View.GONE);
                        mMainContentView.setVisibility(View.VISIBLE);
                    }

                    break;
                }

                case LOAD_FINISH_FORUM: {
                    if (getActivity() == null) {
                        return;
                    }
                    // a late reply of the forum segment after a switch to the feedback
                    if (mSegmentGroup.getCheckedRadioButtonId() != R.id.segment_button2)
                        break;

                    // Both the success and failure paths post a Boolean here, so the unboxing gets
                    // a value.
                    boolean isReplyOpen = (boolean) msg.obj;

                    if (mForumItems.size() == 0) {
                        // The forum empty form hides the hint text and shows only the image and
                        // main text.
                        mImageView.setImageResource(R.drawable.img_empty);
                        mMainTextView.setText(R.string.tip39);
                        mHintTextView.setVisibility(View.GONE);

                        mRecyclerView.setVisibility(View.GONE);
                        mEmptyForm.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mEmptyForm.setVisibility(View.GONE);
                        setupForumRecyclerView(mRecyclerView);
                        // The reply flag is handed to the new adapter after it is built.
                        mForumAdapter.setReplyStatus(isReplyOpen);
                    }

                    if (mIsReload) {
                        mPullToRefreshLayout.setRefreshing(false);
                    } else {
                        mProgressLayout.setVisibility(View.GONE);
                        mMainContentView.setVisibility(View.VISIBLE);
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    private void setupFeedbackRecyclerView(RecyclerView recyclerView)
    {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives the current list object. onLoadMore and the click listener below
        // read and change mFeedbackItems and then notify this adapter.
        mFeedbackAdapter = new FeedbackListAdapter(getContext(), mFeedbackItems, recyclerView);
        recyclerView.setAdapter(mFeedbackAdapter);

        mFeedbackAdapter.setOnLoadMoreListener(new FeedbackListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null entry acts as the loading row at the end. LOAD_MORE_FEEDBACK removes it
                // before appending the next page.
                mFeedbackItems.add(null);
                mFeedbackAdapter.notifyItemInserted(mFeedbackItems.size() - 1);

                // The page request waits one second. A reload or segment switch in that window
                // removes the pending message.
                mHandler.sendMessageDelayed(mHandler.obtainMessage(LOAD_MORE_FEEDBACK), 1000);
            }
        });

        mFeedbackAdapter.setOnItemClickListener(new FeedbackListAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                FeedbackListEntity item = mFeedbackItems.get(position);
                Intent intent = new Intent(getActivity(), FeedbackContentActivity.class);
                intent.putExtra("FeedbackId", item.getFeedbackId());
                startActivity(intent);

                // Opening an unchecked item marks it checked locally and lowers the unread count.
                // The unread bar hides when the count reaches 0.
                if (item.getFeedbackReplyStatus().equals("UNCHECKED")) {
                    mUncheckCount--;

                    if (mUncheckCount == 0) {
                        hideUncheckMessage();
                    }

                    item.setReplyStatus("CHECKED");
                    mFeedbackAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setupForumRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mForumAdapter = new ForumListAdapter(getContext(), mForumItems);
        recyclerView.setAdapter(mForumAdapter);
    }

    private void setBottomMargin(int bottomMargin) {
        // The list is given full-size parameters with only the bottom margin set, so it stays
        // clear of the activity's fixed bars along the bottom.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.bottomMargin = Utils.dpToPx(getContext(), bottomMargin);
        mRecyclerView.setLayoutParams(params);
    }

    private void showUncheckMessage() {
        // The margin is 48 dp for each bar left visible. With feedback closed the close bar is
        // shown too, so the unread bar brings the margin to 96 dp instead of 48.
        if (mIsStudentFeedback) {
            setBottomMargin(48);
        } else {
            setBottomMargin(96);
        }

        ((CourseActivity) getActivity()).getFeedbackUnreadView().setVisibility(View.VISIBLE);
        ((CourseActivity) getActivity()).getFeedbackReplyTextView().setText(String.format(Locale.getDefault(), "您有%d則新回應", mUncheckCount));
        ((CourseActivity) getActivity()).getFeedbackUnreadView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The scan runs from the end, so the unchecked entry nearest the bottom of the
                // loaded list is chosen.
                for (int i = mFeedbackItems.size() - 1; i >= 0; i--) {
                    FeedbackListEntity feedbackListEntity = mFeedbackItems.get(i);

                    // The reply id check comes first; a loading placeholder (null entry) is
                    // skipped.
                    if (feedbackListEntity != null && feedbackListEntity.getFeedbackReplyId() != null && feedbackListEntity.getFeedbackReplyStatus().equals("UNCHECKED")) {
                        final int finalI = i;
                        // Scrolling is posted to the RecyclerView so it runs on its next pass
                        // through the message queue, not inside the click callback.
                        mRecyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                mRecyclerView.scrollToPosition(finalI);
                            }
                        });
                        break;
                    }
                }
            }
        });
    }

    private void hideUncheckMessage() {
        // This mirrors showUncheckMessage with one bar fewer: 48 dp when the close bar stays, 0
        // when feedback is open.
        if (mIsStudentFeedback) {
            setBottomMargin(0);
        } else {
            setBottomMargin(48);
        }
        ((CourseActivity) getActivity()).getFeedbackUnreadView().setVisibility(View.GONE);
    }

    private void showStudentReplyClose() {
        // The close bar adds 48 dp on top of the unread bar when replies are unchecked, so 96 dp
        // in that case and 48 dp otherwise.
        if (mUncheckCount > 0) {
            setBottomMargin(96);
        } else {
            setBottomMargin(48);
        }

        ((CourseActivity) getActivity()).getFeedbackCloseView().setVisibility(View.VISIBLE);
    }

    private void hideStudentReplyClose() {
        // Removing the close bar leaves 48 dp only if the unread bar is still needed.
        if (mUncheckCount > 0) {
            setBottomMargin(48);
        } else {
            setBottomMargin(0);
        }

        ((CourseActivity) getActivity()).getFeedbackCloseView().setVisibility(View.GONE);
    }

    private void hideAllFixedView() {
        setBottomMargin(0);
        ((CourseActivity) getActivity()).getFeedbackCloseView().setVisibility(View.GONE);
        ((CourseActivity) getActivity()).getFeedbackUnreadView().setVisibility(View.GONE);
        ((CourseActivity) getActivity()).getFeedbackAllFrameLayout().setVisibility(View.GONE);
    }

    /**
     * Gives other components a way to post messages to this fragment. Messages reach handleMessage
     * only while the fragment is attached.
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Writes the static flag that onResume checks. It affects whichever instance resumes next.
     */
    public static void setIsNeedToRefresh(boolean needToRefresh) {
        mIsNeedToRefresh = needToRefresh;
    }
}
