/*
 * Once inflation is finished, turns the group's RadioButtons into joined segments. Each button
 * gets a state-list background outlined in colorPrimary and filled when checked. Its radio circle
 * is removed and its text is centred, white when checked and colorPrimary otherwise. Outer corners
 * are rounded by 5dp. Children added after inflation are not styled, and children that are not
 * RadioButtons are skipped.
 */
package com.brarovik.student.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brarovik.student.R;
import com.brarovik.student.common.Utils;

/**
 * A RadioGroup drawn as a segmented control: its RadioButtons become joined segments framed in
 * the primary colour, the checked one filled.
 */
public class SegmentedGroup extends RadioGroup {

    public SegmentedGroup(Context context) {
        super(context);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int color = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        // The checked state comes first because a ColorStateList uses the first matching state
        // set, and the empty set matches everything.
        ColorStateList textColor = new ColorStateList(
                new int[][]{{android.R.attr.state_checked}, {}}, new int[]{Color.WHITE, color});
        float r = Utils.dpToPx(getContext(), 5);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (!(child instanceof RadioButton)) {
                continue;
            }
            // Only the outer corners of the first and the last segment are rounded.
            boolean first = i == 0;
            // first and last are judged by index among all children, so a non-button child at
            // either end leaves the nearest button's outer corners square.
            boolean last = i == count - 1;
            float[] radii;
            if (getOrientation() == HORIZONTAL) {
                // Radii go in x,y pairs in the order top-left, top-right, bottom-right,
                // bottom-left. Example: with three buttons laid out horizontally, the first gets
                // {r,r,0,0,0,0,r,r}, rounding only its left side.
                radii = new float[]{first ? r : 0, first ? r : 0, last ? r : 0, last ? r : 0,
                        last ? r : 0, last ? r : 0, first ? r : 0, first ? r : 0};
            } else {
                radii = new float[]{first ? r : 0, first ? r : 0, first ? r : 0, first ? r : 0,
                        last ? r : 0, last ? r : 0, last ? r : 0, last ? r : 0};
            }
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_checked}, segment(color, color, radii));
            // Added after the checked state because a StateListDrawable also takes the first state
            // that matches.
            background.addState(new int[]{}, segment(Color.TRANSPARENT, color, radii));

            RadioButton button = (RadioButton) child;
            button.setBackground(background);
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(textColor);
        }
    }

    private GradientDrawable segment(int fillColor, int strokeColor, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setStroke(Utils.dpToPx(getContext(), 1), strokeColor);
        drawable.setCornerRadii(radii);
        return drawable;
    }
}
