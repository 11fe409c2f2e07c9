/*
 * Shows one evaluation of a question as a numbered list of score and essay inputs, keeps
 * unfinished input as local drafts, and submits the answers to the server. onCreate chooses an
 * editable mode or a read-only history mode from the IsHistory intent extra, then posts a message
 * to mHandler. The handler's three cases load the editable evaluation, submit answers, or load the
 * read-only evaluation, each through a Retrofit call. A successful load fills the header and calls
 * createEvaluation, which builds the input views and records them in mAnswersMap; draft saving,
 * validation, JSON building and locking all walk that map. Submitting runs the confirm button,
 * detectUserAnswer, a confirm dialog, onCorrectClick, addUserAnswer and then message 7001.
 */
package com.brarovik.student.tab.tab1;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.internal.LinkedTreeMap;
import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;
import com.brarovik.pulltorefreshlayoutlib.PullToRefreshLayout;
import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.HistoryAPI;
import com.brarovik.student.api.QuestionAPI;
import com.brarovik.student.common.ConfirmDialogFragment;
import com.brarovik.student.common.Resources;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.question.EvaluationEntity;
import com.brarovik.student.entity.question.EvaluationResult;
import com.brarovik.student.entity.question.EvaluationSubQuestionEntity;
import com.brarovik.student.entity.question.EvaluationUserAnswer;
import com.brarovik.student.entity.question.QuestionEntity;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.tab.CourseActivity;
import com.brarovik.student.tab.tab3.HistoryQuestionActivity;
import com.brarovik.student.view.EvaluationScore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class EvaluationContentActivity extends AppCompatActivity implements ConfirmDialogFragment.ConfirmDialogListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.evaluation_profile_icon)
    ImageView mEvaluationProfileIcon;
    @BindView(R.id.evaluation_name)
    TextView mEvaluationName;
    @BindView(R.id.evaluation_comment)
    TextView mEvaluationComment;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.main_linearLayout)
    LinearLayout mMainLinearLayout;
    @BindView(R.id.progressLayout)
    RelativeLayout mProgressLayout;
    @BindView(R.id.mainLayout)
    NestedScrollView mMainScrollView;
    @BindView(R.id.confirm_button)
    Button mConfirmButton;
    /**
     * Not bound by ButterKnife, because only the editable layout contains it; onCreate looks it up
     * in that branch only, so it stays null in history mode.
     */
    PullToRefreshLayout mPullToRefreshLayout;
    /**
     * Points to this activity once onCreate runs; the handler checks it so that messages arriving
     * before then, or after finishing starts, are dropped.
     */
    private EvaluationContentActivity mActivity;
    /**
     * Request body for the submit call: one JSON object per sub-question. addUserAnswer rebuilds
     * it, and it must do so before message 7001 is sent.
     */
    private JSONArray mAnswersJSON;
    private String mEvaluationID;
    private QuestionEntity mQuestionEntity;
    private EvaluationEntity mEvaluationEntity;
    /**
     * Maps each sub-question to the input views created for it. A score-only or essay-only entry
     * holds one view. A score-plus-essay entry holds [EvaluationScore, EditText], because addScore
     * runs first and addEssay appends to its list. LinkedHashMap keeps insertion order, so drafts
     * and the submitted JSON follow the sub-question order.
     */
    private LinkedHashMap<EvaluationSubQuestionEntity, ArrayList<View>> mAnswersMap;
    /**
     * Running number shown in each block title. A sub-question with both a score and an essay
     * takes two numbers. It must be reset to 0 before views are rebuilt.
     */
    private int question_count;
    /**
     * Draft answers for the current evaluation, keyed by sub-question id, each value holding
     * "answer" and/or "score" strings. retrieveUserAnswer sets it and storeUserAnswer fills it.
     */
    private LinkedTreeMap<String, LinkedTreeMap> mStoreAnswer;


    /**
     * Dispatches on msg.what: 7000 loads the editable evaluation (msg.obj is a Boolean, true for a
     * pull-to-refresh reload), 7001 submits mAnswersJSON, and 7002 loads the read-only history
     * copy. The same msg is handed to each APICallBack.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                // load the evaluation to answer
                case 7000:
                    // A reload shows the pull-to-refresh spinner and stops it in both onSuccess
                    // and onFail; a first load shows the full-screen progress layout instead.
                    final boolean isReload = (boolean) msg.obj;
                    if (isReload) {
                        mPullToRefreshLayout.setRefreshing(true);
                    }
                    else{
                        mProgressLayout.setVisibility(View.VISIBLE);
                    }
                    LoginResult loginResult = UserManager.getInstance().getLoginUser();
                    QuestionAPI questionAPI = APIManager.createService(QuestionAPI.class);
                    Call<EvaluationResult> call = questionAPI.evaluation(
                            loginResult.getUserId(),
                            loginResult.getAccessToken(),
                            mQuestionEntity.getQuestionId(),
                            mEvaluationID
                    );

                    call.enqueue(new APICallBack<EvaluationResult>(EvaluationContentActivity.this, mHandler, msg, true) {
                        @Override
                        public void onSuccess(EvaluationResult evaluationResult, Response response) {
                            if (isReload) {
                                mPullToRefreshLayout.setRefreshing(false);
                            }
                            // Saves the inputs of the views now on screen as drafts before the
                            // next lines throw those views away, so a pull-to-refresh does not
                            // lose typed text. On the first load mEvaluationEntity is still null
                            // and nothing is stored.
                            storeUserAnswer();
                            mMainLinearLayout.removeAllViews();
                            // Resets the numbering and the view map so the rebuilt list starts
                            // again at 1 and holds no views from the old layout.
                            question_count = 0;
                            mAnswersMap.clear();
                            mEvaluationEntity = evaluationResult.getEvaluation();
                            Picasso.with(EvaluationContentActivity.this).load(mEvaluationEntity.getEvaluationProfileIcon())
                                    .transform(Utils.getCircleImageTransformation(mEvaluationProfileIcon))
                                    .placeholder(R.drawable.progress_image)
                                    .error(R.drawable.img_photo_empty)
                                    .into(mEvaluationProfileIcon);
                            mEvaluationName.setText(mEvaluationEntity.getEvaluationName());
                            // "YES" locks the confirm button and shows the answered tag; anything
                            // else enables the button and shows the unanswered tag.
                            if (mEvaluationEntity.getEvaluationIsAnswered().equals("YES")) {
                                mEvaluationComment.setText("已評論");
                                mEvaluationComment.setTextColor(getResources().getColor(R.color.colorWhite));
                                mEvaluationComment.setBackgroundResource(R.drawable.bg_tag_blue);
                                mConfirmButton.setEnabled(false);
                            } else {
                                mEvaluationComment.setText("未評論");
                                mEvaluationComment.setTextColor(getResources().getColor(R.color.colorText2));
                                mEvaluationComment.setBackgroundResource(R.drawable.bg_tag_gray);
                                mConfirmButton.setEnabled(true);
                            }
                            // Drafts are only attached to an unanswered evaluation, and this must
                            // happen before createEvaluation, because addEssay reads the attached
                            // user answer when it builds each text box.
                            if (mEvaluationEntity.getEvaluationIsAnswered().equals("NO")) {
                                retrieveUserAnswer();
                            }
                            createEvaluation();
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

                // submit the answers
                case 7001:
                    mProgressLayout.setVisibility(View.VISIBLE);
                    LoginResult loginResult1 = UserManager.getInstance().getLoginUser();
                    QuestionAPI questionAPI1 = APIManager.createService(QuestionAPI.class);
                    Call<APIResponse> call1 = questionAPI1.answerEvaluation(
                            loginResult1.getUserId(),
                            loginResult1.getAccessToken(),
                            mQuestionEntity.getQuestionId(),
                            mEvaluationID,
                            "android",
                            mAnswersJSON
                    );

                    call1.enqueue(new APICallBack<APIResponse>(EvaluationContentActivity.this, mHandler, msg, true) {
                        @Override
                        public void onSuccess(APIResponse apiResponse, Response response) {
                            // Marking the entity answered means the next storeUserAnswer, on
                            // reload or in onDestroy, removes this evaluation's draft instead of
                            // saving it again.
                            mEvaluationEntity.setEvaluationIsAnswered("YES");
                            refreshActivity();
                            // Sets a flag on QuestionContentActivity so that it knows its data
                            // changed.
                            QuestionContentActivity.setIsNeedToRefresh(true);
                        }
                    });
                    break;

                // load the evaluation from history (read only)
                case 7002:
                    mProgressLayout.setVisibility(View.VISIBLE);
                    LoginResult loginResult3 = UserManager.getInstance().getLoginUser();
                    HistoryAPI historyAPI = APIManager.createService(HistoryAPI.class);
                    Call<EvaluationResult> call3 = historyAPI.consoleEvaluation(
                            loginResult3.getUserId(),
                            loginResult3.getAccessToken(),
                            mQuestionEntity.getQuestionId(),
                            mEvaluationID
                    );

                    call3.enqueue(new APICallBack<EvaluationResult>(EvaluationContentActivity.this, mHandler, msg, true) {
                        @Override
                        public void onSuccess(EvaluationResult evaluationResult, Response response) {
                            // Read-only path: unlike 7000, it neither saves drafts nor clears old
                            // views, and it hides the confirm button instead of disabling it.
                            mEvaluationEntity = evaluationResult.getEvaluation();
                            Picasso.with(EvaluationContentActivity.this).load(mEvaluationEntity.getEvaluationProfileIcon())
                                    .transform(Utils.getCircleImageTransformation(mEvaluationProfileIcon))
                                    .placeholder(R.drawable.progress_image)
                                    .error(R.drawable.img_photo_empty)
                                    .into(mEvaluationProfileIcon);
                            mEvaluationName.setText(mEvaluationEntity.getEvaluationName());
                            if (mEvaluationEntity.getEvaluationIsAnswered().equals("YES")) {
                                mEvaluationComment.setText("已評論");
                                mEvaluationComment.setTextColor(getResources().getColor(R.color.colorWhite));
                                mEvaluationComment.setBackgroundResource(R.drawable.bg_tag_blue);
                            } else {
                                mEvaluationComment.setText("未評論");
                                mEvaluationComment.setTextColor(getResources().getColor(R.color.colorText2));
                                mEvaluationComment.setBackgroundResource(R.drawable.bg_tag_gray);
                            }
                            mConfirmButton.setVisibility(View.GONE);
                            createEvaluation();
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same extra is read again below to choose the toolbar icon, the listeners and which
        // load message to send, so the layout and the behaviour always match.
        if (getIntent().getBooleanExtra("IsHistory", false)) {
            setContentView(R.layout.activity_evaluation_content_history);
        } else {
            setContentView(R.layout.activity_evaluation_content);
        }
        ButterKnife.bind(this);

        mActivity = this;
        setSupportActionBar(mToolbar);
        // When an action bar is available, the home button shows as up navigation; a tap on the
        // navigation icon, set up next, simply finishes the activity.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Utils.setupUI(this, mMainScrollView);
        mEvaluationID = getIntent().getStringExtra("EvaluationID");
        mAnswersJSON = new JSONArray();
        mAnswersMap = new LinkedHashMap<>();

        // History mode gets its question from HistoryQuestionActivity and loads with 7002. The
        // editable mode gets it from QuestionContentActivity and loads with 7000. mQuestionEntity
        // must be set before either message is handled.
        if (getIntent().getBooleanExtra("IsHistory", false)) {
            mToolbar.setNavigationIcon(R.drawable.ic_indicator_back);
            mMainScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Adds a 2dp shadow under the app bar once content is scrolled off the top,
                    // and removes it at the top.
                    if (scrollY > 0) {
                        ViewCompat.setElevation(mAppBarLayout, Utils.dpToPx(EvaluationContentActivity.this, 2.0F));
                    } else {
                        ViewCompat.setElevation(mAppBarLayout, 0.0F);
                    }
                }
            });
            mQuestionEntity = HistoryQuestionActivity.getQuestionEntity();
            mHandler.sendMessage(mHandler.obtainMessage(7002));
        } else {
            mToolbar.setNavigationIcon(R.drawable.ic_indicator_back_w);
            mQuestionEntity = QuestionContentActivity.getQuestionEntity();
            mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);
            mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull sends 7000 with true, so the handler uses the refresh spinner; the
                    // first load below sends false.
                    mHandler.sendMessage(mHandler.obtainMessage(7000, true));
                }
            });
            mHandler.sendMessage(mHandler.obtainMessage(7000, false));
        }
    }

    /**
     * Walks the sub-questions in order and adds a score block, an essay block, or both, numbering
     * each block. For example, sub-questions [score+essay, essay-only, score-only] give titles 1
     * (score), 2 (essay), 3 (essay), 4 (score). A sub-question with neither flag set to "YES" gets
     * no block and no map entry.
     */
    private void createEvaluation() {
        ArrayList<EvaluationSubQuestionEntity> questions = mEvaluationEntity.getEvaluationSubQuestions();
        for (int i = 0; i < questions.size(); i++) {
            EvaluationSubQuestionEntity question = questions.get(i);
            if (question.getEvaluationSubQuestionIsScore().equals("YES") && question.getEvaluationSubQuestionIsEssay().equals("YES")) {
                question_count++;
                addScore(question);
                question_count++;
                addEssay(question);
            } else if (question.getEvaluationSubQuestionIsScore().equals("YES")) {
                question_count++;
                addScore(question);
            } else if (question.getEvaluationSubQuestionIsEssay().equals("YES")) {
                question_count++;
                addEssay(question);
            }
        }
    }

    /**
     * Builds one titled block holding an EvaluationScore widget and registers that widget as the
     * first view for the sub-question. When the evaluation is already answered, the widget's text
     * field and seek bar are disabled.
     */
    private void addScore(EvaluationSubQuestionEntity questionEntity) {
        View mainView = LayoutInflater.from(this).inflate(R.layout.layout_view_question, null);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 20dp bottom margin separates consecutive question blocks inside mMainLinearLayout.
        ll.bottomMargin = Utils.dpToPx(this, 20.0F);
        mainView.setLayoutParams(ll);

        TextView txtContentTitle = (TextView) mainView.findViewById(R.id.title_textView);
        txtContentTitle.setText(String.format(Locale.getDefault(), "%d.%s", question_count, getResources().getString(R.string.tip32)));
        TextView ContentDescription = (TextView) mainView.findViewById(R.id.description_textView);
        ContentDescription.setText(questionEntity.getEvaluationSubQuestionDescription());
        LinearLayout contentView = (LinearLayout) mainView.findViewById(R.id.question_linearLayout);
        EvaluationScore score = (EvaluationScore) LayoutInflater.from(this).inflate(R.layout.layout_view_evaluation_score, null);
        score.init(this, questionEntity);
        if (mEvaluationEntity.getEvaluationIsAnswered().equals("YES")) {
            score.getScoreEditText().setEnabled(false);
            score.getScoreSeekBar().setEnabled(false);
        }
        contentView.addView(score);
        ArrayList<View> arrayList = new ArrayList<>();
        arrayList.add(score);
        mAnswersMap.put(questionEntity, arrayList);
        mMainLinearLayout.addView(mainView);
    }

    /**
     * Builds one titled block holding a text box, prefilled from the sub-question's user answer
     * comment when one is attached.
     */
    private void addEssay(EvaluationSubQuestionEntity questionEntity) {
        View mainView = LayoutInflater.from(this).inflate(R.layout.layout_view_question, null);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.bottomMargin = Utils.dpToPx(this, 20.0F);
        mainView.setLayoutParams(ll);

        TextView txtContentTitle = (TextView) mainView.findViewById(R.id.title_textView);
        txtContentTitle.setText(String.format(Locale.getDefault(), "%d.%s", question_count, getResources().getString(R.string.tip31)));
        TextView ContentDescription = (TextView) mainView.findViewById(R.id.description_textView);
        ContentDescription.setText(questionEntity.getEvaluationSubQuestionDescription());
        LinearLayout contentView = (LinearLayout) mainView.findViewById(R.id.question_linearLayout);

        EditText editText = Utils.addEditText(this, "請在此作答");
        if (questionEntity.getEvaluationSubQuestionUserAnswer() != null) {
            EvaluationUserAnswer evaluationUserAnswer = questionEntity.getEvaluationSubQuestionUserAnswer();
            editText.setText(evaluationUserAnswer.getEvaluationUserAnswerComment());
        }
        if (mEvaluationEntity.getEvaluationIsAnswered().equals("YES")) {
            editText.setEnabled(false);
        }
        contentView.addView(editText);
        // For a score-plus-essay sub-question addScore has already stored a list under this same
        // entity object, so the text box is appended after the score widget; otherwise a new
        // one-element list is created.
        if (mAnswersMap.containsKey(questionEntity)) {
            ArrayList<View> arrayList = mAnswersMap.get(questionEntity);
            arrayList.add(editText);
            mAnswersMap.put(questionEntity, arrayList);
        } else {
            ArrayList<View> arrayList = new ArrayList<>();
            arrayList.add(editText);
            mAnswersMap.put(questionEntity, arrayList);
        }
        mMainLinearLayout.addView(mainView);
    }

    /**
     * Brings the screen into the answered state after a successful submit: the tag switches to the
     * answered style, and every score widget and text box in mAnswersMap, plus the confirm button,
     * is disabled.
     */
    private void refreshActivity() {
        mEvaluationComment.setText("已評論");
        mEvaluationComment.setTextColor(getResources().getColor(R.color.colorWhite));
        mEvaluationComment.setBackgroundResource(R.drawable.bg_tag_blue);
        for (EvaluationSubQuestionEntity key : mAnswersMap.keySet()) {
            ArrayList<View> value = mAnswersMap.get(key);
            if (key.getEvaluationSubQuestionIsScore().equals("YES") && key.getEvaluationSubQuestionIsEssay().equals("YES")) {
                for (int i = 0; i < value.size(); i++) {
                    View view = value.get(i);
                    if (view instanceof EvaluationScore) {
                        EvaluationScore score = (EvaluationScore) view;
                        score.getScoreEditText().setEnabled(false);
                        score.getScoreSeekBar().setEnabled(false);
                    } else if (view instanceof EditText) {
                        EditText editText = (EditText) view;
                        editText.setEnabled(false);
                    }
                }
            } else if (key.getEvaluationSubQuestionIsScore().equals("YES")) {
                // Single-type entries hold exactly one view, so index 0 is the only input to lock.
                EvaluationScore score = (EvaluationScore) value.get(0);
                score.getScoreEditText().setEnabled(false);
                score.getScoreSeekBar().setEnabled(false);
            } else if (key.getEvaluationSubQuestionIsEssay().equals("YES")) {
                EditText editText = (EditText) value.get(0);
                editText.setEnabled(false);
            }
        }
        mConfirmButton.setEnabled(false);
    }

    /**
     * Returns false and shows an incomplete-answer dialog at the first essay box whose text is
     * empty or only whitespace. Score widgets are not checked, so a score-only evaluation always
     * passes.
     */
    private boolean detectUserAnswer() {
        for (EvaluationSubQuestionEntity key : mAnswersMap.keySet()) {
            if (key.getEvaluationSubQuestionIsEssay().equals("YES")) {
                ArrayList<View> value = mAnswersMap.get(key);
                for (int i = 0; i < value.size(); i++) {
                    View view = value.get(i);
                    if (view instanceof EditText) {
                        EditText editText = (EditText) view;
                        if (editText.getText().toString().trim().isEmpty()) {
                            Utils.creatDialogWithTitle(this, "作答不完全", "請確認每一題都有作答", "繼續作答");
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Rebuilds mAnswersJSON from scratch, so a second submit does not append duplicates. Each
     * sub-question becomes {"id","answer","score"}. Score-only sends answer as JSON null, and
     * essay-only sends score as JSON null.
     */
    private void addUserAnswer() {
        mAnswersJSON = new JSONArray();
        for (EvaluationSubQuestionEntity key : mAnswersMap.keySet()) {
            JSONObject jsonObject = new JSONObject();
            ArrayList<View> value = mAnswersMap.get(key);
            if (key.getEvaluationSubQuestionIsScore().equals("YES") && key.getEvaluationSubQuestionIsEssay().equals("YES")) {
                // Both values default to an empty string, so a missing view is sent as "" rather
                // than null.
                String answer = "", score = "";
                for (int i = 0; i < value.size(); i++) {
                    View view = value.get(i);
                    if (view instanceof EvaluationScore) {
                        score = ((EvaluationScore) view).getScore();
                    } else if (view instanceof EditText) {
                        answer = ((EditText) view).getText().toString();
                    }
                }
                try {
                    jsonObject.put("id", key.getEvaluationSubQuestionId());
                    jsonObject.put("answer", answer);
                    jsonObject.put("score", score);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (key.getEvaluationSubQuestionIsScore().equals("YES")) {
                EvaluationScore score = (EvaluationScore) value.get(0);
                try {
                    jsonObject.put("id", key.getEvaluationSubQuestionId());
                    jsonObject.put("answer", JSONObject.NULL);
                    jsonObject.put("score", score.getScore());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (key.getEvaluationSubQuestionIsEssay().equals("YES")) {
                EditText editText = (EditText) value.get(0);
                try {
                    jsonObject.put("id", key.getEvaluationSubQuestionId());
                    jsonObject.put("answer", editText.getText().toString());
                    jsonObject.put("score", JSONObject.NULL);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            mAnswersJSON.put(jsonObject);
        }
    }

    /**
     * Follows the stored draft tree (course id, then question id, then evaluation id) to this
     * evaluation's sub-question drafts. It then attaches a new EvaluationUserAnswer to every
     * sub-question that has a draft, copying only non-empty answer and score strings. It also
     * leaves mStoreAnswer pointing at the draft map, which storeUserAnswer writes into later.
     */
    private void retrieveUserAnswer() {
        HashMap courseMap = Utils.getStoreAnswer();
        HashMap questionMap = Utils.getCourseDrafts(courseMap, CourseActivity.getCourseEntity().getCourseId());
        LinkedTreeMap subQuestionMap = Utils.getQuestionDraft(questionMap, mQuestionEntity.getQuestionId());
        mStoreAnswer = Utils.getEvaluationDraft(subQuestionMap, mEvaluationID);

        ArrayList<EvaluationSubQuestionEntity> arrayList = mEvaluationEntity.getEvaluationSubQuestions();
        for (int i = 0; i < arrayList.size(); i++) {
            EvaluationSubQuestionEntity evaluationSubQuestionEntity = arrayList.get(i);
            if (mStoreAnswer.containsKey(evaluationSubQuestionEntity.getEvaluationSubQuestionId())) {
                LinkedTreeMap linkedTreeMap = mStoreAnswer.get(evaluationSubQuestionEntity.getEvaluationSubQuestionId());
                String answer = (String) linkedTreeMap.get("answer");
                String score = (String) linkedTreeMap.get("score");
                EvaluationUserAnswer evaluationUserAnswer = new EvaluationUserAnswer();
                if (answer != null && !answer.isEmpty()) {
                    evaluationUserAnswer.setEvaluationUserAnswerComment(answer);
                }
                if (score != null && !score.isEmpty()) {
                    evaluationUserAnswer.setEvaluationUserAnswerScore(score);
                }
                evaluationSubQuestionEntity.setEvaluationSubQuestionUserAnswer(evaluationUserAnswer);
            }
        }
    }

    /**
     * Saves the current inputs back into the draft tree and persists the whole tree with Hawk
     * under KEY_SELECTED_COURSE. An unanswered evaluation gets its drafts refreshed; an answered
     * one has its draft entry removed.
     */
    private void storeUserAnswer() {
        // nothing to store if the evaluation was never loaded
        if (!getIntent().getBooleanExtra("IsHistory", false) && mEvaluationEntity != null) {
            HashMap courseMap = Utils.getStoreAnswer();
            HashMap questionMap = Utils.getCourseDrafts(courseMap, CourseActivity.getCourseEntity().getCourseId());
            LinkedTreeMap subQuestionMap = Utils.getQuestionDraft(questionMap, mQuestionEntity.getQuestionId());

            if (mEvaluationEntity.getEvaluationIsAnswered().equals("NO")) {
                for (EvaluationSubQuestionEntity key : mAnswersMap.keySet()) {
                    LinkedTreeMap linkedTreeMap = new LinkedTreeMap();
                    ArrayList<View> value = mAnswersMap.get(key);
                    // Score-plus-essay stores both keys, even when empty. Score-only stores just
                    // "score" and essay-only just "answer", which matches the keys
                    // retrieveUserAnswer reads back.
                    if (key.getEvaluationSubQuestionIsScore().equals("YES") && key.getEvaluationSubQuestionIsEssay().equals("YES")) {
                        String answer = "", score = "";
                        for (int i = 0; i < value.size(); i++) {
                            View view = value.get(i);
                            if (view instanceof EvaluationScore) {
                                score = ((EvaluationScore) view).getScore();
                            } else if (view instanceof EditText) {
                                answer = ((EditText) view).getText().toString();
                            }
                        }
                        linkedTreeMap.put("answer", answer);
                        linkedTreeMap.put("score", score);
                    } else if (key.getEvaluationSubQuestionIsScore().equals("YES")) {
                        linkedTreeMap.put("score", ((EvaluationScore) value.get(0)).getScore());
                    } else if (key.getEvaluationSubQuestionIsEssay().equals("YES")) {
                        linkedTreeMap.put("answer", ((EditText) value.get(0)).getText().toString());
                    }
                    if (linkedTreeMap.size() > 0) {
                        mStoreAnswer.put(key.getEvaluationSubQuestionId(), linkedTreeMap);
                    }
                }
                // The evaluation draft is attached only when it holds at least one sub-question
                // entry, so an evaluation with no input views adds no empty entry.
                if (mStoreAnswer.size() > 0) {
                    subQuestionMap.put(mEvaluationID, mStoreAnswer);
                }
            } else {
                subQuestionMap.remove(mEvaluationID);
            }
            // Writes each level back into its parent before the Hawk save, so the persisted tree
            // contains the updated evaluation draft.
            questionMap.put(mQuestionEntity.getQuestionId(), subQuestionMap);
            courseMap.put(CourseActivity.getCourseEntity().getCourseId(), questionMap);
            Hawk.put(Resources.KEY_SELECTED_COURSE, courseMap);
        }
    }

    @Override
    protected void onDestroy() {
        // Drafts are saved while the input views still exist, and then any queued handler messages
        // are dropped so that no load or submit starts after destruction.
        storeUserAnswer();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick(R.id.confirm_button)
    public void onClick() {
        // The confirm dialog opens only when every essay box has text; the dialog's confirm action
        // comes back through onCorrectClick.
        if (detectUserAnswer()) {
            ConfirmDialogFragment dialogFragment = ConfirmDialogFragment.newInstance(8);
            dialogFragment.show(getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    public void onCorrectClick() {
        // The JSON must be built here, before 7001 is queued, because the handler sends whatever
        // mAnswersJSON holds when the message is handled.
        addUserAnswer();
        mHandler.sendMessage(mHandler.obtainMessage(7001));
    }
}
