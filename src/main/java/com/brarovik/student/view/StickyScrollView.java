package com.brarovik.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ScrollView that watches its descendants tagged "sticky". When one of them reaches the top
 * edge, the listener is told which one sticks, and told again when none does; the listener shows
 * the sticking header itself.
 */
public class StickyScrollView extends ScrollView {

    private static final String STICKY_TAG = "sticky";

    public interface QuestionScrollListener {
        void onShowTitle(View currentlyStickingView);

        void onHideTitle();
    }

    private QuestionScrollListener mQuestionScrollListener;
    private View mCurrentlyStickingView;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * null stops the reports. A new listener hears about the sticking header on the next scroll.
     */
    public void setQuestionScrollListener(QuestionScrollListener questionScrollListener) {
        mQuestionScrollListener = questionScrollListener;
        mCurrentlyStickingView = null;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mQuestionScrollListener == null || getChildCount() == 0) {
            return;
        }
        // The header sticking is the lowest one whose top has reached the top edge.
        View sticking = null;
        int stickingTop = Integer.MIN_VALUE;
        // Sticky views are searched again on every scroll, so views tagged or added later are
        // picked up. Only the first child is searched, as a ScrollView holds one.
        for (View view : findStickyViews(getChildAt(0), new ArrayList<View>())) {
            int top = getTopInContent(view);
            // Tops are in content coordinates and t is the scroll offset, so top <= t means the
            // header is at or above the visible top edge. Using >= means that of two headers with
            // the same top, the later in depth-first order wins.
            if (top <= t && top >= stickingTop) {
                sticking = view;
                stickingTop = top;
            }
        }
        if (sticking != null) {
            // The listener hears only about changes, not every scroll step.
            if (sticking != mCurrentlyStickingView) {
                mCurrentlyStickingView = sticking;
                mQuestionScrollListener.onShowTitle(sticking);
            }
        } else if (mCurrentlyStickingView != null) {
            mCurrentlyStickingView = null;
            mQuestionScrollListener.onHideTitle();
        }
    }

    private List<View> findStickyViews(View view, List<View> found) {
        // The tag must equal the String "sticky"; a tag of any other type never matches.
        if (STICKY_TAG.equals(view.getTag())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                findStickyViews(viewGroup.getChildAt(i), found);
            }
        }
        return found;
    }

    private int getTopInContent(View view) {
        int top = view.getTop();
        // Adds each ancestor's top up to this view. For example, a header at 40 inside a child at
        // 100 gives 140. The view must be a descendant of this StickyScrollView, or the walk
        // fails.
        while (view.getParent() != this) {
            view = (View) view.getParent();
            top += view.getTop();
        }
        return top;
    }
}
