/*
 * Shows one question to a student, lets them answer it, keeps an unsent draft on the device and
 * submits the answers. Network work runs through mHandler messages: 7000 loads the question and
 * rebuilds every view, 7001 sends mAnswersJSON, and 7002 fetches the remaining time and schedules
 * itself again. While views are built, addChoice and addEssay record each answerable entity with
 * its input views in mAnswersMap. detectUserAnswer checks those views, addUserAnswer turns them
 * into mAnswersJSON, and storeUserAnswer saves them as a draft that retrieveUserAnswer writes back
 * into the entities before the next build. The updateTimer runnable counts down mRemainingSeconds
 * once a second, and two static members let other screens read the loaded question and ask for a
 * reload.
 */
package com.brarovik.student.tab.tab1;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.brarovik.pulltorefreshlayoutlib.PullToRefreshLayout;
import com.brarovik.student.R;
import com.brarovik.student.adapter.EvaluationListAdapter;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.QuestionAPI;
import com.brarovik.student.common.ConfirmDialogFragment;
import com.brarovik.student.common.CropViewActivity;
import com.brarovik.student.common.LoadingDialogFragment;
import com.brarovik.student.common.PhotoViewActivity;
import com.brarovik.student.common.QuestionTitlePopupWindow;
import com.brarovik.student.common.Resources;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.course.CourseEntity;
import com.brarovik.student.entity.group.GroupEntity;
import com.brarovik.student.entity.history.ConsoleQuestionResult;
import com.brarovik.student.entity.question.OptionEntity;
import com.brarovik.student.entity.question.QuestionEntity;
import com.brarovik.student.entity.question.QuestionRemainTimeResult;
import com.brarovik.student.entity.question.QuestionResult;
import com.brarovik.student.entity.question.SubEvaluationEntity;
import com.brarovik.student.entity.question.SubQuestionEntity;
import com.brarovik.student.entity.question.TimerEntity;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.tab.CourseActivity;
import com.brarovik.student.tab.GroupInfoActivity;
import com.brarovik.student.tab.NotGroupedActivity;
import com.brarovik.student.view.OptionRadioButton;
import com.brarovik.student.view.OptionRadioButtonGroup;
import com.brarovik.student.view.SoundPlayer;
import com.brarovik.student.view.StickyScrollView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Also acts as the listener for ConfirmDialogFragment: the confirm button opens that dialog, and
 * its confirm callback, onCorrectClick, starts the submit.
 */
public class QuestionContentActivity extends AppCompatActivity implements ConfirmDialogFragment.ConfirmDialogListener {
    /**
     * Static so that getQuestionEntity can hand the question to other screens; each successful
     * 7000 load replaces it, and it is null until the first load finishes.
     */
    private static QuestionEntity mQuestionEntity;
    /**
     * Set in onCreate. The handler drops every message while this is null or the activity is
     * finishing, so late network replies do not touch views that are gone.
     */
    private QuestionContentActivity mActivity;
    /**
     * Comes from the "QuestionResult" intent extra; its question id is used for the load request
     * and as the key of this question's draft.
     */
    private QuestionResult mQuestionResult;
    /**
     * Shown while a submit (7001) runs and dismissed with dismissAllowingStateLoss in both
     * outcomes, because the reply may arrive after state is saved.
     */
    private LoadingDialogFragment mLoadingDialog;

