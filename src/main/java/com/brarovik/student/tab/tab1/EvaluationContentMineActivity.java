/*
 * Shows the signed-in user's own evaluation for one question: a header with profile icon, name,
 * average score and rank, followed by one card per scored or essay sub-question. onCreate picks
 * the live or history layout from the IsHistory extra, takes the question from the opening
 * activity's static getter, and posts message 7000 (live) or 7001 (history) to mHandler. The
 * handler makes the API call, and its success callback fills the header and calls
 * createEvaluation. createEvaluation numbers the sub-questions through the shared mQuestionCount
 * and builds each card with addScore or addEssay. In the live layout, pull-to-refresh posts 7000
 * again to reload.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.brarovik.pulltorefreshlayoutlib.PullToRefreshLayout;
import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.HistoryAPI;
import com.brarovik.student.api.QuestionAPI;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.question.EvaluationEntity;
import com.brarovik.student.entity.question.EvaluationMineScoreEntity;
import com.brarovik.student.entity.question.EvaluationResult;
import com.brarovik.student.entity.question.EvaluationSubQuestionEntity;
import com.brarovik.student.entity.question.QuestionEntity;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.tab.tab3.HistoryQuestionActivity;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class EvaluationContentMineActivity extends AppCompatActivity {
    /**
     * Not bound by Butter Knife because only the live layout has it. It stays null in history
     * mode, so only code reached from the live branch may use it.
     */
    PullToRefreshLayout mPullToRefreshLayout;
    @BindView(R.id.appBarLayout) AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.progressLayout) RelativeLayout mProgressLayout;
    @BindView(R.id.main_linearLayout) LinearLayout mMainLinearLayout;
    @BindView(R.id.mainLayout) NestedScrollView mMainScrollView;
    @BindView(R.id.evaluation_profile_icon) ImageView mEvaluationProfileIcon;
    @BindView(R.id.evaluation_name) TextView mEvaluationName;
    @BindView(R.id.average_rank_view) LinearLayout mAverageRankView;
    @BindView(R.id.evaluation_average) TextView mEvaluationAverage;
    @BindView(R.id.evaluation_rank) TextView mEvaluationRank;

    /**
     * Set once in onCreate after binding; the handler checks it before acting on any message.
     */
    private EvaluationContentMineActivity mActivity;
    private String mEvaluationID;
    private EvaluationEntity mEvaluationEntity;
    /**
     * Running card number shared by createEvaluation, addScore and addEssay. The add methods read
     * it for their titles, so it must be incremented before each call.
     */
    private int mQuestionCount;
    private QuestionEntity mQuestionEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before ButterKnife.bind, which looks its views up in the
        // inflated hierarchy.
        if(getIntent().getBooleanExtra("IsHistory", false)){
            setContentView(R.layout.activity_evaluation_content_mine_history);
        }else{
            setContentView(R.layout.activity_evaluation_content_mine);
        }

        ButterKnife.bind(this);
        mActivity = this;

        setSupportActionBar(mToolbar);
        if (getActionBar() != null)
            getActionBar().setDisplayHomeAsUpEnabled(true);

        // Both layouts finish the activity when the toolbar's navigation icon is tapped.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Utils.setupUI(this, mMainScrollView);
        // Identifies which evaluation to load. It is passed as-is to whichever API call runs.
        mEvaluationID = getIntent().getStringExtra("EvaluationID");

        // History mode uses the history layout with no pull-to-refresh and a different back icon.
        // Its app bar casts a shadow only while the content is scrolled.
        if(getIntent().getBooleanExtra("IsHistory", false)){
            mToolbar.setNavigationIcon(R.drawable.ic_indicator_back);
            mMainScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY,
                                           int oldScrollX, int oldScrollY) {
                    // Any downward scroll gives the app bar a 2dp elevation; returning to scrollY
                    // 0 removes it.
                    if(scrollY>0) {
                        ViewCompat.setElevation(mAppBarLayout, Utils.dpToPx(EvaluationContentMineActivity.this, 2));
                    }else {
                        ViewCompat.setElevation(mAppBarLayout, 0);
                    }
                }
            });

            // The question is read from a static getter on the activity that opened this one, so
            // that activity must have set it before launching. It is read once here and used by
            // the API call.
            mQuestionEntity = HistoryQuestionActivity.getQuestionEntity();

            // CallAPI: load history evaluation content
            mHandler.sendMessage(mHandler.obtainMessage(7001));
        }else{
            mToolbar.setNavigationIcon(R.drawable.ic_indicator_back_w);
            mQuestionEntity = QuestionContentActivity.getQuestionEntity();

            // Refresh posts 7000 with true, so the handler shows the pull-to-refresh spinner
            // instead of the full-screen progress layout.
            mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.pullToRefreshLayout);
            mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    mHandler.sendMessage(mHandler.obtainMessage(7000, true));
                }
            });

            // CallAPI: load evaluation content
            mHandler.sendMessage(mHandler.obtainMessage(7000, false));
        }
    }

    @Override
    protected void onDestroy() {
        // Discards pending 7000/7001 messages so none are handled after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Created with no Looper argument, so it handles messages on the thread that constructed the
     * activity. Message 7000 loads the live evaluation and carries a Boolean reload flag in
     * msg.obj. Message 7001 loads the history evaluation.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(final Message msg){
            // A message can still be queued after finish() has been called, for example a refresh
            // posted just before back is pressed. Returning early keeps it from touching the views
            // of an activity that is going away.
            if(mActivity == null || mActivity.isFinishing())
                return;

            switch (msg.what){
                // evaluation content; msg.obj tells whether this is a pull-to-refresh reload
                case 7000:
                    // msg.obj must be a Boolean, and every 7000 sender in this class passes one.
                    // true reuses the pull-to-refresh spinner; false shows the full-screen
                    // progress layout.
                    boolean isReload = (Boolean)msg.obj;
                    if(isReload) {
                        mPullToRefreshLayout.setRefreshing(true);
                    }else{
                        mProgressLayout.setVisibility(View.VISIBLE);
                    }

                    // Both loads send the logged-in user's id and access token along with the
                    // question id and the evaluation id.
                    LoginResult loginResult = UserManager.getInstance().getLoginUser();

                    QuestionAPI questionAPI = APIManager.createService(QuestionAPI.class);
                    Call<EvaluationResult> call = questionAPI.evaluation(
                            loginResult.getUserId(),
                            loginResult.getAccessToken(),
                            mQuestionEntity.getQuestionId(),
                            mEvaluationID);
                    call.enqueue(new APICallBack<EvaluationResult>(EvaluationContentMineActivity.this, mHandler, msg, true) {
                        @Override
                        public void onSuccess(EvaluationResult evaluationResult, Response response) {
                            if(isReload) {
                                mPullToRefreshLayout.setRefreshing(false);
                            }

                            // Clears the cards from any previous load, so a reload does not append
                            // a second copy of every sub-question.
                            mMainLinearLayout.removeAllViews();
                            mEvaluationEntity = evaluationResult.getEvaluation();

                            Picasso.with(EvaluationContentMineActivity.this).load(mEvaluationEntity.getEvaluationProfileIcon())
                                    .transform(Utils.getCircleImageTransformation(mEvaluationProfileIcon))
                                    .placeholder(R.drawable.progress_image).error(R.drawable.img_photo_empty)
                                    .into(mEvaluationProfileIcon);
                            mEvaluationName.setText(mEvaluationEntity.getEvaluationName());
                            // An average of exactly "0" hides the average/rank row, and any other
                            // value shows it. The row is made visible again explicitly because a
                            // reload can follow a load that hid it.
                            if(mEvaluationEntity.getEvaluationAveragePoint()!=null &&
                                    mEvaluationEntity.getEvaluationAveragePoint().equals("0")){
                                mAverageRankView.setVisibility(View.GONE);
                            }else{
                                mAverageRankView.setVisibility(View.VISIBLE);
                                // For example, an average of "85" is shown as "85分".
                                mEvaluationAverage.setText(String.format("%s分", mEvaluationEntity.getEvaluationAveragePoint()));
                                mEvaluationRank.setText(mEvaluationEntity.getEvaluationRank());
                            }

                            createEvaluation();
                        }

                        @Override
                        protected void onFail(int errorRId) {
                            // On failure the reload spinner is stopped as well before the base
                            // class handles the error.
                            if (isReload) {
                                mPullToRefreshLayout.setRefreshing(false);
                            }
                            super.onFail(errorRId);
                        }
                    });
                    break;
                // history evaluation content
                case 7001:
                    // History mode loads only once, so it has no reload flag and does not clear
                    // mMainLinearLayout before building the cards.
                    mProgressLayout.setVisibility(View.VISIBLE);

                    LoginResult loginResult2 = UserManager.getInstance().getLoginUser();

                    HistoryAPI historyAPI = APIManager.createService(HistoryAPI.class);
                    Call<EvaluationResult> call2 = historyAPI.consoleEvaluation(
                            loginResult2.getUserId(),
                            loginResult2.getAccessToken(),
                            mQuestionEntity.getQuestionId(),
                            mEvaluationID);
                    call2.enqueue(new APICallBack<EvaluationResult>(EvaluationContentMineActivity.this, mHandler, msg, true) {
                        @Override
                        public void onSuccess(EvaluationResult evaluationResult, Response response) {
                            mEvaluationEntity = evaluationResult.getEvaluation();

                            Picasso.with(EvaluationContentMineActivity.this).load(mEvaluationEntity.getEvaluationProfileIcon())
                                    .transform(Utils.getCircleImageTransformation(mEvaluationProfileIcon))
                                    .placeholder(R.drawable.progress_image).error(R.drawable.img_photo_empty)
                                    .into(mEvaluationProfileIcon);
                            mEvaluationName.setText(mEvaluationEntity.getEvaluationName());
                            // This branch only hides the row. It never sets it VISIBLE, so when
                            // the average is not "0" the row keeps its initial visibility from the
                            // history layout.
                            if(mEvaluationEntity.getEvaluationAveragePoint()!=null &&
                                    mEvaluationEntity.getEvaluationAveragePoint().equals("0")){
                                mAverageRankView.setVisibility(View.GONE);
                            }else{
                                mEvaluationAverage.setText(String.format("%s分", mEvaluationEntity.getEvaluationAveragePoint()));
                                mEvaluationRank.setText(mEvaluationEntity.getEvaluationRank());
                            }

                            createEvaluation();
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Walks the sub-questions in order and appends their cards to mMainLinearLayout. The flags are
     * compared with "YES" exactly, and a sub-question with neither flag gets no card and no
     * number. For example, flags (score+essay, score, essay, neither) produce cards 1 score, 2
     * essay, 3 score, 4 essay.
     */
    private void createEvaluation(){
        // Reset here so that numbering starts again at 1 on every reload.
        mQuestionCount = 0;
        ArrayList<EvaluationSubQuestionEntity> questions = mEvaluationEntity.getEvaluationSubQuestions();
        for(int i=0; i<questions.size(); i++){
            EvaluationSubQuestionEntity question = questions.get(i);
            if(question.getEvaluationSubQuestionIsScore().equals("YES") &&
                    question.getEvaluationSubQuestionIsEssay().equals("YES")){
                // 多重題型
                ++mQuestionCount;
                addScore(question);
                ++mQuestionCount;
                addEssay(question);
            }else if(question.getEvaluationSubQuestionIsScore().equals("YES")){
                // 評分題
                ++mQuestionCount;
                addScore(question);
            }else if(question.getEvaluationSubQuestionIsEssay().equals("YES")) {
                // 回答問題
                ++mQuestionCount;
                addEssay(question);
            }
        }
    }

    /**
     * Builds one card for a scored sub-question: the title "n." plus tip32, the description, and
     * then either one row per score entry under an average subtitle, or a centered tip24
     * placeholder when the list is null or empty.
     */
    private void addScore(EvaluationSubQuestionEntity questionEntity){
        //region 題目顯示View
        View mainView = LayoutInflater.from(this).inflate(R.layout.layout_view_question, null);
        // The card is inflated with no parent, so its root layout params are dropped and must be
        // set here. The 20dp bottom margin separates consecutive cards.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.bottomMargin = Utils.dpToPx(this, 20);
        mainView.setLayoutParams(ll);

        TextView txtContentTitle = (TextView) mainView.findViewById(R.id.title_textView);
        // For example, with mQuestionCount at 3 the title reads "3." followed by the tip32 string.
        // The default locale only affects how the number is formatted.
        txtContentTitle.setText(String.format(Locale.getDefault(),"%d.%s", mQuestionCount, getResources().getString(R.string.tip32)));
        TextView txtSubTitle = (TextView) mainView.findViewById(R.id.subtitle_textView);
        TextView ContentDescription = (TextView) mainView.findViewById(R.id.description_textView);
        ContentDescription.setText(questionEntity.getEvaluationSubQuestionDescription());
        LinearLayout contentView = (LinearLayout) mainView.findViewById(R.id.question_linearLayout);
        //endregion

        //region 匯入子題目
        ArrayList<EvaluationMineScoreEntity> scores = questionEntity.getEvaluationSubQuestionScores();
        if(scores != null && !scores.isEmpty()) {
            // The subtitle is the average label followed by the sub-question's points. When there
            // are no scores it is left unset.
            txtSubTitle.setText(String.format(Locale.getDefault(), "%s%s", getString(R.string.average),
                    questionEntity.getEvaluationSubQuestionPoints()));
            for (int i=0;i<scores.size();i++) {
                EvaluationMineScoreEntity evaluationMineScoreEntity = scores.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.layout_view_evaluation_mine_score, null);
                ((TextView) view.findViewById(R.id.description)).setText(evaluationMineScoreEntity.getEvaluationMineDescription());
                ((TextView) view.findViewById(R.id.amount)).setText(String.format("%s%s", evaluationMineScoreEntity.getEvaluationMineAmount(), getString(R.string.point)));
                // Only the last row gets 20dp padding on the left, right and bottom, which closes
                // off the card. With a single score, the first row is also the last.
                if (i == scores.size() - 1) {
                    view.setPadding(Utils.dpToPx(this, 20), 0, Utils.dpToPx(this, 20), Utils.dpToPx(this, 20));
                }
                contentView.addView(view);
            }
        }else{
            // Placeholder for when there are no scores. Its 20dp side and bottom margins line up
            // with the padding of a last score row.
            TextView textView = new TextView(this);
            textView.setPadding(Utils.dpToPx(this, 10), Utils.dpToPx(this, 10), Utils.dpToPx(this, 10),
                    Utils.dpToPx(this, 10));
            textView.setTextSize(16);
            textView.setTextColor(getResources().getColor(R.color.colorText3));
            textView.setText(R.string.tip24);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(Utils.dpToPx(this, 20), 0, Utils.dpToPx(this, 20), Utils.dpToPx(this, 20));
            textView.setLayoutParams(params);
            contentView.addView(textView);
        }
        //endregion

        mMainLinearLayout.addView(mainView);
    }

    /**
     * Builds the same card structure as addScore for an essay sub-question, with the tip31 title,
     * one text line per comment, or a tip25 placeholder when there are no comments.
     */
    private void addEssay(EvaluationSubQuestionEntity questionEntity){
        //region 題目顯示View
        View mainView = LayoutInflater.from(this).inflate(R.layout.layout_view_question, null);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.bottomMargin = Utils.dpToPx(this, 20);
        mainView.setLayoutParams(ll);

        TextView txtContentTitle = (TextView) mainView.findViewById(R.id.title_textView);
        txtContentTitle.setText(String.format(Locale.getDefault(),"%d.%s", mQuestionCount, getResources().getString(R.string.tip31)));
        TextView txtSubTitle = (TextView) mainView.findViewById(R.id.subtitle_textView);
        TextView ContentDescription = (TextView) mainView.findViewById(R.id.description_textView);
        ContentDescription.setText(questionEntity.getEvaluationSubQuestionDescription());
        LinearLayout contentView = (LinearLayout) mainView.findViewById(R.id.question_linearLayout);
        //endregion

        //region 匯入子題目
        ArrayList<String> comments = questionEntity.getEvaluationSubQuestionComments();
        if(comments != null && !comments.isEmpty()) {
            // The subtitle is the comment count; for example, 3 comments give "3" followed by the
            // comment_number string.
            txtSubTitle.setText(String.format(Locale.getDefault(), "%d%s", comments.size(),
                    getString(R.string.comment_number)));
            for (int i=0;i<comments.size();i++) {
                TextView textView = Utils.addEvaluationMineText(this, comments.get(i));
                if (i == comments.size() - 1) {
                    // The cast requires Utils.addEvaluationMineText to return a view that already
                    // carries LinearLayout.LayoutParams. Only the last comment gets a 20dp bottom
                    // margin, which closes off the card.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    params.bottomMargin = Utils.dpToPx(this, 20);
                    textView.setLayoutParams(params);
                }
                contentView.addView(textView);
            }
        }else{
            // Placeholder for when the comment list is null or empty, styled and spaced the same
            // way as the tip24 placeholder in addScore.
            TextView textView = new TextView(this);
            textView.setPadding(Utils.dpToPx(this, 10), Utils.dpToPx(this, 10), Utils.dpToPx(this, 10),
                    Utils.dpToPx(this, 10));
            textView.setTextSize(16);
            textView.setTextColor(getResources().getColor(R.color.colorText3));
            textView.setText(R.string.tip25);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(Utils.dpToPx(this, 20), 0, Utils.dpToPx(this, 20), Utils.dpToPx(this, 20));
            textView.setLayoutParams(params);
            contentView.addView(textView);
        }
        //endregion

        mMainLinearLayout.addView(mainView);
    }

}
