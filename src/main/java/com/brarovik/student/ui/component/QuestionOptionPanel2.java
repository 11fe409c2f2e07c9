/*
 * Shows the options of a choice question as tappable rows inside a RadioGroup and reports which
 * ones the user picked. with() builds one inflated row per option through initOptions, switches to
 * multi-select for MultipleSelection questions, restores any earlier answer and stores the MOST
 * limit. Each row's root layout keeps the real selection state in its selected flag. The click
 * listener toggles and recolours that flag, and getUserAnswer and GetSelectCnt read it back. The
 * three maps share option ids as keys and only initOptions creates them, so with() must receive a
 * ChoiceQuestion before the readers are called.
 */
package com.brarovik.student.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarovik.student.R;
import com.brarovik.student.entity.question.ChoiceQuestion;
import com.brarovik.student.entity.question.MultipleSelection;
import com.brarovik.student.entity.question.Option;
import com.brarovik.student.entity.question.Question;
import com.brarovik.student.common.PhotoViewActivity;
import com.brarovik.student.util.Helper;

import java.util.HashMap;
import java.util.Map;

/**
 * 選項顯示面板
 */


public class QuestionOptionPanel2 extends RadioGroup {
    /**
     * Option id to the row's description button; with a repeated id the later row replaces the
     * earlier one in all three maps, though both rows stay on screen.
     */
    private Map<Integer, Button> buttonMap;  //選項陣列

    /**
     * Option id to the row's root layout, whose selected flag is the answer state counted by the
     * click limit, getUserAnswer and GetSelectCnt.
     */
    private Map<Integer, LinearLayout> buttonLinearLayout;
    /**
     * Option id to the row's index label, such as "3.".
     */
    private Map<Integer, TextView> buttonTextView;

    /**
     * Read on every click, so setting it after initOptions in with() still takes effect for the
     * listeners.
     */
    private boolean multiSelectMode = false;  //多選題模式

    //MOST -> 最多選
    public String mRestrict_type = "";
    /**
     * Upper bound on selected rows, enforced by the click listener only when mRestrict_type equals
     * "MOST".
     */
    public int mRestrict_num;

    public QuestionOptionPanel2(Context context) {
        super(context);
    }

    public QuestionOptionPanel2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //決定初始為單選題或多選題模式
    //restrict_type (MOST-> 最多選)
    public QuestionOptionPanel2 with(Question question, int restrict_num, String restrict_type){
        // Other question types add no rows and leave the maps null.
        if(question instanceof ChoiceQuestion){
            initOptions((ChoiceQuestion) question);

            if(question instanceof MultipleSelection){
                multiSelectMode = true;
            }

            // Runs after initOptions because it looks up the rows it marks in the freshly filled
            // maps.
            restoreLastAnswerStatus(question);
        }

        // Stored after the rows exist; the listeners read these fields at click time, not when
        // they are attached.
        mRestrict_num = restrict_num;
        mRestrict_type = restrict_type;

        return this;
    }


    //將最後的答案狀態還原
    private void restoreLastAnswerStatus(Question question) {
        // Marks the button, row and index label of each earlier answer as selected, skipping ids
        // with no row; text colours are not changed here.
        for (Option option : question.getUserAnswerList()) {
            Button button = buttonMap.get(option.getId());

            if (button != null) {
                button.setSelected(true);
            }

            LinearLayout layout = buttonLinearLayout.get(option.getId());

            if (layout != null)
                layout.setSelected(true);

            TextView textView = buttonTextView.get(option.getId());
            if(textView != null)
                textView.setSelected(true);
        }
    }