    /**
     * Total seconds left on the countdown. It is built from the day, hour, minute and second parts
     * of a TimerEntity, and updateTimer lowers it by one on each tick.
     */
    private long mRemainingSeconds = 0;
    /**
     * The submit payload, one JSONObject per entry of mAnswersMap. onCorrectClick replaces it with
     * an empty array before addUserAnswer fills it, so a repeated submit carries no objects from
     * an earlier attempt.
     */
    private JSONArray mAnswersJSON;
    /*暫存用 */
    private ImageView mNowSelectedImgView;
    /**
     * The entity whose picture is being chosen. The crop screen receives its id as the file name,
     * and the new image row is stored under it in mAnswersMap.
     */
    private SubQuestionEntity mNowSelectedSubQuestionEntity;
    /**
     * Static so another screen can set it through setIsNeedToRefresh; onResume clears it and
     * reloads the question once.
     */
    private static boolean mIsNeedToRefresh = false;
    /**
     * The content container of the essay whose upload button was tapped. onActivityResult swaps
     * that button for the picture row and a text box.
     */
    private LinearLayout mNowSelectParentView;
    /**
     * Keyed by the question itself or by each sub-question. Insertion order is display order, so
     * checks and submitted answers follow the screen from top to bottom. A choice entry holds one
     * OptionRadioButtonGroup. An essay entry holds an EditText, with an ImageView before it when a
     * picture is required. The list is empty while a required picture has not been added.
     */
    private LinkedHashMap<SubQuestionEntity, ArrayList<View>> mAnswersMap;
    /**
     * This question's draft, keyed by question or sub-question id. Each value maps "user_answer"
     * and, when set, "option_answer" or "question_id".
     */
    private LinkedTreeMap<String, LinkedTreeMap> mStoreAnswer;


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.mainLayout)
    StickyScrollView mMainScrollView;
    @BindView(R.id.confirm_button)
    Button mConfirmButton;
    @BindView(R.id.progressLayout)
    RelativeLayout mProgressLayout;
    @BindView(R.id.pullToRefreshLayout)
    PullToRefreshLayout mPullToRefreshLayout;
    @BindView(R.id.main_linearLayout)
    LinearLayout mMainLinearLayout;
    /**
     * The subtitle of the main question header, assigned in createQuestion. updateTimer and the
     * sticky-title listener both read it, so no countdown may start before createQuestion has run.
     */
    private TextView mTimerTextView;

    //開始倒數
    private Runnable updateTimer = new Runnable() {
        // Lowers the count first and then splits it into days, hours, minutes and seconds. Once a
        // larger unit is printed, each smaller one is printed as two digits even when zero. For
        // example 3601 becomes 3600: 0 days, 1 hour, 0 minutes, 0 seconds, giving "倒數01時00分00秒".
        // When every unit is zero the text stays at the bare prefix, and the screen closes.
        public void run() {
            mRemainingSeconds--;
            long tempTime = mRemainingSeconds;
            // Integer division peels off each unit in turn. For 90061: 1 day leaves 3661, 1 hour
            // leaves 61, 1 minute leaves 1 second.
            Long days = tempTime / (3600 * 24);
            tempTime -= days * 3600 * 24;
            Long hours = tempTime / 3600;
            tempTime -= hours * 3600;
            Long minute = tempTime / 60;
            Long second = tempTime - minute * 60;

            String time = "倒數";

            if (days > 0) {
                time = String.format(Locale.getDefault(), "%s%d天", time, days);
            }

            // Checking the text already built, rather than the number, forces a zero hour to print
            // once a day part exists. For example 1 day 0 hours gives "1天00時".
            if (hours > 0 || time.contains("天")) {
                time = String.format(Locale.getDefault(), "%s%02d時", time, hours);
            }

            if (minute > 0 || time.contains("時")) {
                time = String.format(Locale.getDefault(), "%s%02d分", time, minute);
            }

            if (second > 0 || time.contains("分")) {
                time = String.format(Locale.getDefault(), "%s%02d秒", time, second);
            }

            // Only reached when days, hours, minutes and seconds are all zero, so the countdown
            // ends by closing the activity.
            if (time.equals("倒數")) {
                finish();
            } else {
                // Keeps the floating title popup's copy of the time in step with the header.
                QuestionTitlePopupWindow.updateTime(time);
                mTimerTextView.setText(time);
                // Schedules the next tick. Anything that restarts the timer removes this callback
                // first, so two chains never tick at once and the count never runs down twice as
                // fast.
                mHandler.postDelayed(updateTimer, 1000);
            }
        }

    };

    /**
     * Installed only for questions with sub-questions, and removed while a submit runs. When a
     * sub-question title sticks at the top, it shows a popup with that title and the current
     * countdown text; when nothing sticks, the popup is removed.
     */
    private StickyScrollView.QuestionScrollListener mQuestionScrollListener = new StickyScrollView.QuestionScrollListener() {
        @Override
        public void onShowTitle(View currentlyStickingView) {
            // The sticking view is a sub-question's title row, which contains title_textView; the
            // countdown is copied from the main header's subtitle.
            TextView title = (TextView) currentlyStickingView.findViewById(R.id.title_textView);
            QuestionTitlePopupWindow.showQuestionTitlePopupView(QuestionContentActivity.this, title.getText().toString(), mTimerTextView.getText().toString());
        }

        @Override
        public void onHideTitle() {
            QuestionTitlePopupWindow.destroyQuestionTitlePopupWindow();
        }
    };


    /**
     * All requests pass through here as numbered messages, so they run on the main thread and can
     * be cancelled together in onDestroy with removeCallbacksAndMessages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (mActivity == null || mActivity.isFinishing())
                return;

            switch (msg.what) {
                //問題
                case 7000:
                    // The Boolean in msg.obj tells a pull-to-refresh (true, uses the refresh
                    // spinner) from the first load or an onResume reload (false, uses the
                    // full-screen progress layout).
                    final boolean isReload = (boolean) msg.obj;
                    if (isReload) {
                        mPullToRefreshLayout.setRefreshing(true);
                    } else {
                        mProgressLayout.setVisibility(View.VISIBLE);
                    }

                    UserManager userManager = UserManager.getInstance();
                    QuestionAPI questionAPI = APIManager.createService(QuestionAPI.class);

                    // Asks for the question by the id from the launching QuestionResult, using the
                    // logged-in user's id and access token.
                    Call<ConsoleQuestionResult> call = questionAPI.getQuestion(userManager.getLoginUser().getUserId(), userManager.getLoginUser().getAccessToken(), mQuestionResult.getQuestionId());
                    call.enqueue(new APICallBack<ConsoleQuestionResult>(QuestionContentActivity.this, mHandler, msg, true) {
                        @Override
                        public void onSuccess(ConsoleQuestionResult consoleQuestionResult, Response response) {
                            if (isReload) {
                                // Stops the pull-to-refresh spinner before the rebuild; the first
                                // load's progress layout is left to the shared callback.
                                mPullToRefreshLayout.setRefreshing(false);
                            }
                            // Every load rebuilds the whole view list from scratch, so the timer
                            // count, the old views and their answer map are cleared first.
                            mRemainingSeconds = 0;
                            // A reload keeps what was typed since the screen opened as the draft.
                            if (isReload) {
                                // Saves what is on screen before the views are thrown away, then
                                // reads the merged draft back so retrieveUserAnswer can restore it
                                // into the new entities.
                                storeUserAnswer();
                                mStoreAnswer = Utils.getQuestionDraft(Utils.getCourseDrafts(Utils.getStoreAnswer(), CourseActivity.getCourseEntity().getCourseId()), mQuestionResult.getQuestionId());
                            }
                            // The container and the answer map are cleared together. Otherwise
                            // stale views would stay in mAnswersMap and be checked or sent again.
                            mMainLinearLayout.removeAllViews();
                            mAnswersMap.clear();
                            mQuestionEntity = consoleQuestionResult.getQuestion();

                            // A question not answered as "personal" needs a group. With none, this
                            // screen closes and NotGroupedActivity opens with the same
                            // QuestionResult; nothing else is built.
                            if (!mQuestionEntity.getQuestionAnswerType().equals("personal")) {
                                if (mQuestionEntity.getQuestionGroup() == null) {
                                    finish();
                                    Intent intent = new Intent(QuestionContentActivity.this, NotGroupedActivity.class);
                                    intent.putExtra("QuestionResult", mQuestionResult);
                                    startActivity(intent);
                                    return;
                                }

                                createGroupInfo();
                            }


                            // Evaluations are shown as read-only lists and get no confirm button;
                            // every other type builds answer inputs and shows the button.
                            if (mQuestionEntity.getQuestionType().equals("evaluation")) {
                                createEvaluation();
                                mConfirmButton.setVisibility(View.GONE);
                            } else {
                                // Only unanswered questions get the saved draft written back.
                                // Answered ones keep the answers sent by the server.
                                if (mQuestionEntity.getQuestionIsAnswered().equals("NO")) {
                                    retrieveUserAnswer();
                                }
                                createQuestion();
                                mConfirmButton.setVisibility(View.VISIBLE);
                            }

                        }

                        @Override
                        protected void onFail(int errorRId) {
                            if (isReload) {
                                mPullToRefreshLayout.setRefreshing(false);
                            }
                            super.onFail(errorRId);
                        }
                    });
                    break;

                //題目提交
                case 7001:
                    // Blocks the screen while answers are sent; both callbacks dismiss the dialog.
                    mLoadingDialog.show(getSupportFragmentManager(), "dialog");

                    LoginResult loginResult = UserManager.getInstance().getLoginUser();

                    QuestionAPI questionSubmitAPI = APIManager.createService(QuestionAPI.class);

                    // Sends the question id and type with the array built by addUserAnswer, and
                    // marks the client as "android".
                    Call<APIResponse> callAnswerQuestion = questionSubmitAPI.answerQuestion(loginResult.getUserId(), loginResult.getAccessToken(), mQuestionEntity.getQuestionId(), mQuestionEntity.getQuestionType(), mAnswersJSON, "android");
                    callAnswerQuestion.enqueue(new APICallBack<APIResponse>(QuestionContentActivity.this, mHandler, msg, true) {
                        @Override
                        public void onSuccess(APIResponse apiResponse, Response response) {
                            // The floating sticky title is removed in both outcomes, because
                            // onCorrectClick has already detached the scroll listener that would
                            // hide it.
                            QuestionTitlePopupWindow.destroyQuestionTitlePopupWindow();
                            // The entity is marked answered before refreshActivity, so when the
                            // old instance's onDestroy runs storeUserAnswer, the answered flag
                            // makes it delete this question's draft instead of saving it again.
                            mLoadingDialog.dismissAllowingStateLoss();
                            //更新本地資料
                            mQuestionEntity.setQuestionIsAnswered("YES");
                            //更新UI
                            refreshActivity();
                        }

                        @Override
                        protected void onFail(int errorRId) {
                            QuestionTitlePopupWindow.destroyQuestionTitlePopupWindow();
                            mLoadingDialog.dismissAllowingStateLoss();
                            // Puts back the sticky-title listener that onCorrectClick removed, so
                            // a failed submit leaves the screen as it was.
                            mMainScrollView.setQuestionScrollListener(mQuestionScrollListener);
                            super.onFail(errorRId);
                        }
                    });
                    break;

                //取得剩我時間
                case 7002:
                    LoginResult loginResult1 = UserManager.getInstance().getLoginUser();

                    QuestionAPI questionAPI2 = APIManager.createService(QuestionAPI.class);

                    // Polls the server for the time left on the open question, so the local
                    // countdown is corrected after drifting.
                    Call<QuestionRemainTimeResult> call5 = questionAPI2.getQuestionRemainTime(loginResult1.getUserId(), loginResult1.getAccessToken(), mQuestionEntity.getQuestionId());

                    call5.enqueue(new APICallBack<QuestionRemainTimeResult>(QuestionContentActivity.this, mHandler, msg, false) {
                        @Override
                        public void onSuccess(QuestionRemainTimeResult remainTimeResult, Response response) {
                            TimerEntity timerEntity = remainTimeResult.getTimer();
                            String time = "倒數";
                            if (timerEntity.getQuestionDay() != null) {
                                // Works the same way as the setup in createQuestion. The day part
                                // sets mRemainingSeconds and each smaller part adds to it. Example: day
                                // 0, hour 1, minute 2, second 3 gives 3723 s. Once a larger unit
                                // appears, each smaller unit is parsed as well.
                                mRemainingSeconds = 86400 * Long.valueOf(timerEntity.getQuestionDay());
                                time = String.format("%s%s天", time, timerEntity.getQuestionDay());
                            }
                            if (timerEntity.getQuestionHour() != null || time.contains("天")) {
                                mRemainingSeconds += 3600L * Long.valueOf(timerEntity.getQuestionHour());
                                time = String.format(Locale.getDefault(), "%s%02d時", time, Integer.valueOf(timerEntity.getQuestionHour()));
                            }
                            if (timerEntity.getQuestionMinute() != null || time.contains("時")) {
                                mRemainingSeconds += 60L * Long.valueOf(timerEntity.getQuestionMinute());
                                time = String.format(Locale.getDefault(), "%s%02d分", time, Integer.valueOf(timerEntity.getQuestionMinute()));
                            }
                            if (timerEntity.getQuestionSecond() != null || time.contains("分")) {
                                mRemainingSeconds += Long.valueOf(timerEntity.getQuestionSecond());
                                time = String.format(Locale.getDefault(), "%s%02d秒", time, Integer.valueOf(timerEntity.getQuestionSecond()));
                            }
                            // The server value replaces the local count. The old tick is removed
                            // before a new one is posted, so exactly one tick chain keeps running.
                            mTimerTextView.setText(time);
                            mHandler.removeCallbacks(updateTimer);
                            mHandler.postDelayed(updateTimer, 1000);

                            Random r = new Random();
                            // nextInt(6) gives 0 to 5, so the next poll comes after 5 to 10 whole
                            // minutes. For example 2 gives 7 × 60 × 1000 = 420000 ms.
                            int random = (r.nextInt(6) + 5) * 60 * 1000;
                            mHandler.sendMessageDelayed(mHandler.obtainMessage(7002), random);
                        }
                    });

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_content);
        ButterKnife.bind(this);
        mActivity = this;
        setSupportActionBar(mToolbar);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setNavigationIcon(R.drawable.ic_indicator_back_w);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow just closes the screen; onDestroy still saves the
                // draft.
                finish();
            }
        });

        /* 點擊背景返回鍵盤 */
        Utils.setupUI(this, mMainScrollView);

        mLoadingDialog = new LoadingDialogFragment();
        // This extra is required. Its question id keys both the server request and the local
        // draft, and its description becomes the title.
        mQuestionResult = (QuestionResult) getIntent().getSerializableExtra("QuestionResult");
        setTitle(mQuestionResult.getQuestionDescription());

        mAnswersJSON = new JSONArray();
        mAnswersMap = new LinkedHashMap<SubQuestionEntity, ArrayList<View>>();

        /* 本地存檔 */
        HashMap coursesMap;
        HashMap questionMap;
        coursesMap = Utils.getStoreAnswer();
        // Drafts are nested as courses → one course's drafts by course id → this question's draft
        // by question id. CourseActivity must already hold the current course entity.
        questionMap = Utils.getCourseDrafts(coursesMap, CourseActivity.getCourseEntity().getCourseId());
        mStoreAnswer = Utils.getQuestionDraft(questionMap, mQuestionResult.getQuestionId());


        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads with isReload true, which saves and keeps typed answers
                // across the rebuild.
                mHandler.sendMessage(mHandler.obtainMessage(7000, true));
            }
        });

        // The first load uses the full-screen progress layout instead of the refresh spinner.
        mHandler.sendMessage(mHandler.obtainMessage(7000, false));

    }

    @Override
    protected void onResume() {
        super.onResume();
        //狀態改變，需重新整理
        if (mIsNeedToRefresh) {
            // Cleared before the reload is sent, so one request to refresh causes one reload.
            mIsNeedToRefresh = false;
            mHandler.sendMessage(mHandler.obtainMessage(7000, false));
        }
    }

    private void createGroupInfo() {
        // A card with the group name, added above the question. Tapping it opens GroupInfoActivity
        // for REQUEST_GROUP; an OK result restarts this screen in onActivityResult.
        View group = LayoutInflater.from(this).inflate(R.layout.layout_view_group_info, null);
        LinearLayout.LayoutParams recycleLP = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        recycleLP.topMargin = Utils.dpToPx(this, 10);
        recycleLP.bottomMargin = Utils.dpToPx(this, 20);
        group.setLayoutParams(recycleLP);

        GroupEntity groupEntity = mQuestionEntity.getQuestionGroup();
        TextView infoTV = (TextView) group.findViewById(R.id.group_info_name);
        infoTV.setText(groupEntity.getGroupName());
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(QuestionContentActivity.this, GroupInfoActivity.class);
                intent.putExtra("IsHistory", false);
                intent.putExtra("GroupEntity", mQuestionEntity.getQuestionGroup());
                startActivityForResult(intent, Resources.REQUEST_GROUP);
            }
        });

        mMainLinearLayout.addView(group);
    }


    /**
     * Builds the header for an evaluation question, with a fixed title, hidden subtitle, tags and
     * description, and then its list or lists. A personal question shows one list of type 0. A
     * group question shows sub-evaluations as type 1 and, only when there are any, inner
     * evaluations as type 2.
     */
    private void createEvaluation() {
        View head = LayoutInflater.from(this).inflate(R.layout.layout_view_question, null);
        // Only personal questions get this 10dp top margin; in group mode the group card above
        // already has a 20dp bottom margin.
        if (mQuestionEntity.getQuestionAnswerType().equals("personal")) {
            LinearLayout.LayoutParams headLP = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            headLP.topMargin = Utils.dpToPx(this, 10);
            head.setLayoutParams(headLP);
        }

        TextView titleTV = (TextView) head.findViewById(R.id.title_textView);
        TextView subTitleTV = (TextView) head.findViewById(R.id.subtitle_textView);
        titleTV.setText(R.string.evaluation_question);
        subTitleTV.setVisibility(View.INVISIBLE);

        checkQuestionTag(head);

        TextView descriptionTV = (TextView) head.findViewById(R.id.description_textView);
        descriptionTV.setText(mQuestionEntity.getQuestionDescription());
        mMainLinearLayout.addView(head);

        if (mQuestionEntity.getQuestionAnswerType().equals("personal")) {
            mMainLinearLayout.addView(createEvaluationRecyclerView(0, mQuestionEntity.getQuestionSubEvaluations()));
        } else {
            mMainLinearLayout.addView(createEvaluationRecyclerView(1, mQuestionEntity.getQuestionSubEvaluations()));
            if (mQuestionEntity.getQuestionInnerEvaluations() != null && mQuestionEntity.getQuestionInnerEvaluations().size() > 0) {
                mMainLinearLayout.addView(createEvaluationRecyclerView(2, mQuestionEntity.getQuestionInnerEvaluations()));
            }
        }
    }

    /**
     * Wraps one evaluation list in a RecyclerView placed inside the scroll view. Nested scrolling
     * is off so the outer StickyScrollView scrolls the whole page.
     */
    private RecyclerView createEvaluationRecyclerView(int evaluationType, ArrayList<SubEvaluationEntity> items) {
        RecyclerView recyclerView = new RecyclerView(this);
        LinearLayout.LayoutParams recycleLP = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Type 2 follows another list directly, so it gets a 10dp top margin instead of 20dp.
        if (evaluationType == 2) {
            recycleLP.topMargin = Utils.dpToPx(this, 10);
        } else {
            recycleLP.topMargin = Utils.dpToPx(this, 20);
        }
        recycleLP.bottomMargin = Utils.dpToPx(this, 10);
        recyclerView.setLayoutParams(recycleLP);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);

        // A null is inserted at position 0 of the entity's own list before it reaches the adapter,
        // so the adapter sees one more item than the server sent.
        items.add(0, null);

        EvaluationListAdapter adapter = new EvaluationListAdapter(this, items, evaluationType, false);
        recyclerView.setAdapter(adapter);

        return recyclerView;
    }


    /**
     * Builds the main question block: type title, countdown, answered tag, tags, description,
     * optional picture and sound, and the inputs. Choice and essay questions get their inputs here
     * directly. Any other type is treated as a parent whose sub-questions each get their own block
     * below. At the end the confirm button is enabled or disabled.
     */
    private void createQuestion() {
        View mainView = LayoutInflater.from(this).inflate(R.layout.layout_view_question, null);
        if (mQuestionEntity.getQuestionAnswerType().equals("personal")) {
            LinearLayout.LayoutParams headLP = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            headLP.topMargin = Utils.dpToPx(this, 10);
            mainView.setLayoutParams(headLP);
        }

        String questionType = mQuestionEntity.getQuestionType();
        TextView txtTitle = (TextView) mainView.findViewById(R.id.title_textView);
        // The header subtitle doubles as the countdown display; updateTimer and the sticky popup
        // read it from here.
        mTimerTextView = (TextView) mainView.findViewById(R.id.subtitle_textView);
        txtTitle.setText(Utils.getQuestionTypeTitle(this, questionType));

        // Each part arrives as a string. The day is inserted as it is, and the other parts are
        // padded to two digits. For example hour "5" shows as "05時".
        if (mQuestionEntity.getQuestionTimer() != null) {
            TimerEntity timerEntity = mQuestionEntity.getQuestionTimer();
            String time = "倒數";

            if (timerEntity.getQuestionDay() != null) {
                mRemainingSeconds = 86400 * Long.valueOf(timerEntity.getQuestionDay());
                time = String.format("%s%s天", time, timerEntity.getQuestionDay());
            }

            if (timerEntity.getQuestionHour() != null || time.contains("天")) {
                mRemainingSeconds += 3600L * Long.valueOf(timerEntity.getQuestionHour());
                time = String.format(Locale.getDefault(), "%s%02d時", time, Integer.valueOf(timerEntity.getQuestionHour()));
            }

            if (timerEntity.getQuestionMinute() != null || time.contains("時")) {
                mRemainingSeconds += 60L * Long.valueOf(timerEntity.getQuestionMinute());
                time = String.format(Locale.getDefault(), "%s%02d分", time, Integer.valueOf(timerEntity.getQuestionMinute()));
            }

            if (timerEntity.getQuestionSecond() != null || time.contains("分")) {
                mRemainingSeconds += Long.valueOf(timerEntity.getQuestionSecond());
                time = String.format(Locale.getDefault(), "%s%02d秒", time, Integer.valueOf(timerEntity.getQuestionSecond()));
            }

            mTimerTextView.setText(time);
            mHandler.removeCallbacks(updateTimer);
            // A fresh tick chain starts one second later, and any earlier chain is removed first.
            mHandler.postDelayed(updateTimer, 1000);

            Random r = new Random();
            int random = (r.nextInt(6) + 5) * 60 * 1000;
            // Starts the 7002 polling loop; each reply schedules the next poll.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(7002), random);
        } else {
            // With no timer the subtitle is cleared and no countdown or poll is started.
            mTimerTextView.setText("");
        }

        //判斷答題狀態
        if (mQuestionEntity.getQuestionIsAnswered() != null) {
            LinearLayout linearLayout = (LinearLayout) mainView.findViewById(R.id.title_linearLayout);
            if (mQuestionEntity.getQuestionIsAnswered().equals("YES")) {
                // The answered flag adds a tag on the title row: "YES" and "NO" get different
                // styles, and any other value gets no tag.
                linearLayout.addView(Utils.addTag(this, "已作答", 10, 1));
            } else if (mQuestionEntity.getQuestionIsAnswered().equals("NO")) {
                linearLayout.addView(Utils.addTag(this, "未作答", 10, 0));
            }
        }


        //內容外殼
        final LinearLayout questionLL = (LinearLayout) mainView.findViewById(R.id.question_linearLayout);
        // The question entity itself is stored as the tag of its content container. addChoice and
        // addEssay read it back as a SubQuestionEntity, so for a single question the question is
        // also the answer map key.
        questionLL.setTag(mQuestionEntity);

        // Question-level tags go in first; checkItemTag then appends to the same row, so this call
        // must come before it.
        checkQuestionTag(mainView);

        if (questionType.equals("choices")) {
            checkItemTag(mainView, mQuestionEntity);
        } else if (questionType.equals("essay")) {
            checkItemTag(mainView, mQuestionEntity);
        }

        TextView descriptionTV = (TextView) mainView.findViewById(R.id.description_textView);
        descriptionTV.setText(mQuestionEntity.getQuestionDescription());

        // The picture is not downloaded until the show button is tapped. Tapping hides the button,
        // reveals the image view and loads it through Picasso.
        if (mQuestionEntity.getQuestionImgUrl() != null) {
            View showPicView = LayoutInflater.from(this).inflate(R.layout.layout_view_pic_show, null);
            final ImageView imageView = (ImageView) showPicView.findViewById(R.id.imageView);
            FrameLayout showButton = (FrameLayout) showPicView.findViewById(R.id.showButton);
            showButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    Picasso
                            .with(QuestionContentActivity.this)
                            .load(mQuestionEntity.getQuestionImgUrl())
                            .transform(Utils.getSquareImageTransformation(imageView))
                            .placeholder(R.drawable.progress_image)
                            .error(R.drawable.ic_broken_image_black)
                            .into(imageView);
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the loaded picture opens it full screen.
                    PhotoViewActivity.showImage(QuestionContentActivity.this, mQuestionEntity.getQuestionImgUrl(), null);
                }
            });
            questionLL.addView(showPicView);
        }

        if (mQuestionEntity.getQuestionSoundUrl() != null) {
            View playerView = LayoutInflater.from(this).inflate(R.layout.layout_view_player, null);
            SoundPlayer pPlayer2 = (SoundPlayer) playerView.findViewById(R.id.soundPlayer);
            // Each SoundPlayer is initialised with this activity; onPause and onDestroy pause and
            // stop players found under mMainLinearLayout.
            pPlayer2.init(QuestionContentActivity.this);
            pPlayer2.setURL(mQuestionEntity.getQuestionSoundUrl());
            questionLL.addView(playerView);
        }

        // Both "choice" and "choices" use addChoice, which switches to multi-select only for
        // "choices".
        if (questionType.equals("choice") || questionType.equals("choices")) {
            addChoice(questionLL);
            mMainLinearLayout.addView(mainView);
        }
        else if (questionType.equals("essay")) {
            addEssay(questionLL);
            mMainLinearLayout.addView(mainView);
        } else {
            mMainLinearLayout.addView(mainView);
            // Only questions with sub-questions get sticky titles, because only they have several
            // title rows to scroll past.
            mMainScrollView.setQuestionScrollListener(mQuestionScrollListener);

            ArrayList<SubQuestionEntity> subQuestions = mQuestionEntity.getQuestionSubQuestions();
            // Each sub-question gets its own block, laid out like the main one, 20dp below the one
            // before.
            for (int i = 0; i < subQuestions.size(); i++) {
                final SubQuestionEntity subQuestionEntity = subQuestions.get(i);
                View body = LayoutInflater.from(this).inflate(R.layout.layout_view_question, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = Utils.dpToPx(this, 20);
                body.setLayoutParams(layoutParams);

                LinearLayout linearLayout = (LinearLayout) body.findViewById(R.id.title_main_linearLayout);
                // Only the title row is tagged "sticky"; the sticky-title listener later reads
                // title_textView from the view that sticks.
                linearLayout.setTag("sticky");
                TextView txtContentTitle = (TextView) body.findViewById(R.id.title_textView);
                TextView txtContentSubTitle = (TextView) body.findViewById(R.id.subtitle_textView);

                // Sub-questions are numbered from 1 with two digits and a space, then the type
                // title. For example index 0 gives "01 ".
                String strTitle = String.format(Locale.getDefault(), "%02d ", i + 1) + Utils.getQuestionTypeTitle(this, subQuestionEntity.getQuestionType());
                txtContentTitle.setText(strTitle);

                // Only quizzes show the sub-question's score in the subtitle. Other types hide the
                // subtitle with INVISIBLE, which keeps its space.
                if (questionType.equals("quiz")) {
                    if (subQuestionEntity.getQuestionScores() != null) {
                        String scores = subQuestionEntity.getQuestionScores();
                        txtContentSubTitle.setText(String.format("%s分", scores));
                        txtContentSubTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                        txtContentSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    }
                } else {
                    txtContentSubTitle.setVisibility(View.INVISIBLE);
                }

                final LinearLayout contentView = (LinearLayout) body.findViewById(R.id.question_linearLayout);
                // The sub-question is the tag that addChoice and addEssay read as their map key.
                contentView.setTag(subQuestionEntity);

                checkItemTag(body, subQuestionEntity);

                TextView ContentDescription = (TextView) body.findViewById(R.id.description_textView);
                ContentDescription.setText(subQuestionEntity.getQuestionDescription());

                if (subQuestionEntity.getQuestionImgUrl() != null) {
                    View view = LayoutInflater.from(this).inflate(R.layout.layout_view_pic_show, null);
                    final ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                    FrameLayout showButton = (FrameLayout) view.findViewById(R.id.showButton);
                    showButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            view.setVisibility(View.GONE);
                            imageView.setVisibility(View.VISIBLE);
                            Picasso
                                    .with(QuestionContentActivity.this)
                                    .load(subQuestionEntity.getQuestionImgUrl())
                                    .transform(Utils.getSquareImageTransformation(imageView))
                                    .placeholder(R.drawable.progress_image)
                                    .error(R.drawable.ic_broken_image_black)
                                    .into(imageView);
                        }
                    });
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PhotoViewActivity.showImage(QuestionContentActivity.this, subQuestionEntity.getQuestionImgUrl(), null);
                        }
                    });
                    contentView.addView(view);
                }

                if (subQuestionEntity.getQuestionSoundUrl() != null) {
                    View sound = LayoutInflater.from(this).inflate(R.layout.layout_view_player, null);
                    SoundPlayer pPlayer2 = (SoundPlayer) sound.findViewById(R.id.soundPlayer);
                    pPlayer2.init(QuestionContentActivity.this);
                    pPlayer2.setURL(subQuestionEntity.getQuestionSoundUrl());
                    contentView.addView(sound);
                }

                // A sub-question type other than these three gets no input and no map entry, so it
                // is never checked or submitted.
                if (subQuestionEntity.getQuestionType().equals("choice")) {
                    addChoice(contentView);
                } else if (subQuestionEntity.getQuestionType().equals("choices")) {
                    addChoice(contentView);
                } else if (subQuestionEntity.getQuestionType().equals("essay")) {
                    addEssay(contentView);
                }

                mMainLinearLayout.addView(body);
            }

        }
        //都回答就不需要確認
        if ((mQuestionEntity.getQuestionIsAnswered() != null && mQuestionEntity.getQuestionIsAnswered().equals("NO")) || (mQuestionEntity.getQuestionIsReanswer() != null && mQuestionEntity.getQuestionIsReanswer().equals("YES"))) {
            // The button works while the question is unanswered or re-answering is allowed. For
            // example answered "YES" with re-answer "NO" leaves it disabled.
            mConfirmButton.setEnabled(true);
        } else {
            mConfirmButton.setEnabled(false);
        }
    }


    //文字題
    private void addEssay(final LinearLayout parentView) {
        // Shows an essay input under the entity taken from the container's tag. When a picture is
        // required and none exists yet, only the upload button is shown; once a picture exists, a
        // picture row comes before the text box.
        final SubQuestionEntity subQuestionEntity = (SubQuestionEntity) parentView.getTag();
        final ArrayList<View> viewArrayList = new ArrayList<View>();
        // With a required picture and no picture yet, only the upload button is shown, and the
        // entry is stored with an empty list so detectUserAnswer asks for the upload. The text box
        // is added later in onActivityResult.
        if (subQuestionEntity.getQuestionIsForcePic().equals("YES")) {

            if (subQuestionEntity.getQuestionUserAnswerImg() == null) {

                //尚無圖片，顯示上傳按鈕
                View uploadPic = LayoutInflater.from(this).inflate(R.layout.layout_view_pic_upload, null);
                uploadPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null image view tells onActivityResult to build a new picture row in
                        // this container, not to reload an existing one.
                        mNowSelectedImgView = null;
                        mNowSelectParentView = parentView;
                        mNowSelectedSubQuestionEntity = subQuestionEntity;
                        Utils.createImagePickerDialog(QuestionContentActivity.this);
                    }
                });
                parentView.addView(uploadPic);
                mAnswersMap.put(subQuestionEntity, viewArrayList);
                return;
            } else {
                // The answer picture already on the server is shown under a 1dp divider, with an
                // edit button to replace it.
                View line = new View(this);
                LinearLayout.LayoutParams lineLP = new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, Utils.dpToPx(this, 1));
                line.setLayoutParams(lineLP);
                line.setBackgroundColor(getResources().getColor(R.color.lightGray1));
                parentView.addView(line);

                View picView = LayoutInflater.from(this).inflate(R.layout.layout_view_pic_edit, null);
                final ImageView showImageView = (ImageView) picView.findViewById(R.id.pic_imageView);
                ImageView editImageView = (ImageView) picView.findViewById(R.id.pic_edit_imageView);
                editImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Editing reuses the shown image view, so the cropped picture is loaded
                        // into it in place. mNowSelectParentView is not changed here.
                        mNowSelectedImgView = showImageView;
                        mNowSelectedSubQuestionEntity = subQuestionEntity;
                        Utils.createImagePickerDialog(QuestionContentActivity.this);
                    }
                });
                // Bypasses Picasso's memory cache, so the picture is read again each time instead
                // of showing an earlier cached copy.
                Picasso
                        .with(this)
                        .load(subQuestionEntity.getQuestionUserAnswerImg())
                        .transform(Utils.getSquareImageTransformation(showImageView))
                        .placeholder(R.drawable.progress_image)
                        .error(R.drawable.ic_broken_image_black)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .into(showImageView);

                // The edit button only reacts while the question may still be answered or
                // re-answered.
                if ((mQuestionEntity.getQuestionIsAnswered() != null && mQuestionEntity.getQuestionIsAnswered().equals("NO")) || (mQuestionEntity.getQuestionIsReanswer() != null && mQuestionEntity.getQuestionIsReanswer().equals("YES"))) {
                    editImageView.setClickable(true);
                } else {
                    editImageView.setClickable(false);
                }

                parentView.addView(picView);
                // The ImageView is added before the EditText, giving the list order [ImageView,
                // EditText] that detectUserAnswer and addUserAnswer scan.
                viewArrayList.add(showImageView);
            }
        }

        EditText editText = Utils.addEditText(this, "請在此作答");

        // Filled from the server answer or from the draft that retrieveUserAnswer restored. Only a
        // plain string value is shown; an array or object is ignored.
        if (subQuestionEntity.getQuestionUserAnswer() != null) {
            JsonElement jsonElement = subQuestionEntity.getQuestionUserAnswer();
            if (jsonElement != null && jsonElement.isJsonPrimitive()) {
                editText.setText(jsonElement.getAsString());
            }
        }

        // Same editable rule as the confirm button: unanswered, or re-answering allowed.
        if ((mQuestionEntity.getQuestionIsAnswered() != null && mQuestionEntity.getQuestionIsAnswered().equals("NO")) || (mQuestionEntity.getQuestionIsReanswer() != null && mQuestionEntity.getQuestionIsReanswer().equals("YES"))) {
            editText.setEnabled(true);
        } else {
            editText.setEnabled(false);
        }
        parentView.addView(editText);
        viewArrayList.add(editText);
        mAnswersMap.put(subQuestionEntity, viewArrayList);
    }


    //選擇題
    private void addChoice(final LinearLayout parentView) {
        // Builds one option group for the entity stored in the container's tag. It pre-checks
        // options from the saved or restored answer, and makes options tappable only while
        // answering is allowed.
        final SubQuestionEntity mSubQuestionEntity = (SubQuestionEntity) parentView.getTag();
        final ArrayList<View> viewArrayList = new ArrayList<View>();

        //每一題都有"每個選項"控制元件
        View optionGroupLayout = LayoutInflater.from(this).inflate(R.layout.layout_view_option_group, null);
        final OptionRadioButtonGroup optionRadioButtonGroup = (OptionRadioButtonGroup) optionGroupLayout.findViewById(R.id.option_group_root_linearLayout);
        // Only "choices" allows more than one selection, with its restrict type and count. The
        // count arrives as a string and is parsed with Integer.valueOf.
        if (mSubQuestionEntity.getQuestionType().equals("choices")) {
            optionRadioButtonGroup.setMulti(true);
            optionRadioButtonGroup.setRestrictType(mSubQuestionEntity.getQuestionRestrictType());
            optionRadioButtonGroup.setRestrictNum(Integer.valueOf(mSubQuestionEntity.getQuestionRestrictNum()));
        }

        final ArrayList<OptionEntity> optionEntities = mSubQuestionEntity.getQuestionOptions();

        for (int j = 0; j < optionEntities.size(); j++) {
            final OptionEntity optionEntity = optionEntities.get(j);

            View optionLayout = LayoutInflater.from(this).inflate(R.layout.layout_view_option, null);
            final EditText editText = (EditText) optionLayout.findViewById(R.id.option_other_edit);

            // The last option row gets plain full-width, wrap-height params for option_tmp_layout,
            // replacing the ones from its layout file.
            if (j == optionEntities.size() - 1) {
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                optionLayout.findViewById(R.id.option_tmp_layout).setLayoutParams(layoutParams1);
            }

            final OptionRadioButton optionRadioButton = ((OptionRadioButton) optionLayout.findViewById(R.id.option_layout));
            optionRadioButton.init(this, optionEntities.get(j));
            // The button's id is its index in the option list. The checks and answer code later
            // find the option row with getChildAt(id), which works because rows are added to the
            // group in this same order and nothing else is added to it.
            optionRadioButton.setId(j);

            //本地存檔
            if (mSubQuestionEntity.getQuestionUserAnswer() != null) {
                // A single choice stores one option id as a string. A multiple choice stores an
                // array, for example ["12","15"], which is turned into a list of strings; each
                // option whose id is in that list starts checked.
                JsonElement userAnswer = mSubQuestionEntity.getQuestionUserAnswer();
                if(userAnswer.isJsonPrimitive()){
                    String answer = userAnswer.getAsString();
                    if(answer.equals(optionEntity.getOptionId())){
                        optionRadioButton.setChecked(true);
                    }
                }else if(userAnswer.isJsonArray()){
                    Gson gson = new Gson();
                    ArrayList<String> answer = gson.fromJson(userAnswer, new TypeToken<List<String>>() {}.getType());
                        if(answer.contains(optionEntity.getOptionId())){
                            optionRadioButton.setChecked(true);
                        }
                }
            }


            //設定其他選項
            if (mSubQuestionEntity.getQuestionOtherAnswer() != null && optionEntity.getOptionOther().equals("YES")) {
                // The saved "other" text goes into every option flagged as other, and its hidden
                // text box is shown.
                editText.setText(mSubQuestionEntity.getQuestionOtherAnswer());
                editText.setVisibility(View.VISIBLE);
            }

            //可以作答
            if ((mQuestionEntity.getQuestionIsAnswered() != null && mQuestionEntity.getQuestionIsAnswered().equals("NO")) || (mQuestionEntity.getQuestionIsReanswer() != null && mQuestionEntity.getQuestionIsReanswer().equals("YES"))) {
                // Taps are wired only while answering is allowed, so answered questions show their
                // options but cannot change them.
                optionRadioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Utils.hideSoftKeyboard(QuestionContentActivity.this);
                        // Closes the keyboard, which an "other" text box may have opened, before
                        // the group updates the selection.
                        optionRadioButtonGroup.check(optionRadioButton.getId());
                    }
                });
                editText.setEnabled(true);
            }

            //設定顯示作答結果
            optionRadioButton.setQuestionChecked();

            optionRadioButtonGroup.addView(optionLayout);
        }

        parentView.addView(optionRadioButtonGroup);
        viewArrayList.add(optionRadioButtonGroup);
        // Each choice entry holds exactly one view, the group, which the check, submit and draft
        // code read with get(0).
        mAnswersMap.put(mSubQuestionEntity, viewArrayList);
    }

    /**
     * Clears and refills the tag row from question-level flags. The first tag gets a 0 left margin
     * and every later one 5. For example a group, anonymous question gives "分組" at 0 and "匿名" at
     * 5. The row is made visible only when at least one tag was added.
     */
    private void checkQuestionTag(View parentView) {
        LinearLayout tagLL = (LinearLayout) parentView.findViewById(R.id.tag_linearLayout);
        tagLL.removeAllViews();
        int leftMargin = 0;

        if (mQuestionEntity.getQuestionAnswerType() != null && !mQuestionEntity.getQuestionAnswerType().equals("personal")) {
            tagLL.addView(Utils.addTag(this,"分組", leftMargin, 0));
            leftMargin = 5;
        }

        if (mQuestionEntity.getQuestionIsAnonymous() != null && mQuestionEntity.getQuestionIsAnonymous().equals("YES")) {
            tagLL.addView(Utils.addTag(this,"匿名", leftMargin, 0));
            leftMargin = 5;
        }

        if (mQuestionEntity.getQuestionIsReanswer() != null && mQuestionEntity.getQuestionIsReanswer().equals("YES")) {
            tagLL.addView(Utils.addTag(this,"開放修改答案", leftMargin, 0));
            leftMargin = 5;
        }

        // Scoring-rule tags are shown only for a top-level "choices" question, and only for the
        // two scoring types checked here.
        if (mQuestionEntity.getQuestionType().equals("choices")) {
            if (mQuestionEntity.getQuestionScoringType() != null && mQuestionEntity.getQuestionScoringType().equals("deduct_all")) {
                tagLL.addView(Utils.addTag(this,"多選題完全倒扣", leftMargin, 0));
                leftMargin = 5;
            } else if (mQuestionEntity.getQuestionScoringType() != null && mQuestionEntity.getQuestionScoringType().equals("deduct_zero")) {
                tagLL.addView(Utils.addTag(this,"多選題倒扣至零", leftMargin, 0));
                leftMargin = 5;
            }
        }

        // The total score tag is added last, after any other tags.
        if (mQuestionEntity.getQuestionScores() != null) {
            String score = String.format("總分：%s", mQuestionEntity.getQuestionScores());
            tagLL.addView(Utils.addTag(this,score, leftMargin, 0));
        }

        if (tagLL.getChildCount() != 0) {
            tagLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends item-level tags to the row without clearing it. If the row already holds tags, the
     * first new one gets a 5 left margin. For sub-question blocks the row is freshly inflated, so
     * it starts at 0.
     */
    private void checkItemTag(View parentView, SubQuestionEntity questionEntity) {
        LinearLayout tagLL = (LinearLayout) parentView.findViewById(R.id.tag_linearLayout);
        int leftMargin = 0;

        if (tagLL.getChildCount() > 0) {
            leftMargin = 5;
        }

        if (questionEntity.getQuestionType().equals("choices")) {
            if (questionEntity.getQuestionRestrictType() != null && questionEntity.getQuestionRestrictType().equals("MUST")) {
                // For "MUST" with restrict number "2" the tag reads "應選2項"; for "MOST" it reads
                // "至多選2項".
                String temp = String.format(Locale.getDefault(), "應選%s項", questionEntity.getQuestionRestrictNum());
                tagLL.addView(Utils.addTag(this,temp, leftMargin, 0));
            } else if (questionEntity.getQuestionRestrictType() != null && questionEntity.getQuestionRestrictType().equals("MOST")) {
                String temp = String.format(Locale.getDefault(), "至多選%s項", questionEntity.getQuestionRestrictNum());
                tagLL.addView(Utils.addTag(this,temp, leftMargin, 0));
            }
        }

        // Essays that require a picture get a picture-upload tag.
        if (questionEntity.getQuestionType().equals("essay") && questionEntity.getQuestionIsForcePic() != null && questionEntity.getQuestionIsForcePic().equals("YES")) {
            tagLL.addView(Utils.addTag(this,"開放上傳圖片", leftMargin, 0));
        }

        if (tagLL.getChildCount() != 0) {
            tagLL.setVisibility(View.VISIBLE);
        }

    }


    //回答確認判別
    private boolean detectUserAnswer() {
        // Walks the entries in display order. The first problem found opens a dialog and returns
        // false; true means every entry passed.
        for (SubQuestionEntity key : mAnswersMap.keySet()) {
            ArrayList<View> value = mAnswersMap.get(key);

            switch (key.getQuestionType()) {
                case "choice":
                    // A single choice needs one checked option, and an "other" option also needs
                    // non-blank text.
                    if (value.size() > 0) {
                        View view = value.get(0);
                        OptionRadioButtonGroup optionRadioButtonGroup = (OptionRadioButtonGroup) view;
                        ArrayList<OptionRadioButton> arrayList = optionRadioButtonGroup.getCheckedOptionRadioButton();
                        if (arrayList.size() == 0) {
                            Utils.creatDialogWithTitle(this, "作答不完全", "請確認每一題都有作答", "繼續作答");
                            return false;
                        } else {
                            OptionRadioButton optionRadioButton = arrayList.get(0);
                            if (optionRadioButton.getOptionEntity().getOptionOther().equals("YES")) {
                                // The checked button's id is its option index, so getChildAt finds
                                // the row holding its "other" text box.
                                View other = optionRadioButtonGroup.getChildAt(optionRadioButton.getId());
                                EditText otherEdit = (EditText) other.findViewById(R.id.option_other_edit);
                                if (otherEdit.getText().toString().trim().equals("")) {
                                    Utils.creatDialogWithTitle(this, "作答不完全", "請輸入其他", "繼續作答");
                                    return false;
                                }
                            }
                        }
                    }
                    break;

                case "choices":
                    if (value.size() > 0) {
                        View view = value.get(0);
                        OptionRadioButtonGroup optionRadioButtonGroup = (OptionRadioButtonGroup) view;
                        ArrayList<OptionRadioButton> arrayList = optionRadioButtonGroup.getCheckedOptionRadioButton();
                        // An empty selection is allowed only when the parent is a quiz. A "MUST"
                        // limit needs at least that many checked: with MUST 2 and one checked, the
                        // check fails. A "MOST" limit is not checked here.
                        if ((arrayList.size() == 0 && !mQuestionEntity.getQuestionType().equals("quiz")) || (optionRadioButtonGroup.getRestrictType().equals("MUST") && arrayList.size() < optionRadioButtonGroup.getRestrictNum())) {
                            Utils.creatDialogWithTitle(this, "作答不完全", "多選題已選項目不符合數量規定", "繼續作答");
                            return false;
                        } else {
                            // Each checked "other" option needs its own text, so all checked
                            // buttons are checked, not just the first.
                            for (int i = arrayList.size() - 1; i >= 0; i--) {
                                OptionRadioButton optionRadioButton = arrayList.get(i);
                                if (optionRadioButton.getOptionEntity().getOptionOther().equals("YES")) {
                                    View other = optionRadioButtonGroup.getChildAt(optionRadioButton.getId());
                                    EditText otherEdit = (EditText) other.findViewById(R.id.option_other_edit);
                                    if (otherEdit.getText().toString().trim().equals("")) {
                                        Utils.creatDialogWithTitle(this, "作答不完全", "請輸入其他", "繼續作答");
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                    break;

                case "essay":
                    if (key.getQuestionIsForcePic().equals("YES")) {
                        // An empty list means no image has been added yet (see addEssay). An image
                        // view that still shows Picasso's placeholder or error image, a plain
                        // BitmapDrawable, has not loaded; a loaded picture is Picasso's subclass.
                        if (value.size() == 0) {
                            Utils.creatDialogWithTitle(this, "作答不完全", "請先上傳作答圖片", "繼續作答");
                            return false;
                        }
                        // Each ImageView in the entry must hold a loaded picture; the EditText
                        // next to it is not checked, so the text may be blank.
                        for (int i = 0; i < value.size(); i++) {
                            View view = value.get(i);
                            if (view instanceof ImageView) {
                                ImageView pic = (ImageView) view;
                                if (pic.getDrawable() == null || pic.getDrawable().getClass() == BitmapDrawable.class) {
                                    Utils.creatDialogWithTitle(this, "作答不完全", "請先上傳作答圖片", "繼續作答");
                                    return false;
                                }
                            }
                        }
                    } else {
                        // Without a required picture the entry holds only its EditText, which must
                        // contain non-blank text.
                        View view = value.get(0);
                        EditText editText = (EditText) view;
                        if (editText.getText().toString().trim().equals("")) {
                            Utils.creatDialogWithTitle(this, "作答不完全", "請確認每一題都有作答", "繼續作答");
                            return false;
                        }
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Appends one JSONObject per mAnswersMap entry to mAnswersJSON, in display order. It runs only
     * through onCorrectClick, after detectUserAnswer has passed, so each single choice has a
     * checked option. For a type other than the three handled, the object stays empty but is still
     * appended.
     */
    private void addUserAnswer() {
        for (SubQuestionEntity key : mAnswersMap.keySet()) {
            JSONObject jsonObject = new JSONObject();
            ArrayList<View> value = mAnswersMap.get(key);

            switch (key.getQuestionType()) {
                case "choice":
                    OptionRadioButtonGroup optionRadioButtonGroup = (OptionRadioButtonGroup) value.get(0);
                    ArrayList<OptionRadioButton> arrayList = optionRadioButtonGroup.getCheckedOptionRadioButton();
                    OptionRadioButton optionRadioButton = arrayList.get(0);
                    String otherAnswer = "";
                    if (optionRadioButton.getOptionEntity().getOptionOther().equals("YES")) {
                        View other = optionRadioButtonGroup.getChildAt(optionRadioButton.getId());
                        EditText otherEdit = (EditText) other.findViewById(R.id.option_other_edit);
                        otherAnswer = otherEdit.getText().toString().trim();
                    }
                    try {
                        // A single choice sends the chosen option id, the trimmed "other" text or
                        // "", the entity's id and its type.
                        jsonObject.put("option_answer", otherAnswer);
                        jsonObject.put("user_answer", optionRadioButton.getOptionEntity().getOptionId());
                        jsonObject.put("question_id", key.getQuestionId());
                        jsonObject.put("type", key.getQuestionType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                case "choices":
                    if (value.size() > 0) {
                        View view = value.get(0);
                        OptionRadioButtonGroup optionRadioButtonGroup2 = (OptionRadioButtonGroup) view;
                        ArrayList<OptionRadioButton> arrayList2 = optionRadioButtonGroup2.getCheckedOptionRadioButton();
                        JSONArray userAnswer = new JSONArray();
                        String otherAnswer2 = "";

                        // Ids are added from the last checked button to the first. Because the
                        // loop runs backwards, "option_answer" ends up with the text of the first
                        // checked "other" option. A quiz may send an empty array here.
                        for (int i = arrayList2.size() - 1; i >= 0; i--) {
                            OptionRadioButton optionRadioButton2 = arrayList2.get(i);
                            userAnswer.put(optionRadioButton2.getOptionEntity().getOptionId());
                            if (optionRadioButton2.getOptionEntity().getOptionOther().equals("YES")) {
                                View other = optionRadioButtonGroup2.getChildAt(optionRadioButton2.getId());
                                EditText otherEdit = (EditText) other.findViewById(R.id.option_other_edit);
                                otherAnswer2 = otherEdit.getText().toString().trim();
                            }
                        }
                        try {
                            jsonObject.put("option_answer", otherAnswer2);
                            jsonObject.put("user_answer", userAnswer);
                            jsonObject.put("question_id", key.getQuestionId());
                            jsonObject.put("type", key.getQuestionType());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case "essay":
                    // With a required picture, the bitmap from the image view is sent as a base64
                    // JPEG named userId_courseId_questionId.jpg, for example "7_3_9.jpg", together
                    // with the trimmed text.
                    if (key.getQuestionIsForcePic().equals("YES")) {
                        Bitmap image = null;
                        String userAnswer = "";
                        for (int i = 0; i < value.size(); i++) {
                            View view = value.get(i);
                            if (view instanceof ImageView) {
                                ImageView pic = (ImageView) view;
                                // detectUserAnswer has already refused a null drawable and a plain
                                // BitmapDrawable, so this drawable holds the loaded picture.
                                image = ((BitmapDrawable) pic.getDrawable()).getBitmap();
                            } else if (view instanceof EditText) {
                                EditText answer = (EditText) view;
                                userAnswer = answer.getText().toString().trim();
                            }
                        }

                        LoginResult loginResult = UserManager.getInstance().getLoginUser();
                        CourseEntity courseEntity = CourseActivity.getCourseEntity();
                        String imgName = loginResult.getUserId() + "_" + courseEntity.getCourseId() + "_" + key.getQuestionId() + ".jpg";
                        try {
                            jsonObject.put("user_answer", userAnswer);
                            jsonObject.put("question_id", key.getQuestionId());
                            jsonObject.put("type", key.getQuestionType());
                            jsonObject.put("image", Utils.getBitmapStrBase64(image));
                            jsonObject.put("image_type", "jpg");
                            jsonObject.put("image_name", imgName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without a required picture, the image fields are sent as empty strings
                        // so every essay object has the same keys.
                        EditText text = (EditText) value.get(0);
                        try {
                            jsonObject.put("user_answer", text.getText().toString().trim());
                            jsonObject.put("question_id", key.getQuestionId());
                            jsonObject.put("type", key.getQuestionType());
                            jsonObject.put("image", "");
                            jsonObject.put("image_type", "");
                            jsonObject.put("image_name", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    break;
            }
            // Appended even when the switch added nothing, so mAnswersJSON has exactly one object
            // per map entry.
            mAnswersJSON.put(jsonObject);
        }
    }

    /**
     * Restarts the screen with its own intent and no animation. The old instance's onDestroy still
     * saves or clears the draft.
     */
    private void refreshActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    // 本地存檔
    private void retrieveUserAnswer() {
        // Copies saved draft answers into the entities before the views are built, so addChoice
        // and addEssay show them. Questions with sub-questions ("combo", "quiz") look each
        // sub-question up by id; other questions use their own id. Any exception is printed and
        // skipped, and entities already updated stay updated.
        try {
            if (mQuestionEntity.getQuestionType().equals("combo") || mQuestionEntity.getQuestionType().equals("quiz")) {
                ArrayList<SubQuestionEntity> arrayList = mQuestionEntity.getQuestionSubQuestions();
                for (int i = 0; i < arrayList.size(); i++) {
                    SubQuestionEntity subQuestionEntity = arrayList.get(i);
                    if (mStoreAnswer.containsKey(subQuestionEntity.getQuestionId())) {
                        LinkedTreeMap linkedTreeMap = mStoreAnswer.get(subQuestionEntity.getQuestionId());
                        Gson gson = new Gson();
                        Type element = new TypeToken<JsonElement>() {}.getType();
                        if (subQuestionEntity.getQuestionType().equals("choices")) {
                            // A saved multiple-choice answer is turned to text, parsed into a
                            // JSONArray and then into a Gson JsonElement array, the form addChoice
                            // reads with isJsonArray.
                            String json = linkedTreeMap.get("user_answer").toString();
                            Type arrayListType = new TypeToken<JSONArray>() {}.getType();
                            JSONArray result = gson.fromJson(json, arrayListType);
                            JsonElement je = gson.fromJson(result.toString(), element);
                            subQuestionEntity.setQuestionUserAnswer(je);
                        } else {
                            // Other answers become a JsonElement as they are, so a stored option
                            // id or essay text becomes a string primitive.
                            JsonElement je = gson.toJsonTree(linkedTreeMap.get("user_answer"));
                            subQuestionEntity.setQuestionUserAnswer(je);
                        }
                        // "option_answer" is restored only when it is non-empty, so a blank value
                        // leaves any other-answer the entity already has.
                        String optionAnswer = (String) linkedTreeMap.get("option_answer");
                        if (optionAnswer != null && !optionAnswer.isEmpty()) {
                            subQuestionEntity.setQuestionOtherAnswer(optionAnswer);
                        }
                    }
                }

            } else {
                if (mStoreAnswer.containsKey(mQuestionEntity.getQuestionId())) {
                    LinkedTreeMap linkedTreeMap = mStoreAnswer.get(mQuestionEntity.getQuestionId());
                    Gson gson = new Gson();
                    Type element = new TypeToken<JsonElement>() {}.getType();
                    if (mQuestionEntity.getQuestionType().equals("choices")) {
                        String json = linkedTreeMap.get("user_answer").toString();
                        Type arrayListType = new TypeToken<JSONArray>() {}.getType();
                        JSONArray result = gson.fromJson(json, arrayListType);
                        JsonElement je = gson.fromJson(result.toString(), element);
                        mQuestionEntity.setQuestionUserAnswer(je);
                    } else {
                        JsonElement je = gson.toJsonTree(linkedTreeMap.get("user_answer"));
                        mQuestionEntity.setQuestionUserAnswer(je);
                    }
                    String optionAnswer = (String) linkedTreeMap.get("option_answer");
                    if (optionAnswer != null && !optionAnswer.isEmpty()) {
                        mQuestionEntity.setQuestionOtherAnswer(optionAnswer);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the current inputs into mStoreAnswer and writes the whole course map back through
     * Hawk. Evaluations are skipped. A question whose answered flag is null or "YES" has its draft
     * removed instead. It runs before a pull-to-refresh rebuild and in onDestroy, so views must
     * still be in mAnswersMap when it is called.
     */
    private void storeUserAnswer() {
        try {
            if (!mQuestionEntity.getQuestionType().equals("evaluation")) {
                HashMap coursesMap;
                HashMap questionMap;
                coursesMap = Utils.getStoreAnswer();
                questionMap = Utils.getCourseDrafts(coursesMap, CourseActivity.getCourseEntity().getCourseId());
                if (mQuestionEntity.getQuestionIsAnswered() != null && !mQuestionEntity.getQuestionIsAnswered().equals("YES")) {
                    for (SubQuestionEntity key : mAnswersMap.keySet()) {
                        LinkedTreeMap linkedTreeMap = new LinkedTreeMap();
                        ArrayList<View> value = mAnswersMap.get(key);
                        switch (key.getQuestionType()) {
                            case "choice":
                                OptionRadioButtonGroup optionRadioButtonGroup = (OptionRadioButtonGroup) value.get(0);
                                ArrayList<OptionRadioButton> arrayList = optionRadioButtonGroup.getCheckedOptionRadioButton();
                                // Only non-empty entries are written; an id whose input is now
                                // empty keeps whatever mStoreAnswer already held for it.
                                if (!arrayList.isEmpty()) {
                                    OptionRadioButton optionRadioButton = arrayList.get(0);
                                    String otherAnswer = "";
                                    if (optionRadioButton.getOptionEntity().getOptionOther().equals("YES")) {
                                        View other = optionRadioButtonGroup.getChildAt(optionRadioButton.getId());
                                        EditText otherEdit = (EditText) other.findViewById(R.id.option_other_edit);
                                        otherAnswer = otherEdit.getText().toString().trim();
                                    }
                                    linkedTreeMap.put("option_answer", otherAnswer);
                                    linkedTreeMap.put("user_answer", optionRadioButton.getOptionEntity().getOptionId());
                                }
                                break;

                            case "choices":
                                if (value.size() > 0) {
                                    View view = value.get(0);
                                    OptionRadioButtonGroup optionRadioButtonGroup2 = (OptionRadioButtonGroup) view;
                                    ArrayList<OptionRadioButton> arrayList2 = optionRadioButtonGroup2.getCheckedOptionRadioButton();
                                    if (!arrayList2.isEmpty()) {
                                        JSONArray userAnswer = new JSONArray();
                                        String otherAnswer2 = "";

                                        for (int i = arrayList2.size() - 1; i >= 0; i--) {
                                            OptionRadioButton optionRadioButton2 = arrayList2.get(i);
                                            userAnswer.put(optionRadioButton2.getOptionEntity().getOptionId());
                                            if (optionRadioButton2.getOptionEntity().getOptionOther().equals("YES")) {
                                                View other = optionRadioButtonGroup2.getChildAt(optionRadioButton2.getId());
                                                EditText otherEdit = (EditText) other.findViewById(R.id.option_other_edit);
                                                otherAnswer2 = otherEdit.getText().toString().trim();
                                            }
                                        }
                                        linkedTreeMap.put("option_answer", otherAnswer2);
                                        linkedTreeMap.put("user_answer", userAnswer);
                                    }
                                }
                                break;

                            case "essay":
                                // For essays with a required picture only the text is kept; the
                                // picture itself is not part of the draft.
                                if (key.getQuestionIsForcePic().equals("YES")) {
                                    String userAnswer = "";
                                    for (int i = 0; i < value.size(); i++) {
                                        View view = value.get(i);
                                        if (view instanceof EditText) {
                                            EditText answer = (EditText) view;
                                            userAnswer = answer.getText().toString().trim();
                                        }
                                    }
                                    if (!userAnswer.isEmpty()) {
                                        linkedTreeMap.put("user_answer", userAnswer);
                                        linkedTreeMap.put("question_id", key.getQuestionId());
                                    }

                                } else {
                                    EditText editText = (EditText) value.get(0);
                                    if (!editText.getText().toString().trim().isEmpty()) {
                                        linkedTreeMap.put("user_answer", editText.getText().toString().trim());
                                        linkedTreeMap.put("question_id", key.getQuestionId());
                                    }
                                }
                                break;
                        }
                        // Entries are stored under the entity's id, which for a single question is
                        // the question id, the key retrieveUserAnswer looks up.
                        if (linkedTreeMap.size() > 0) {
                            mStoreAnswer.put(key.getQuestionId(), linkedTreeMap);
                        }
                    }
                    if (mStoreAnswer.size() > 0) {
                        // The draft is attached under this question's id only when it holds at
                        // least one entry.
                        questionMap.put(mQuestionResult.getQuestionId(), mStoreAnswer);
                    }
                } else {
                    questionMap.remove(mQuestionResult.getQuestionId());
                }
                // The changed course entry goes back into the full map, and the whole map is
                // written under Resources.KEY_SELECTED_COURSE, the same data Utils.getStoreAnswer
                // supplied.
                coursesMap.put(CourseActivity.getCourseEntity().getCourseId(), questionMap);
                Hawk.put(Resources.KEY_SELECTED_COURSE, coursesMap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses every sound player inside the question views while the screen is hidden.
        Utils.pausePlayer(mMainLinearLayout);
    }

    @Override
    protected void onDestroy() {
        // Stops players, then cancels every pending message and tick, since a null token removes
        // them all. It then removes the popup and saves the draft, while mAnswersMap still holds
        // the views.
        super.onDestroy();
        Utils.stopPlayer(mMainLinearLayout);
        mHandler.removeCallbacksAndMessages(null);
        QuestionTitlePopupWindow.destroyQuestionTitlePopupWindow();
        // 本地存檔
        storeUserAnswer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case Resources.PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (Utils.mUploadPicChoosen == 1) {
                        Utils.galleryIntent(QuestionContentActivity.this);
                    } else if (Utils.mUploadPicChoosen == 2) {
                        Utils.cameraIntent(QuestionContentActivity.this);
                    }
                } else {
                    Utils.creatDialog(this, "您尚未允許授權", "");
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Resources.REQUEST_GALLERY) {
                if (data != null) {
                    Intent intent = new Intent(this, CropViewActivity.class);
                    intent.putExtra("CropType", 1);
                    intent.putExtra("FileName", mNowSelectedSubQuestionEntity.getQuestionId());
                    intent.setData(data.getData());
                    startActivityForResult(intent, Resources.REQUEST_CROP_IMAGE);
                }

            } else if (requestCode == Resources.REQUEST_CAMERA) {
                // The camera result is read from image.jpg in the root of external storage, not
                // from the returned intent.
                File tmpFile = new File(Environment.getExternalStorageDirectory(), "image.jpg");
                Intent intent = new Intent(this, CropViewActivity.class);
                intent.putExtra("CropType", 1);
                intent.putExtra("FileName", mNowSelectedSubQuestionEntity.getQuestionId());
                intent.setData(Uri.fromFile(tmpFile));
                startActivityForResult(intent, Resources.REQUEST_CROP_IMAGE);

            } else if (requestCode == Resources.REQUEST_CROP_IMAGE && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    // With an existing picture view, Picasso's cache entry for the URI is
                    // invalidated first, so a new crop saved to the same URI is loaded fresh.
                    if (mNowSelectedImgView != null) {
                        Picasso.with(this).invalidate(uri);
                        Picasso.with(this).load(uri).transform(Utils.getSquareImageTransformation(mNowSelectedImgView)).placeholder(R.drawable.progress_image).error(R.drawable.ic_broken_image_black).memoryPolicy(MemoryPolicy.NO_CACHE).into(mNowSelectedImgView);
                    } else {
                        View line = new View(this);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, Utils.dpToPx(this, 1));
                        line.setLayoutParams(layoutParams);
                        line.setBackgroundResource(R.color.lightGray1);

                        View picView = LayoutInflater.from(this).inflate(R.layout.layout_view_pic_edit, null);
                        final ImageView showImageView = (ImageView) picView.findViewById(R.id.pic_imageView);

                        Picasso
                                .with(this)
                                .load(uri)
                                .transform(Utils.getSquareImageTransformation(showImageView))
                                .placeholder(R.drawable.progress_image)
                                .error(R.drawable.ic_broken_image_black)
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .into(showImageView);

                        ImageView editImageView = (ImageView) picView.findViewById(R.id.pic_edit_imageView);
                        editImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The edit button on a new row only sets the image view, so a
                                // later crop replaces this picture; the selected entity and parent
                                // stay as they were.
                                mNowSelectedImgView = showImageView;
                                Utils.createImagePickerDialog(QuestionContentActivity.this);
                            }
                        });
                        if (mNowSelectParentView != null) {
                            // The container's last child is the upload button added by addEssay.
                            // It is replaced by a divider, the picture row and a new text box.
                            mNowSelectParentView.removeViewAt(mNowSelectParentView.getChildCount() - 1);
                            mNowSelectParentView.addView(line);
                            mNowSelectParentView.addView(picView);
                            EditText editText = Utils.addEditText(this, getString(R.string.tip55));
                            mNowSelectParentView.addView(editText);
                            mConfirmButton.setEnabled(true);

                            ArrayList<View> viewArrayList = new ArrayList<View>();
                            viewArrayList.add(showImageView);
                            viewArrayList.add(editText);
                            // The entry for this entity becomes [ImageView, EditText], replacing
                            // the empty list that made detectUserAnswer ask for an upload.
                            mAnswersMap.put(mNowSelectedSubQuestionEntity, viewArrayList);
                        }
                    }
                }
            } else if (requestCode == Resources.REQUEST_GROUP) {
                // Any OK result from the group screen restarts this screen with its own intent, so
                // the question and group data are loaded again.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
            }
        }
    }

    @OnClick(R.id.confirm_button)
    public void onClick() {
        if (detectUserAnswer()) {
            ConfirmDialogFragment dialogFragment;
            if (mQuestionEntity.getQuestionIsReanswer().equals("YES")) {
                dialogFragment = ConfirmDialogFragment.newInstance(7);
            } else {
                if (mQuestionEntity.getQuestionType().equals("quiz")) {
                    dialogFragment = ConfirmDialogFragment.newInstance(6);
                } else {
                    dialogFragment = ConfirmDialogFragment.newInstance(3);
                }
            }
            dialogFragment.show(getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    public void onCorrectClick() {
        mHandler.removeMessages(7002);
        mMainScrollView.setQuestionScrollListener(null);
        mAnswersJSON = new JSONArray();
        addUserAnswer();
        mHandler.sendMessage(mHandler.obtainMessage(7001));
    }


    /**
     * Returns the question from the latest load of any instance, or null before the first load
     * finishes.
     */
    public static QuestionEntity getQuestionEntity() {
        return mQuestionEntity;
    }

    /**
     * Another screen calls this with true so that this screen reloads the next time it resumes.
     */
    public static void setIsNeedToRefresh(boolean isNeedToRefresh) {
        QuestionContentActivity.mIsNeedToRefresh = isNeedToRefresh;
    }
}
