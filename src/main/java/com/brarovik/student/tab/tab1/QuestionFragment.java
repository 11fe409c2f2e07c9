/*
 * Shows the current course's active questions as a list, or an empty-state form when there are
 * none or the request fails. Every step runs through mHandler: onResume and pull-to-refresh post
 * GET_DATA, whose handler fetches questions with the login user's id, access token and course id,
 * fills mItems with section markers and questions, and posts QUESTION_NOT_EMPTY or QUESTION_EMPTY
 * to switch which view is visible. On the first successful non-empty load after the view is
 * created, it also prunes stored answer drafts whose question is no longer listed and saves them
 * back through Hawk.
 */
package com.brarovik.student.tab.tab1;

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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.hawk.Hawk;
import com.brarovik.pulltorefreshlayoutlib.PullToRefreshLayout;
import com.brarovik.student.R;
import com.brarovik.student.adapter.QuestionListAdapter;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.QuestionAPI;
import com.brarovik.student.common.Resources;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.course.CourseEntity;
import com.brarovik.student.entity.question.QuestionResult;
import com.brarovik.student.entity.question.QuestionsEntity;
import com.brarovik.student.entity.question.QuestionsResult;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.tab.CourseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class QuestionFragment extends Fragment {
    private static final String TAG = "QuestionFragment";

    /**
     * Message codes for mHandler; the values need only differ from each other. GET_DATA carries a
     * Boolean in obj that is true for a pull-to-refresh reload and false for a load from onResume.
     */
    private static final int GET_DATA = 7000;
    private static final int QUESTION_EMPTY = 9000;
    private static final int QUESTION_NOT_EMPTY = 9001;

    @BindView(R.id.empty_form)
    RelativeLayout mEmptyForm;
    @BindView(R.id.empty_form_scrollView)
    ScrollView mEmptyFormScrollView;
    @BindView(R.id.empty_hint_textView)
    TextView mHintTextView;
    @BindView(R.id.empty_main_textView)
    TextView mMainTextView;
    @BindView(R.id.empty_imageView)
    ImageView mImageView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.pullToRefreshLayout)
    PullToRefreshLayout mPullToRefreshLayout;
    @BindView(R.id.progressLayout)
    RelativeLayout mProgressLayout;
    @BindView(R.id.main_linearLayout)
    LinearLayout mMainLinearLayout;

    /**
     * Shared between the load callback, which clears and refills it, and the adapter built in
     * setupRecyclerView, which receives this same list.
     */
    private List<QuestionResult> mItems = new ArrayList<>();
    /**
     * Limits draft pruning to at most once per created view: reset to false in onCreateView and
     * set true on the first non-empty successful load.
     */
    private boolean mIsDetectStoreAnswer;

    public static QuestionFragment newInstance() {
        return new QuestionFragment();
    }

    /**
     * Fragment回千時從onAttach() -> onCreate() -> onCreateView() -> onActivityCreated() -> onStart()依序依序呼叫下去
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG,"onCreateView");
        View view = inflater.inflate(R.layout.fragment_question, container, false);
        // Binding must come before the lines below, which use the fields annotated with BindView.
        ButterKnife.bind(this, view);

        mMainTextView.setText(getText(R.string.tip1));
        mHintTextView.setText(getText(R.string.tip2));
        mImageView.setImageResource(R.drawable.img_question_empty);

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull gesture reloads with isReload true, so only the refresh spinner shows and
                // the current list stays on screen.
                mHandler.sendMessage(mHandler.obtainMessage(GET_DATA, true));
            }
        });

        // Reset on each new view, so the next successful load checks the stored drafts again.
        mIsDetectStoreAnswer = false;

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including a return from another screen, triggers a full load with the
        // progress layout covering the content.
        mHandler.sendMessage(mHandler.obtainMessage(GET_DATA, false));
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending message of this handler, so no queued GET_DATA or
        // visibility switch runs after destruction; a request already enqueued still calls back,
        // which is why onSuccess checks getActivity again.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * constructs the fragment; every view change in this class goes through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // 防止 Fragment 的 Activity 被回收時發生例外
            if (getActivity() != null && !getActivity().isFinishing()) {
                // Messages arriving while the fragment is detached or its activity is finishing
                // are dropped entirely, the empty and not-empty switches included.
                switch (msg.what) {
                    case GET_DATA:
                        // obj must be a Boolean for GET_DATA; both callers supply one.
                        final boolean isReload = (boolean) msg.obj;

                        if(isReload)
                        {
                            mPullToRefreshLayout.setRefreshing(true);
                        }
                        else
                        {
                            // A resumed load hides the main content behind the progress layout;
                            // both callbacks below undo whichever of the two loading states was
                            // chosen here.
                            mProgressLayout.setVisibility(View.VISIBLE);
                            mMainLinearLayout.setVisibility(View.GONE);
                        }

                        // 取得登入使用者與目前課程資料
                        UserManager userManager = UserManager.getInstance();
                        CourseEntity courseEntity = CourseActivity.getCourseEntity();

                        // 業務邏輯轉調給 Api 物件，透過 ApiManager 向後台取得資料
                        QuestionAPI questionAPI = APIManager.createService(QuestionAPI.class);
                        Call<QuestionsResult> call = questionAPI.getQuestions(
                                userManager.getLoginUser().getUserId(),
                                userManager.getLoginUser().getAccessToken(),
                                courseEntity.getCourseId());

                        // 透過 callback 處理結果
                        call.enqueue(new APICallBack<QuestionsResult>(getActivity(), mHandler, msg, true) {
                            @Override
                            public void onSuccess(QuestionsResult questionsResult, Response response) {
                                // 防止 Fragment 的 Activity 被回收時發生例外
                                if (getActivity() != null) {
                                    if(isReload)
                                    {
                                        mPullToRefreshLayout.setRefreshing(false);
                                    }
                                    else
                                    {
                                        mProgressLayout.setVisibility(View.GONE);
                                    }
                                    mMainLinearLayout.setVisibility(View.VISIBLE);

                                    // The list is rebuilt from scratch on every success, so a
                                    // reload replaces the old items rather than appending to them.
                                    mItems.clear();
                                    QuestionsEntity questions = questionsResult.getActiveQuestions();
                                    // A marker item with id "Head" opens each non-empty section,
                                    // with description "YES" for timed and "NO" for untimed
                                    // questions. Example: 2 timed and 1 untimed question give
                                    // [Head/YES, t1, t2, Head/NO, u1], five entries; a null or
                                    // empty section gets no marker.
                                    if (questions.getTimingQuestions() != null && questions.getTimingQuestions().size() > 0) {
                                        QuestionResult item = new QuestionResult();
                                        item.setQuestionId("Head");
                                        item.setQuestionDescription("YES");
                                        mItems.add(item);
                                        mItems.addAll(questions.getTimingQuestions());
                                    }

                                    if (questions.getUntimedQuestions() != null && questions.getUntimedQuestions().size() > 0) {
                                        QuestionResult item = new QuestionResult();
                                        item.setQuestionId("Head");
                                        item.setQuestionDescription("NO");
                                        mItems.add(item);
                                        mItems.addAll(questions.getUntimedQuestions());
                                    }

                                    // Markers count in this size, but one is only added together
                                    // with at least one question, so a size above zero means there
                                    // is a real question.
                                    if (mItems.size() > 0) {
                                        // 判斷紀錄中是否有不存再的題目答案
                                        if(!mIsDetectStoreAnswer)
                                        {
                                            // Set first, so later loads of this view skip the
                                            // pruning.
                                            mIsDetectStoreAnswer = true;
                                            // 取得目前裝置存的所有作答紀錄和正檢查的訊息
                                            List<String> questionIds = new ArrayList<>();
                                            for(int i=0;i<mItems.size();++i)
                                            {
                                                // The "Head" markers are collected too; with the
                                                // example above questionIds holds Head, t1, t2,
                                                // Head, u1.
                                                questionIds.add(mItems.get(i).getQuestionId());
                                            }
                                            HashMap courseMap = Utils.getStoreAnswer();
                                            // SELECTED_COURSE : Map<courseId, Map<questionId, HashMap>>
                                            HashMap questionMap = Utils.getCourseDrafts(courseMap, CourseActivity.getCourseEntity().getCourseId());

                                            // 移除已不存在題目的作答紀錄
                                            for (Iterator<Map.Entry<String, HashMap>> it = questionMap.entrySet().iterator(); it.hasNext(); ) {
                                                // A draft whose question id is not in questionIds,
                                                // that is a question this load no longer returned,
                                                // is dropped.
                                                Map.Entry<String, HashMap> entry = it.next();
                                                if(!questionIds.contains(entry.getKey()))
                                                {
                                                    // 透過 iterator 的 remove 方法刪除目前的 entry
                                                    it.remove();
                                                }
                                            }
                                            // The whole course map is written back under
                                            // KEY_SELECTED_COURSE, even when no entry was removed.
                                            Hawk.put(Resources.KEY_SELECTED_COURSE, courseMap);
                                        }

                                        // A new layout manager and adapter are attached on every
                                        // successful non-empty load, each built over mItems.
                                        setupRecyclerView(mRecyclerView);
                                        // The visibility switch is posted as a separate message
                                        // rather than done inline, so it passes through the same
                                        // activity check at the top of handleMessage.
                                        mHandler.sendMessage(mHandler.obtainMessage(QUESTION_NOT_EMPTY));
                                    } else {
                                        mHandler.sendMessage(mHandler.obtainMessage(QUESTION_EMPTY));
                                    }
                                }
                            }

                            @Override
                            protected void onFail(int errorRId) {
                                // Failure restores the same loading views as success and shows the
                                // empty form, then leaves errorRId to APICallBack's own onFail.
                                if(isReload)
                                {
                                    mPullToRefreshLayout.setRefreshing(false);
                                }
                                else
                                {
                                    mProgressLayout.setVisibility(View.GONE);
                                }
                                mMainLinearLayout.setVisibility(View.VISIBLE);
                                mHandler.sendMessage(mHandler.obtainMessage(QUESTION_EMPTY));
                                super.onFail(errorRId);
                            }
                        });
                        break;
                    case QUESTION_EMPTY:
                        // The two states are exclusive: exactly one of the recycler view and the
                        // empty form is visible.
                        mRecyclerView.setVisibility(View.GONE);
                        mEmptyForm.setVisibility(View.VISIBLE);
                        break;
                    case QUESTION_NOT_EMPTY:
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mEmptyForm.setVisibility(View.GONE);
                        break;
                }
            }
        }
    };

    private void setupRecyclerView(RecyclerView recyclerView) {
        // Only called from onSuccess after its getActivity check, so the activity is non-null
        // here.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        QuestionListAdapter adapter = new QuestionListAdapter(getActivity(), mItems);
        recyclerView.setAdapter(adapter);
    }

}
