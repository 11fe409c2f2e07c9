/*
 * Builds an interactive score picker for one evaluation sub-question, keeping an EditText, a
 * SeekBar and low/middle/high marker labels in step. init binds the child views, derives the bar
 * range from the entity's high and low scores, wires the listeners, and seeds either the saved
 * user answer or the middle score. The bar stores scores as offsets from the low score, so
 * progress = score - low and score = progress + low. updateTextView then highlights one marker and
 * shows its description by comparing progress with the shared middle field, and getScore
 * normalises the text before returning it.
 */
package com.brarovik.student.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brarovik.student.R;
import com.brarovik.student.entity.question.EvaluationScoreDescriptions;
import com.brarovik.student.entity.question.EvaluationSubQuestionEntity;
import com.brarovik.student.entity.question.EvaluationUserAnswer;

public class EvaluationScore extends LinearLayout{
    private Context context;
    private EditText scoreEditText;
    private SeekBar scoreSeekBar;
    private TextView scoreLowTextView, scoreMiddleTextView, scoreHighTextView, scoreDescriptionTextView;
    /**
     * high holds the span between the high and low scores and becomes the SeekBar max; middle is
     * the ceiling of half that span, the progress at which the middle marker is chosen.
     */
    private int high, middle;
    private EvaluationSubQuestionEntity evaluationSubQuestionEntity;

    public EvaluationScore(Context context) {
        super(context);
    }

