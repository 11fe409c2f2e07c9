/*
 * Manages a list of option rows, each child a RelativeLayout that wraps one OptionRadioButton and
 * may hold an "other" EditText, in single-choice or limited multi-choice mode. check toggles one
 * option in multi mode, within the mRestrictNum cap unless mRestrictType is NO, and in single mode
 * checks only the button whose view id matches while clearing the rest. After each state change it
 * restyles the button and shows the "other" field only while an option flagged YES is checked.
 */
package com.brarovik.student.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brarovik.student.R;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class OptionRadioButtonGroup extends LinearLayout {

    private boolean mMulti;
    private int mRestrictNum;
    private String mRestrictType = "";

    public OptionRadioButtonGroup(Context context) {
        super(context);
    }

    public OptionRadioButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The style argument is dropped; this delegates to the two-argument constructor.
     */
    public OptionRadioButtonGroup(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    /**
     * Depth-first search for the first OptionRadioButton; when a nested ViewGroup is met before
     * any button, the result of searching that group is returned directly, even if null, and later
     * siblings are not examined. A null group yields null.
     */
    public static OptionRadioButton getOptionRadioButton(ViewGroup viewGroup) {
        OptionRadioButton checkBox = null;
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View view = viewGroup.getChildAt(i);
                if (view != null) {
                    try {
                        if (view instanceof OptionRadioButton) {
                            checkBox = (OptionRadioButton) view;
                            break;
                        } else if (view instanceof ViewGroup) {
                            return getOptionRadioButton((ViewGroup) view);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return checkBox;
    }

    public OptionRadioButton getOptionRadioButtonAt(int index) {
        // A child that is not a RelativeLayout throws ClassCastException; an index past the end
        // gives a null child and so a null result.
        RelativeLayout relativeLayout = (RelativeLayout) getChildAt(index);
        return getOptionRadioButton(relativeLayout);
    }

    public ArrayList<OptionRadioButton> getCheckedOptionRadioButton() {
        ArrayList<OptionRadioButton> checkedOptionRadioButton = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            RelativeLayout relativeLayout = (RelativeLayout) getChildAt(i);
            OptionRadioButton optionRadioButton = getOptionRadioButton(relativeLayout);
            if ((optionRadioButton != null) && (optionRadioButton.isChecked())) {
                checkedOptionRadioButton.add(optionRadioButton);
            }
        }
        return checkedOptionRadioButton;
    }

    /**
     * In multi mode id is used as a child position; in single mode it is compared with each
     * button's view id.
     */
    public void check(int id) {
        if (isMulti()) {
            // Checked options are counted first so the cap can be tested before another one is
            // selected.
            int currentSelectedNum = 0;
            for (int i = 0; i < getChildCount(); i++) {
                OptionRadioButton optionRadioButton = getOptionRadioButtonAt(i);
                if (optionRadioButton.isChecked()) {
                    currentSelectedNum++;
                }
            }

            RelativeLayout relativeLayout = (RelativeLayout) getChildAt(id);
            OptionRadioButton optionRadioButton = getOptionRadioButton(relativeLayout);

            if (optionRadioButton != null) {
                boolean isDoSelect = !optionRadioButton.isChecked();
                // Unchecking is always allowed; checking is allowed when the type is NO or the
                // count stays within the limit, so with limit 2 and 2 already checked a third is
                // refused because 2 + 1 > 2.
                if (mRestrictType.equals("NO") || !isDoSelect || (currentSelectedNum + 1 <= mRestrictNum)) {
                    optionRadioButton.setChecked(isDoSelect);
                    optionRadioButton.setQuestionChecked();
                    if (optionRadioButton.getOptionEntity().getOptionOther().equals("YES")) {
                        EditText editText = relativeLayout.findViewById(R.id.option_other_edit);
                        if (optionRadioButton.isChecked()) editText.setVisibility(VISIBLE);
                        else editText.setVisibility(GONE);
                    }
                }
            }
        } else {
            // Every option is visited so the previously checked one is cleared and restyled in the
            // same pass.
            for (int i = 0; i < getChildCount(); i++) {
                RelativeLayout relativeLayout = (RelativeLayout) getChildAt(i);
                OptionRadioButton optionRadioButton = getOptionRadioButton(relativeLayout);
                if (optionRadioButton != null) {
                    if (optionRadioButton.getId() != id) {
                        optionRadioButton.setChecked(false);
                    } else {
                        optionRadioButton.setChecked(true);
                    }
                    optionRadioButton.setQuestionChecked();
                    if (optionRadioButton.getOptionEntity().getOptionOther().equals("YES")) {
                        EditText editText = relativeLayout.findViewById(R.id.option_other_edit);
                        if (optionRadioButton.isChecked()) editText.setVisibility(VISIBLE);
                        else editText.setVisibility(GONE);
                    }
                }
            }
        }
    }

    public boolean isMulti() {
        return mMulti;
    }

    public void setMulti(boolean mMulti) {
        this.mMulti = mMulti;
    }

    public int getRestrictNum() {
        return mRestrictNum;
    }

    public void setRestrictNum(int restrictNum) {
        this.mRestrictNum = restrictNum;
    }

    public String getRestrictType() {
        return mRestrictType;
    }

    /**
     * NO lifts the count limit in multi mode; any other value, including the default empty string,
     * enforces mRestrictNum.
     */
    public void setRestrictType(String restrictType) {
        this.mRestrictType = restrictType;
    }
}
