/*
 * Shows one past question in read-only form. It takes the question summary passed in the launching
 * intent, asks the history service for the full question, and builds the screen from the response
 * inside one vertical container. onCreate queues message 7000 on mHandler. The handler makes the
 * request, and its success callback stores the result in the static mQuestionEntity, then adds an
 * optional group card followed by either an evaluation block or a question block. The question
 * builders read that shared field and pass each answer container to addChoice or addEssay through
 * the view's tag, so the tag must be set before those calls.
 */
package com.brarovik.student.tab.tab3;

import android.content.Intent;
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.brarovik.student.R;
import com.brarovik.student.adapter.EvaluationListAdapter;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.HistoryAPI;
import com.brarovik.student.common.PhotoViewActivity;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.group.GroupEntity;
import com.brarovik.student.entity.history.ConsoleQuestionResult;
import com.brarovik.student.entity.question.OptionEntity;
import com.brarovik.student.entity.question.QuestionEntity;
import com.brarovik.student.entity.question.QuestionListEntity;
import com.brarovik.student.entity.question.SubEvaluationEntity;
import com.brarovik.student.entity.question.SubQuestionEntity;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.tab.GroupInfoActivity;
import com.brarovik.student.view.OptionRadioButton;
import com.brarovik.student.view.OptionRadioButtonGroup;
import com.brarovik.student.view.SoundPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen for a single answered question. The answer widgets built here are disabled or made
 * unclickable, so they only display the stored answers, correctness marks and scores.
 */