    //選項初始化
    private void initOptions(ChoiceQuestion question) {
        // Fresh maps are made on each call.
        buttonMap = new HashMap<>();
        buttonLinearLayout = new HashMap<>();
        buttonTextView = new HashMap<>();

        for (final Option option : question.getOptionList()) {
            Log.i("optio",  "initOptions: " + option.toString());
            // Inflated with no parent, then added to this group below with explicit layout params.
            View optionView = inflate(getContext(), R.layout.component_option_button2, null);
            final Button button = (Button) optionView.findViewById(R.id.option_button);
            View imgBtn = optionView.findViewById(R.id.option_img_button);
            final LinearLayout root = (LinearLayout) optionView.findViewById(R.id.root);
            final TextView textView = (TextView) optionView.findViewById(R.id.index);

            buttonMap.put(option.getId(), button);
            buttonLinearLayout.put(option.getId(), root);
            buttonTextView.put(option.getId(), textView);

            // 選項順序文字
            String fDescription = String.format("%d.", option.getIndex());

            // The label is the option's index followed by a dot, e.g. index 3 gives "3.".
            textView.setText(fDescription);

            // 選項敘述文字
            button.setText(option.getDescription());

            // 選項按下的動作
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set on the row root, so v is the row that holds the button,
                    // the label and the tag.
                    LinearLayout layout = (LinearLayout) v;

                    // 最多選模式下，已達選取上限時不再允許新增選取
                    if(!mRestrict_type.isEmpty() && mRestrict_type.equals("MOST")){
                        // Counts rows already selected; with mRestrict_num 2 and two rows
                        // selected, tapping a third gives 2 + 1 > 2 and the tap is ignored, while
                        // tapping a selected row still deselects it.
                        int currSelNum = 0;

                        for (Map.Entry<Integer, LinearLayout> pair : buttonLinearLayout.entrySet()) {
                            LinearLayout bLayout = pair.getValue();
                            if (bLayout.isSelected()) {
                                currSelNum++;
                            }
                        }

                        Boolean isDoSelect = !layout.isSelected();

                        if(isDoSelect && (currSelNum + 1 > mRestrict_num)){
                            return;
                        }
                    }

                    // In single-select mode every row is cleared first, so the tapped row ends up
                    // as the only selection; tapping the selected row clears and then reselects it
                    // rather than deselecting.
                    if(!multiSelectMode){
                        for (Map.Entry<Integer, LinearLayout> pair : buttonLinearLayout.entrySet()) {
                            LinearLayout bLayout = pair.getValue();
                            bLayout.setSelected(false);
                        }
                    }

                    TextView textView = (TextView) v.findViewById(R.id.index);
                    Button button = (Button) v.findViewById(R.id.option_button);

                    // 選項切換時，先把選項文字還原設定成GREY，並設定成已經按下
                    if(!multiSelectMode){
                        for (Map.Entry<Integer, TextView> pair : buttonTextView.entrySet()) {
                            TextView tView = pair.getValue();
                            tView.setTextColor(getResources().getColor(R.color.textButtonGrey));
                        }
                    }

                    if(!multiSelectMode){
                        for (Map.Entry<Integer, Button> pair : buttonMap.entrySet()) {
                            Button bButton = pair.getValue();
                            bButton.setTextColor(getResources().getColor(R.color.textButtonGrey));
                        }
                    }

                    if(!multiSelectMode){
                        for (Map.Entry<Integer, Button> entry : buttonMap.entrySet())
                            entry.getValue().setSelected(false);
                    }

                    // The button is toggled here, but the row only at the end, so the check below
                    // still sees the row's state from before this tap.
                    button.setSelected(!button.isSelected());

                    // A row that was selected is being deselected and goes grey; otherwise it
                    // becomes selected and its texts turn white.
                    if(layout.isSelected()){
                        button.setTextColor(getResources().getColor(R.color.textButtonGrey));
                        textView.setTextColor(getResources().getColor(R.color.textButtonGrey));
                    }else{
                        button.setTextColor(getResources().getColor(R.color.white));
                        textView.setTextColor(getResources().getColor(R.color.white));
                    }

                    //同時更新畫面結構
                    try {
                        // The tag is the hidden free-text area set up for options marked other;
                        // rows without one have a null tag and end in the catch.
                        View tag_view = (View)layout.getTag();
                        tag_view.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        if(e != null){
                            e.printStackTrace();
                        }
                    }

                    // Toggled last so the colour choice above could read the previous state.
                    layout.setSelected(!layout.isSelected());
                }
            });


            // Rows of a question already answered are shown but cannot be tapped.
            button.setEnabled(!question.isAnswered());
            root.setEnabled(!question.isAnswered());

            // 影像按下的動作
            if (option.getImgUrl() != null && !option.getImgUrl().isEmpty()) {
                // The image button opens the option's image through PhotoViewActivity; without an
                // image URL the button's parent container is hidden instead.
                imgBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoViewActivity.showImage(getContext(), option.getImgUrl(), null);
                    }
                });
            }else{
                ((View)imgBtn.getParent()).setVisibility(View.GONE);

            }

            // Each row fills the width, is sized to its content and has a 5 dp gap above.
            LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = Helper.dpToPixel(getResources(), 5);
            addView(optionView, params);

            try{
                // For options whose other field is "YES", a hidden free-text area is added right
                // after the row and stored as the row's tag so a tap can reveal it; a null other
                // field throws and is caught, adding nothing.
                if(option.other.equals("YES")){
                    View question_answer_area = inflate(getContext(),  R.layout.question_answer_area2, null);

                    final EditText text = (EditText) question_answer_area.findViewById(R.id.et);
                    question_answer_area.setVisibility(View.GONE);
                    root.setTag(question_answer_area);

                    addView(question_answer_area);
                }
            } catch(Exception e){
                if(e != null){
                    e.printStackTrace();
                }
            }
        }
    }

    // 選項設定選取狀態
    private void selectOption(Button button) {
        if(!multiSelectMode){
            for (Map.Entry<Integer, Button> pair : buttonMap.entrySet()) {
                Button bButton = pair.getValue();
                bButton.setSelected(false);
            }
        }

        button.setSelected(!button.isSelected());
    }

    // 取得選取的選項
    // 回傳以逗號分隔的選項ID
    public String getUserAnswer() {
        // Appends "id," for each selected row and trims the last comma, e.g. selected ids 4 and 7
        // give "4,7"; order follows HashMap iteration, not display order, and no selection gives
        // an empty string.
        String answer = "";

        for (Map.Entry<Integer, LinearLayout> pair : buttonLinearLayout.entrySet()) {
            LinearLayout bLayout = pair.getValue();

            if (bLayout.isSelected()) {
                answer += pair.getKey() + ",";
            }
        }

        if (!answer.isEmpty()) {
            answer = answer.substring(0, answer.length() - 1);
        }

        return answer;
    }

    /**
     * Same count of selected rows that the click listener uses for the MOST limit.
     */
    public int GetSelectCnt(){
        int currSelNum = 0;

        for (Map.Entry<Integer, LinearLayout> pair : buttonLinearLayout.entrySet()) {
            LinearLayout bLayout = pair.getValue();
            if (bLayout.isSelected()) {
                currSelNum++;
            }
        }

        return currSelNum;
    }
}