    public EvaluationScore(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvaluationScore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run once this view's children with the listed ids exist, because findViewById only
     * searches this view's descendants; any exception during setup, such as a
     * NumberFormatException from a non-numeric score string, is printed and leaves the remaining
     * steps undone.
     */
    public void init(Context context, EvaluationSubQuestionEntity entity) {
        try {
            this.context = context;

            scoreEditText = findViewById(R.id.score_editText);
            scoreSeekBar = findViewById(R.id.score_seekBar);

            scoreLowTextView = findViewById(R.id.score_low_textView);
            scoreMiddleTextView = findViewById(R.id.score_middle_textView);
            scoreHighTextView = findViewById(R.id.score_high_textView);

            scoreDescriptionTextView = findViewById(R.id.score_description_textView);

            this.evaluationSubQuestionEntity = entity;
            //分數範圍
            high = Integer.valueOf(entity.getEvaluationSubQuestionHighScore()) -
                    Integer.valueOf(entity.getEvaluationSubQuestionLowScore());

            // Example: low 1 and high 10 give high = 9 and middle = ceil(4.5) = 5, so progress 5,
            // which is score 6, falls in the middle band.
            middle = (int) Math.ceil(high / 2.0);

            // When the field loses focus, an empty value is replaced by the low score and a value
            // above the high score by the high score; getScore applies the same rule.
            scoreEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        if (scoreEditText.getText().toString().isEmpty()) {
                            scoreEditText.setText(evaluationSubQuestionEntity.getEvaluationSubQuestionLowScore());
                        } else {
                            if (Integer.valueOf(scoreEditText.getText().toString()) > Integer.valueOf(evaluationSubQuestionEntity.getEvaluationSubQuestionHighScore())) {
                                scoreEditText.setText(evaluationSubQuestionEntity.getEvaluationSubQuestionHighScore());
                            }
                        }
                    }
                }
            });

            // Typing only moves the bar; the markers and description are refreshed by the drag
            // listener and by init, not here.
            scoreEditText.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    //輸入前
                }
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    //輸入中
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    //輸入後
                    if(!scoreEditText.getText().toString().isEmpty()){
                        // Converts the typed score to a bar offset: with low 1, typing 4 gives
                        // progress 3, and any value at or below the low score puts the bar at 0.
                        int inputProgress = Integer.valueOf(scoreEditText.getText().toString()) -
                                Integer.valueOf(evaluationSubQuestionEntity.getEvaluationSubQuestionLowScore());
                        if (inputProgress >= high) {
                            scoreSeekBar.setProgress(high);
                        }

                        if(inputProgress <= 0) {
                            scoreSeekBar.setProgress(0);
                        } else {
                            scoreSeekBar.setProgress(inputProgress);
                        }
                    } else {
                        // An emptied field puts the bar at 0, which stands for the low score.
                        scoreSeekBar.setProgress(0);
                    }
                }
            });

            // With the max set to the span, progress runs from 0 to high, one step per score
            // point.
            scoreSeekBar.setMax(high);
            scoreSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Only the end of a drag is handled: progress 5 with low 1 writes 6, and that
                    // setText also fires the text watcher, which sets the same progress again.
                    int score = seekBar.getProgress() + Integer.valueOf(evaluationSubQuestionEntity.getEvaluationSubQuestionLowScore());
                    scoreEditText.setText(String.valueOf(score));
                    updateTextView(seekBar.getProgress(), evaluationSubQuestionEntity);
                }
            });

            scoreHighTextView.setText(entity.getEvaluationSubQuestionHighScore());
            scoreMiddleTextView.setText(entity.getEvaluationSubQuestionMiddleScore());
            scoreLowTextView.setText(entity.getEvaluationSubQuestionLowScore());
            EvaluationScoreDescriptions evaluationScoreDescriptions = entity.getEvaluationSubQuestionScoreDescriptions();
            // The description line is made visible when at least one of the three descriptions is
            // non-empty; otherwise it keeps the visibility from its layout.
            if (!evaluationScoreDescriptions.getEvaluationScoreHighDescription().equals("") ||
                    !evaluationScoreDescriptions.getEvaluationScoreMiddleDescription().equals("") ||
                    !evaluationScoreDescriptions.getEvaluationScoreLowDescription().equals("")) {
                scoreDescriptionTextView.setVisibility(VISIBLE);
            }

            if (entity.getEvaluationSubQuestionUserAnswer() != null) {
                EvaluationUserAnswer evaluationUserAnswer = entity.getEvaluationSubQuestionUserAnswer();
                // A saved answer is converted to an offset the same way as typed input, so score 7
                // with low 1 gives progress 6, and both the bar and the markers are restored from
                // it.
                int progress = Integer.valueOf(evaluationUserAnswer.getEvaluationUserAnswerScore()) - Integer.valueOf(entity.getEvaluationSubQuestionLowScore());
                scoreSeekBar.setProgress(progress);
                scoreEditText.setText(evaluationUserAnswer.getEvaluationUserAnswerScore());
                updateTextView(progress, entity);
            } else {
                // Without an answer the bar starts at middle and the field shows the entity's
                // middle score; updateTextView is not called here, so the markers keep their
                // layout styling while only the description text is set.
                scoreSeekBar.setProgress(middle);
                scoreEditText.setText(entity.getEvaluationSubQuestionMiddleScore());
                scoreDescriptionTextView.setText(entity.getEvaluationSubQuestionScoreDescriptions().getEvaluationScoreMiddleDescription());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks one of three bands by comparing the bar offset with middle: below picks low, above
     * picks high, equal picks middle. The chosen marker gets white text on a blue circle, the
     * other two get colorText3 on gray, and the description shows that band's text; with middle 5,
     * progress 4 is low, 5 is middle and 6 is high.
     */
    private void updateTextView(int progress, EvaluationSubQuestionEntity evaluationSubQuestionEntity) {
        if (progress < middle) {
            scoreDescriptionTextView.setText(evaluationSubQuestionEntity.getEvaluationSubQuestionScoreDescriptions().getEvaluationScoreLowDescription());
            scoreLowTextView.setTextColor(context.getResources().getColor(R.color.colorWhite));
            scoreLowTextView.setBackgroundResource(R.drawable.bg_circle_blue);
            scoreMiddleTextView.setTextColor(context.getResources().getColor(R.color.colorText3));
            scoreMiddleTextView.setBackgroundResource(R.drawable.bg_circle_gray);
            scoreHighTextView.setTextColor(context.getResources().getColor(R.color.colorText3));
            scoreHighTextView.setBackgroundResource(R.drawable.bg_circle_gray);
        } else if (progress > middle) {
            scoreDescriptionTextView.setText(evaluationSubQuestionEntity.getEvaluationSubQuestionScoreDescriptions().getEvaluationScoreHighDescription());
            scoreHighTextView.setTextColor(context.getResources().getColor(R.color.colorWhite));
            scoreHighTextView.setBackgroundResource(R.drawable.bg_circle_blue);
            scoreMiddleTextView.setTextColor(context.getResources().getColor(R.color.colorText3));
            scoreMiddleTextView.setBackgroundResource(R.drawable.bg_circle_gray);
            scoreLowTextView.setTextColor(context.getResources().getColor(R.color.colorText3));
            scoreLowTextView.setBackgroundResource(R.drawable.bg_circle_gray);
        } else {
            scoreDescriptionTextView.setText(evaluationSubQuestionEntity.getEvaluationSubQuestionScoreDescriptions().getEvaluationScoreMiddleDescription());
            scoreMiddleTextView.setTextColor(context.getResources().getColor(R.color.colorWhite));
            scoreMiddleTextView.setBackgroundResource(R.drawable.bg_circle_blue);
            scoreLowTextView.setTextColor(context.getResources().getColor(R.color.colorText3));
            scoreLowTextView.setBackgroundResource(R.drawable.bg_circle_gray);
            scoreHighTextView.setTextColor(context.getResources().getColor(R.color.colorText3));
            scoreHighTextView.setBackgroundResource(R.drawable.bg_circle_gray);
        }
    }

    /**
     * Normalises the field before reading it, so callers get the low score for an empty field and
     * the high score for anything above it; the corrected text is also left in the field.
     */
    public String getScore() {
        if (scoreEditText.getText().toString().isEmpty()) {
            scoreEditText.setText(evaluationSubQuestionEntity.getEvaluationSubQuestionLowScore());
        } else {
            int nowScore = Integer.valueOf(scoreEditText.getText().toString());
            // This local is the absolute high score and shadows the field of the same name, which
            // holds the span.
            int high = Integer.valueOf(evaluationSubQuestionEntity.getEvaluationSubQuestionHighScore());
            if (nowScore > high) {
                scoreEditText.setText(evaluationSubQuestionEntity.getEvaluationSubQuestionHighScore());
            }
        }
        return scoreEditText.getText().toString();
    }

    public EditText getScoreEditText() {
        return scoreEditText;
    }

    public SeekBar getScoreSeekBar() {
        return scoreSeekBar;
    }
}