public class HistoryQuestionActivity extends AppCompatActivity {

    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.main_linearLayout)
    LinearLayout mMainLinearLayout;

    @BindView(R.id.progressLayout)
    RelativeLayout mProgressLayout;
    @BindView(R.id.mainLayout)
    NestedScrollView mScrollView;


    /**
     * Set to this in onCreate. The handler checks it before doing any work, so a message that
     * arrives before onCreate or while the activity is finishing is dropped.
     */
    private HistoryQuestionActivity mActivity;
    /**
     * Summary read from the intent extra "QuestionListEntity". Its id selects the question to
     * fetch, and its description becomes the title.
     */
    private QuestionListEntity mQuestionListEntity;


    /**
     * Static, so it outlives this activity instance and is replaced by each successful load. Other
     * classes read it through getQuestionEntity, and every builder method below reads it directly
     * instead of taking it as a parameter.
     */
    private static QuestionEntity mQuestionEntity;


    /**
     * Only message code 7000 is handled: it starts the network load of the question. Any other
     * code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }

            switch (msg.what) {

                // Shows the progress overlay and then requests the full question. The request
                // sends the logged-in user's id and access token together with the id of the
                // question from the intent.
                case 7000:

                    mProgressLayout.setVisibility(View.VISIBLE);
                    UserManager um = UserManager.getInstance();
                    LoginResult lr = um.getLoginUser();
                    HistoryAPI historyAPI = APIManager.createService(HistoryAPI.class);

                    Call<ConsoleQuestionResult> call = historyAPI.consoleQuestion(lr.getUserId(), lr.getAccessToken(), mQuestionListEntity.getQuestionId());
                    // APICallBack receives this activity, the handler and the original message
                    // along with the flag true. onSuccess turns the response into views; onFail
                    // only defers to the base class.
                    call.enqueue(new APICallBack<ConsoleQuestionResult>(HistoryQuestionActivity.this, mHandler, msg, true) {
                        @Override
                        public void onSuccess(ConsoleQuestionResult consoleQuestionResult, Response response) {

                            // The group card is built first, so it becomes the first child of
                            // mMainLinearLayout. A question type of "evaluation" gets the
                            // evaluation layout, and every other type goes through createQuestion.
                            mQuestionEntity = consoleQuestionResult.getQuestion();

                            if(mQuestionEntity.getQuestionGroup()!=null)
                                createGroupInfo();

                            if (mQuestionEntity.getQuestionType().equals("evaluation")) {
                                createEvaluation();
                            } else {
                                createQuestion();
                            }
                        }

                        @Override
                        protected void onFail(int errorRId) {
                            super.onFail(errorRId);
                        }
                    });

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_question);
        ButterKnife.bind(this);
        mActivity = this;

        setSupportActionBar(mToolbar);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The back arrow in the toolbar simply finishes this activity.
        mToolbar.setNavigationIcon(R.drawable.ic_indicator_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Adds a 2dp shadow under the app bar as soon as the content scrolls down by any amount.
        // The shadow is removed again when the content returns to the very top (scrollY 0).
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 0) {
                    ViewCompat.setElevation(mAppBarLayout, Utils.dpToPx(HistoryQuestionActivity.this, 2));
                } else {
                    ViewCompat.setElevation(mAppBarLayout, 0);
                }
            }
        });

        // Precondition: the launching intent must carry a serializable QuestionListEntity under
        // this key. It is dereferenced right away to set the title, and later to build the
        // request.
        mQuestionListEntity = (QuestionListEntity) getIntent().getSerializableExtra("QuestionListEntity");

        setTitle(mQuestionListEntity.getQuestionDescription());

        // The load runs through the handler, not inline, so it uses the same message path that
        // APICallBack is given.
        mHandler.sendMessage(mHandler.obtainMessage(7000));
    }

    @Override
    protected void onDestroy() {
        // Drops any queued message so that a pending load does not start after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Inflates a card showing the group name with a 20dp bottom margin and appends it to the main
     * layout. Tapping the card opens GroupInfoActivity with IsHistory set to true and the group
     * entity attached. The caller invokes this only when the question has a group.
     */
    private void createGroupInfo() {
        View group = LayoutInflater.from(this).inflate(R.layout.layout_view_group_info, null);
        LinearLayout.LayoutParams recycleLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        recycleLP.bottomMargin = Utils.dpToPx(this, 20);
        group.setLayoutParams(recycleLP);

        final GroupEntity groupEntity = mQuestionEntity.getQuestionGroup();
        ((TextView) group.findViewById(R.id.group_info_name)).setText(groupEntity.getGroupName());
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HistoryQuestionActivity.this, GroupInfoActivity.class);
                intent.putExtra("IsHistory", true);
                intent.putExtra("GroupEntity", groupEntity);
                startActivity(intent);
            }
        });

        mMainLinearLayout.addView(group);

    }

    /**
     * Builds the evaluation header from the shared question layout. The subtitle is hidden but
     * still takes up space, the question-level tags and description are added, and then one or two
     * evaluation lists follow.
     */
    private void createEvaluation() {
        View head = LayoutInflater.from(this).inflate(R.layout.layout_view_question, null);
        TextView titleTV = (TextView) head.findViewById(R.id.title_textView);
        TextView subTitleTV = (TextView) head.findViewById(R.id.subtitle_textView);
        titleTV.setText(R.string.evaluation_question);
        subTitleTV.setVisibility(View.INVISIBLE);

        checkQuestionTag(head);

        TextView descriptionTV = (TextView) head.findViewById(R.id.description_textView);
        descriptionTV.setText(mQuestionEntity.getQuestionDescription());

        mMainLinearLayout.addView(head);


        // A "personal" answer type gets one list of type 0. Any other answer type gets a list of
        // type 1, plus a list of type 2 for inner evaluations when there are any.
        if (mQuestionEntity.getQuestionAnswerType().equals("personal")) {
            //不公開

            mMainLinearLayout.addView(createEvaluationRecyclerView(0, mQuestionEntity.getQuestionSubEvaluations()));

        } else {
            //公開

            mMainLinearLayout.addView(createEvaluationRecyclerView(1, mQuestionEntity.getQuestionSubEvaluations()));

            if (mQuestionEntity.getQuestionInnerEvaluations() != null && mQuestionEntity.getQuestionInnerEvaluations().size() > 0) {
                mMainLinearLayout.addView(createEvaluationRecyclerView(2, mQuestionEntity.getQuestionInnerEvaluations()));
            }
        }
    }

    /**
     * Builds a full-width list with a 20dp top margin for one group of evaluation entries.
     * evaluationType is passed unchanged to EvaluationListAdapter, as is the flag true.
     */
    private RecyclerView createEvaluationRecyclerView(int evaluationType, ArrayList<SubEvaluationEntity> subEvaluationEntityList) {
        RecyclerView recyclerView = new RecyclerView(this);
        LinearLayout.LayoutParams recycleLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        recycleLP.topMargin = Utils.dpToPx(this, 20);
        recyclerView.setLayoutParams(recycleLP);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // With nested scrolling disabled, the list does not scroll on its own and the enclosing
        // NestedScrollView handles the scrolling.
        recyclerView.setNestedScrollingEnabled(false);


        // A null is inserted at index 0 of the list that was passed in, so the adapter gets one
        // extra leading entry. For example, three evaluations reach the adapter as four items, and
        // the list in the question entity is changed as well.
        subEvaluationEntityList.add(0, null);
        EvaluationListAdapter adapter = new EvaluationListAdapter(this, subEvaluationEntityList, evaluationType, true);
        recyclerView.setAdapter(adapter);

        return recyclerView;
    }

    /**
     * Renders a question that is not an evaluation. "choice", "choices" and "essay" show their
     * answer inside the main view. Any other type, such as "quiz", is treated as a container: the
     * main view is followed by one view per sub-question.
     */
    private void createQuestion() {

        View mainView = LayoutInflater.from(this).inflate(R.layout.layout_view_question, null);

        String questionType = mQuestionEntity.getQuestionType();
        TextView txtTitle = (TextView) mainView.findViewById(R.id.title_textView);
        TextView txtSubTitle = (TextView) mainView.findViewById(R.id.subtitle_textView);
        txtTitle.setText(Utils.getQuestionTypeTitle(this, questionType));
        // For a quiz the subtitle shows earned over total points, and a missing value becomes "0".
        // For example, points "3" and scores null give "3/0分".
        if (questionType.equals("quiz")) {
            String points = "0";
            String scores = "0";
            if (mQuestionEntity.getQuestionPoints() != null) {
                points = mQuestionEntity.getQuestionPoints();
            }
            if (mQuestionEntity.getQuestionScores() != null) {
                scores = mQuestionEntity.getQuestionScores();
            }
            txtSubTitle.setText(String.format("%s/%s分", points, scores));
            txtSubTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
            txtSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            txtSubTitle.setVisibility(View.INVISIBLE);
        }

        // Only "YES" and "NO" add a correctness tag at this level; any other non-null value adds
        // nothing.
        if (mQuestionEntity.getQuestionCorrectness() != null) {
            LinearLayout linearLayout = (LinearLayout) mainView.findViewById(R.id.title_linearLayout);
            if (mQuestionEntity.getQuestionCorrectness().equals("YES")) {
                linearLayout.addView(Utils.addTag(this, "正確", 10, 3));
            } else if (mQuestionEntity.getQuestionCorrectness().equals("NO")) {
                linearLayout.addView(Utils.addTag(this, "錯誤", 10, 2));
            }
        }

        LinearLayout questionLL = (LinearLayout) mainView.findViewById(R.id.question_linearLayout);
        // The tag lets addChoice and addEssay find the entity for this container. QuestionEntity
        // can be passed where a SubQuestionEntity is expected, so it is a subtype of it.
        questionLL.setTag(mQuestionEntity);

        // The question-level tags go first, so the restriction tag that checkItemTag adds for
        // "choices" comes after them with a 5dp margin.
        checkQuestionTag(mainView);
        if (questionType.equals("choices"))
            checkItemTag(mainView, mQuestionEntity);

        TextView descriptionTV = (TextView) mainView.findViewById(R.id.description_textView);
        descriptionTV.setText(mQuestionEntity.getQuestionDescription());

        // The picture is not loaded at first. Tapping the show button hides the button, reveals
        // the ImageView and starts the Picasso load. Tapping the loaded image opens it full
        // screen.
        if (mQuestionEntity.getQuestionImgUrl() != null) {
            View showPicView = LayoutInflater.from(this).inflate(R.layout.layout_view_pic_show, null);

            final ImageView imageView = (ImageView) showPicView.findViewById(R.id.imageView);

            FrameLayout showButton = (FrameLayout) showPicView.findViewById(R.id.showButton);
            showButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);

                    Picasso.with(HistoryQuestionActivity.this)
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
                    PhotoViewActivity.showImage(HistoryQuestionActivity.this, mQuestionEntity.getQuestionImgUrl(), null);
                }
            });


            questionLL.addView(showPicView);
        }

        // init is called before setURL, in the same order used for sub-questions.
        if (mQuestionEntity.getQuestionSoundUrl() != null) {
            View playerView = LayoutInflater.from(this).inflate(R.layout.layout_view_player, null);

            SoundPlayer soundPlayer = (SoundPlayer) playerView.findViewById(R.id.soundPlayer);
            soundPlayer.init(this);
            soundPlayer.setURL(mQuestionEntity.getQuestionSoundUrl());

            questionLL.addView(playerView);
        }

        if (questionType.equals("choice") || questionType.equals("choices")) {
            addChoice(questionLL);
            mMainLinearLayout.addView(mainView);
        } else if (questionType.equals("essay")) {
            addEssay(questionLL);
            mMainLinearLayout.addView(mainView);
        } else {

            // The main view is added before the loop, so the sub-question views appear below it in
            // list order.
            mMainLinearLayout.addView(mainView);

            ArrayList<SubQuestionEntity> subQuestions = mQuestionEntity.getQuestionSubQuestions();

            for (int i = 0; i < subQuestions.size(); i++) {
                final SubQuestionEntity subQuestionEntity = subQuestions.get(i);

                View body = LayoutInflater.from(this).inflate(R.layout.layout_view_question, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = Utils.dpToPx(this, 20);
                body.setLayoutParams(layoutParams);


                LinearLayout linearLayout = (LinearLayout) body.findViewById(R.id.title_linearLayout);
                TextView txtContentTitle = (TextView) body.findViewById(R.id.title_textView);
                TextView txtContentSubTitle = (TextView) body.findViewById(R.id.subtitle_textView);

                // The number is padded to two digits and followed by a space. For example, i = 0
                // gives "01 " and i = 11 gives "12 ", and the type title comes after it.
                String strTitle = String.format(Locale.getDefault(), "%02d ", (i + 1)) + Utils.getQuestionTypeTitle(this, subQuestionEntity.getQuestionType());

                txtContentTitle.setText(strTitle);

                // Unlike the top level, any non-null value other than "YES" is tagged as wrong
                // here.
                if (subQuestionEntity.getQuestionCorrectness() != null) {
                    if (subQuestionEntity.getQuestionCorrectness().equals("YES")) {
                        linearLayout.addView(Utils.addTag(this, "正確", 10, 3));
                    } else {
                        linearLayout.addView(Utils.addTag(this, "錯誤", 10, 2));
                    }
                }

                // Inside a quiz, essay sub-questions show earned over total points, while other
                // sub-questions show only their points. For example, points "2" gives "2分".
                // Outside a quiz the subtitle is hidden.
                if (questionType.equals("quiz")) {
                    if (subQuestionEntity.getQuestionType().equals("essay")) {
                        String points = "0";
                        String scores = "0";
                        if (subQuestionEntity.getQuestionPoints() != null) {
                            points = subQuestionEntity.getQuestionPoints();
                        }
                        if (subQuestionEntity.getQuestionScores() != null) {
                            scores = subQuestionEntity.getQuestionScores();
                        }
                        txtContentSubTitle.setText(String.format("%s/%s分", points, scores));
                        txtContentSubTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                        txtContentSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    } else {
                        String points = "0";
                        if (subQuestionEntity.getQuestionPoints() != null) {
                            points = subQuestionEntity.getQuestionPoints();
                        }
                        txtContentSubTitle.setText(String.format("%s分", points));
                        txtContentSubTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
                        txtContentSubTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    }
                } else {
                    txtContentSubTitle.setVisibility(View.INVISIBLE);
                }

                LinearLayout contentView = (LinearLayout) body.findViewById(R.id.question_linearLayout);
                contentView.setTag(subQuestionEntity);

                // checkQuestionTag is not run for sub-questions, so the tag row on this freshly
                // inflated view holds at most the restriction tag.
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

                            Picasso.with(HistoryQuestionActivity.this)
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
                            PhotoViewActivity.showImage(HistoryQuestionActivity.this, subQuestionEntity.getQuestionImgUrl(), null);
                        }
                    });

                    contentView.addView(view);
                }
                if (subQuestionEntity.getQuestionSoundUrl() != null) {
                    View playerView = LayoutInflater.from(this).inflate(R.layout.layout_view_player, null);

                    SoundPlayer soundPlayer = (SoundPlayer) playerView.findViewById(R.id.soundPlayer);
                    soundPlayer.init(this);
                    soundPlayer.setURL(subQuestionEntity.getQuestionSoundUrl());

                    contentView.addView(playerView);
                }


                // Sub-questions whose type is not "choice", "choices" or "essay" get no answer
                // widget, only their title, description and media.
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
    }


    /**
     * Reads the entity from the container's tag, so the tag must be set first. When there is an
     * answer image, a 1dp divider and the image are added above a disabled text box that holds the
     * written answer.
     */
    private void addEssay(LinearLayout parentView) {
        SubQuestionEntity subQuestionEntity = (SubQuestionEntity) parentView.getTag();


        if (subQuestionEntity.getQuestionUserAnswerImg() != null) {
            View line = new View(this);
            LinearLayout.LayoutParams lineLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Utils.dpToPx(this, 1));
            lineLP.bottomMargin = Utils.dpToPx(this, 20);
            line.setLayoutParams(lineLP);
            line.setBackgroundColor(getResources().getColor(R.color.lightGray1));
            parentView.addView(line);

            ImageView image = new ImageView(this);
            LinearLayout.LayoutParams imgLP = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imgLP.setMargins(Utils.dpToPx(this, 20), 0, Utils.dpToPx(this, 20), Utils.dpToPx(this, 20));
            image.setLayoutParams(imgLP);

            Picasso.with(this)
                    .load(subQuestionEntity.getQuestionUserAnswerImg())
                    .transform(Utils.getSquareImageTransformation(image))
                    .placeholder(R.drawable.progress_image)
                    .error(R.drawable.ic_broken_image_black)
                    .into(image);
            // Center-crop scaling is set on the ImageView while Picasso's square transformation is
            // applied to the loaded bitmap.
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            parentView.addView(image);
        }


        JsonElement jsonElement = subQuestionEntity.getQuestionUserAnswer();

        EditText editText = Utils.addEditText(HistoryQuestionActivity.this, "請在此作答");
        // A JSON null answer leaves the box empty, so only its hint shows. Otherwise the element
        // is read as a string.
        if(!jsonElement.isJsonNull())
            editText.setText(jsonElement.getAsString());
        editText.setEnabled(false);
        parentView.addView(editText);
    }

    /**
     * Builds one non-clickable option row per option inside an OptionRadioButtonGroup, using the
     * container's tag for the entity. The rows mark the user's choices, the correct options and
     * any "other" text.
     */
    private void addChoice(LinearLayout parentView) {
        SubQuestionEntity subQuestionEntity = (SubQuestionEntity) parentView.getTag();

        // The group is the view with the root id in the inflated option-group layout, and it is
        // appended to parentView at the end.
        OptionRadioButtonGroup optionRadioButtonGroup = (OptionRadioButtonGroup) LayoutInflater.from(this).inflate(R.layout.layout_view_option_group, null).findViewById(R.id.option_group_root_linearLayout);


        final ArrayList<OptionEntity> optionEntities = subQuestionEntity.getQuestionOptions();

        for (int j = 0; j < optionEntities.size(); j++) {
            final OptionEntity optionEntity = optionEntities.get(j);

            View optionLayout = LayoutInflater.from(this).inflate(R.layout.layout_view_option, null);

            // Only the last option gets new MATCH_PARENT by WRAP_CONTENT RelativeLayout params on
            // its inner layout, which replace the params it was inflated with.
            if (j == optionEntities.size() - 1) {
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                optionLayout.findViewById(R.id.option_tmp_layout).setLayoutParams(layoutParams1);
            }

            OptionRadioButton optionRadioButton = (OptionRadioButton) optionLayout.findViewById(R.id.option_layout);
            optionRadioButton.init(this, optionEntities.get(j));
            optionRadioButton.setClickable(false);

            // Because && binds tighter than ||, a row is tagged "isCorrect" when correctness is
            // "YES" or when it is null. "NO" or any other value leaves the row untagged.
            if (subQuestionEntity.getQuestionCorrectness() != null && subQuestionEntity.getQuestionCorrectness().equals("YES")
                    || subQuestionEntity.getQuestionCorrectness() == null) {
                optionRadioButton.setTag("isCorrect");
            }

            if(subQuestionEntity.getQuestionUserAnswer()!=null) {

                JsonElement userAnswer = subQuestionEntity.getQuestionUserAnswer();
                // A single answer is a JSON primitive compared with the option id. A multiple
                // answer is a JSON array parsed into strings, and a row is checked if its id is
                // among them. For example, ["a","c"] checks options a and c.
                if (userAnswer.isJsonPrimitive()) {
                    String answer = userAnswer.getAsString();

                    if (answer.equals(optionEntity.getOptionId())) {
                        optionRadioButton.setChecked(true);
                    }

                } else if (userAnswer.isJsonArray()) {

                    Gson gson = new Gson();
                    ArrayList<String> answer = gson.fromJson(userAnswer, new TypeToken<List<String>>() {
                    }.getType());

                    if (answer.contains(optionEntity.getOptionId())) {
                        optionRadioButton.setChecked(true);
                    }
                }
            }
            // Runs after setChecked for every row, whether or not the row was checked.
            optionRadioButton.setHistoryCheck();

            // The correct-answer icon appears only when the question has a correctness value and
            // this option's correctness is "YES".
            if (subQuestionEntity.getQuestionCorrectness() != null&&optionEntity.getOptionCorrectness().equals("YES")) {
                ImageView correctIcon = (ImageView) optionLayout.findViewById(R.id.option_correct_imageView);
                correctIcon.setVisibility(View.VISIBLE);
            }

            // The stored free text is shown in a disabled box only on the option marked as
            // "other", and only when such text exists.
            if (optionEntity.getOptionOther().equals("YES")&&subQuestionEntity.getQuestionOtherAnswer()!=null) {
                EditText editText = (EditText) optionLayout.findViewById(R.id.option_other_edit);
                editText.setEnabled(false);
                editText.setText(subQuestionEntity.getQuestionOtherAnswer());
                editText.setVisibility(View.VISIBLE);
            }
            optionRadioButtonGroup.addView(optionLayout);
        }
        parentView.addView(optionRadioButtonGroup);
    }


    /**
     * Returns the question from the most recent successful load by any instance, or null before
     * the first one.
     */
    public static QuestionEntity getQuestionEntity() {
        return mQuestionEntity;
    }

    /**
     * Clears the tag row and rebuilds it from the shared question. The first tag gets a 0dp left
     * margin, and every later tag gets 5dp. For example, with anonymous off and reanswer and
     * deduct_all on, the reanswer tag gets 0 and the deduct_all tag gets 5. The two scoring-type
     * tags cannot both appear because they compare the same value.
     */
    private void checkQuestionTag(View parentView) {
        LinearLayout tagLL = ((LinearLayout) parentView.findViewById(R.id.tag_linearLayout));

        tagLL.removeAllViews();

        int leftMargin = 0;
        if (mQuestionEntity.getQuestionIsAnonymous() != null && mQuestionEntity.getQuestionIsAnonymous().equals("YES")) {
            tagLL.addView(Utils.addTag(this, "匿名", leftMargin, 0));
        }
        if (mQuestionEntity.getQuestionIsReanswer() != null && mQuestionEntity.getQuestionIsReanswer().equals("YES")) {
            if (tagLL.getChildCount() > 0) leftMargin = 5;
            tagLL.addView(Utils.addTag(this, "開放修改答案", leftMargin, 0));
        }
        if (mQuestionEntity.getQuestionScoringType() != null && mQuestionEntity.getQuestionScoringType().equals("deduct_all")) {
            if (tagLL.getChildCount() > 0) leftMargin = 5;
            tagLL.addView(Utils.addTag(this, "多選題完全倒扣", leftMargin, 0));
        }
        if (mQuestionEntity.getQuestionScoringType() != null && mQuestionEntity.getQuestionScoringType().equals("deduct_zero")) {
            if (tagLL.getChildCount() > 0) leftMargin = 5;
            tagLL.addView(Utils.addTag(this, "多選題倒扣至零", leftMargin, 0));
        }

        // The row is made visible only when it holds at least one tag; otherwise its visibility is
        // left unchanged.
        if (tagLL.getChildCount() != 0)
            tagLL.setVisibility(View.VISIBLE);
    }

    /**
     * Adds at most one restriction tag for multi-choice questions. "MUST" formats as an exact
     * count and "MOST" as an upper limit; for example, restrict num 3 gives "應選3項" or "至多選3項". Any
     * other restriction type adds nothing.
     */
    private void checkItemTag(View parentView, SubQuestionEntity questionEntity) {
        LinearLayout tagLL = ((LinearLayout) parentView.findViewById(R.id.tag_linearLayout));

        // Tags already added by checkQuestionTag are kept, and this tag follows them with a margin.
        int leftMargin = tagLL.getChildCount() > 0 ? 5 : 0;

        if (questionEntity.getQuestionRestrictType() != null && questionEntity.getQuestionRestrictType().equals("MUST")) {
            String temp = String.format(Locale.getDefault(), "應選%s項", questionEntity.getQuestionRestrictNum());
            tagLL.addView(Utils.addTag(this, temp, leftMargin, 0));
        } else if (questionEntity.getQuestionRestrictType() != null && questionEntity.getQuestionRestrictType().equals("MOST")) {
            String temp = String.format(Locale.getDefault(), "至多選%s項", questionEntity.getQuestionRestrictNum());
            tagLL.addView(Utils.addTag(this, temp, leftMargin, 0));
        }


        if (tagLL.getChildCount() != 0)
            tagLL.setVisibility(View.VISIBLE);
    }
}
