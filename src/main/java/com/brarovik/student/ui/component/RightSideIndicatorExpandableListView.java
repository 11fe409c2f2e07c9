/*
 * Moves the group expand indicator of an ExpandableListView to its right edge, recomputing the
 * bounds whenever the view's size changes.
 */
package com.brarovik.student.ui.component;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.brarovik.student.util.Helper;

/**
 * 展開指示器顯示在右側的ExpandableListView。
 */


public class RightSideIndicatorExpandableListView extends ExpandableListView {
    public RightSideIndicatorExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RightSideIndicatorExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightSideIndicatorExpandableListView(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The bounds are measured from the left edge, so they must follow the new width w; e.g. if
        // 50 dp gives 150 px and w is 1080, the indicator spans 930 to 1080.
        super.onSizeChanged(w, h, oldw, oldh);

        //展開圖示的寬度
        int drawable_w = Helper.dpToPixel(getResources(), 50);

        // setIndicatorBoundsRelative exists only from API 18, so older devices fall back to the
        // absolute bounds call.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setIndicatorBounds(w - drawable_w, w);  //JELLY_BEAN_MR2以上要使用新的設定方式
        } else {
            setIndicatorBoundsRelative(w - drawable_w, w);
        }
    }
}
