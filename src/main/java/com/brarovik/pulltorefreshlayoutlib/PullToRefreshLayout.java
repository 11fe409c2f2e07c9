/*
 * Moves one scrolling child down as the finger drags, shows the refresh drawable in the gap above
 * it, and on release either animates the child back to the top or holds it at the drag distance
 * while the refresh runs. Touch handling takes over a downward drag only when the child is already
 * at its top, and turns finger travel into an offset with resistance. The end position is handed
 * to one of two Animations, which run on the refresh view only as frame clocks. On each frame
 * their applyTransformation moves the child by a delta through setTargetOffsetTop, which keeps
 * mCurrentOffsetTop equal to the child's top. mFrom and mFromDragPercent are captured before
 * either animation starts and are read on every frame.
 */
package com.brarovik.pulltorefreshlayoutlib;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

/**
 * Pull-to-refresh container for one scrolling child. Pulling the child down past the drag
 * distance starts a refresh: the child stays lowered over a QigongDrawable and the listener is
 * called until setRefreshing(false).
 */
public class PullToRefreshLayout extends ViewGroup {

    /**
     * In dp; the constructor converts it to pixels as mTotalDragDistance, which is both the
     * release point that starts a refresh and the resting offset while refreshing.
     */
    private static final int DRAG_MAX_DISTANCE = 180;
    /**
     * The child moves half as far as the finger: 100 px of finger travel gives a scrollTop of 50.
     */
    private static final float DRAG_RATE = .5f;
    private static final float DECELERATE_INTERPOLATION_FACTOR = 2f;
    /**
     * Milliseconds for the move to the resting offset; the return to the top scales this by the
     * drag percent.
     */
    private static final int MAX_OFFSET_ANIMATION_DURATION = 700;
    private static final int INVALID_POINTER = -1;

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Found lazily by ensureTarget as the first child that is not mRefreshView.
     */
    private View mTarget;
    private ImageView mRefreshView;
    private QigongDrawable mRefreshDrawable;
    private Interpolator mDecelerateInterpolator;
    private int mTouchSlop;
    private int mTotalDragDistance;
    /**
     * Offset over the drag distance: 1 at the release point, above 1 when pulled further; it is
     * also passed to the drawable.
     */
    private float mCurrentDragPercent;
    private int mCurrentOffsetTop;
    private boolean mRefreshing;
    /**
     * Id of the pointer whose Y drives the drag; INVALID_POINTER between gestures.
     */
    private int mActivePointerId = INVALID_POINTER;
    private boolean mIsBeingDragged;
    private float mInitialMotionY;
    /**
     * Start offset and start percent of the running animation, set before it starts and read on
     * every frame.
     */
    private int mFrom;
    private float mFromDragPercent;
    /**
     * Whether the coming refresh came from a drag and so calls the listener; read by
     * animateOffsetToCorrectPosition.
     */
    private boolean mNotify;
    private OnRefreshListener mListener;

    /**
     * The child's own padding, saved once so the bottom padding can be put back after the refresh
     * offset has added to it.
     */
    private int mTargetPaddingTop;
    private int mTargetPaddingBottom;
    private int mTargetPaddingRight;
    private int mTargetPaddingLeft;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDecelerateInterpolator = new DecelerateInterpolator(DECELERATE_INTERPOLATION_FACTOR);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTotalDragDistance = Utils.convertDpToPixel(context, DRAG_MAX_DISTANCE);

        mRefreshView = new ImageView(context);
        mRefreshDrawable = new QigongDrawable(this);
        mRefreshView.setImageDrawable(mRefreshDrawable);
        // Added first, so children from a layout file come after it, and ensureTarget skips it by
        // identity.
        addView(mRefreshView);

        // A ViewGroup skips its own drawing by default; clearing the flag turns it on.
        setWillNotDraw(false);
    }

    public int getTotalDragDistance() {
        return mTotalDragDistance;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Shows or ends the refresh from code; the listener is not called.
     */
    public void setRefreshing(boolean refreshing) {
        if (mRefreshing != refreshing) {
            setRefreshing(refreshing, false);
        }
    }

    /**
     * mNotify is set before animateOffsetToCorrectPosition reads it; a drag release passes true,
     * the public overload false.
     */
    private void setRefreshing(boolean refreshing, boolean notify) {
        if (mRefreshing != refreshing) {
            mNotify = notify;
            ensureTarget();
            mRefreshing = refreshing;
            if (mRefreshing) {
                mRefreshDrawable.setPercent(1f, true);
                animateOffsetToCorrectPosition();
            } else {
                animateOffsetToStartPosition();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        // Without a scrolling child, only the layout's own size is set and neither child is
        // measured.
        if (mTarget == null) {
            return;
        }
        // Both children get exactly the layout's size less its padding.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingRight() - getPaddingLeft(), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        mTarget.measure(widthMeasureSpec, heightMeasureSpec);
        mRefreshView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        if (mTarget == null) {
            return;
        }
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = getPaddingRight();
        int bottom = getPaddingBottom();

        // The child keeps its full height and is shifted down by the current offset, so its bottom
        // reaches below the layout.
        mTarget.layout(left, top + mCurrentOffsetTop, left + width - right, top + height - bottom + mCurrentOffsetTop);
        // The refresh view fills the padded area; drawChild limits what shows of it.
        mRefreshView.layout(left, top, left + width - right, top + height - bottom);
    }

    /**
     * The drawable shows only in the gap the lowered child leaves above it.
     */
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == mRefreshView && mTarget != null) {
            int saveCount = canvas.save();
            // With the child at the top this clip has zero height, so the drawable stays hidden
            // until a pull.
            canvas.clipRect(0, 0, getWidth(), mTarget.getTop());
            boolean more = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(saveCount);
            return more;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    private void ensureTarget() {
        if (mTarget != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mRefreshView) {
                mTarget = child;
                mTargetPaddingBottom = mTarget.getPaddingBottom();
                mTargetPaddingLeft = mTarget.getPaddingLeft();
                mTargetPaddingRight = mTarget.getPaddingRight();
                mTargetPaddingTop = mTarget.getPaddingTop();
                return;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the child can still scroll toward its top, or a refresh is running, every event
        // goes on to the child.
        if (!isEnabled() || canChildScrollUp() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // An offset of 0 moves nothing; it only reloads mCurrentOffsetTop from the child's
                // top and redraws.
                setTargetOffsetTop(0);
                mActivePointerId = ev.getPointerId(0);
                mIsBeingDragged = false;
                float initialMotionY = getMotionEventY(ev, mActivePointerId);
                // -1 means the pointer id was not found in this event.
                if (initialMotionY == -1) {
                    return false;
                }
                mInitialMotionY = initialMotionY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mActivePointerId == INVALID_POINTER) {
                    return false;
                }
                float y = getMotionEventY(ev, mActivePointerId);
                if (y == -1) {
                    return false;
                }
                // Only a downward move beyond the touch slop starts the drag; returning true then
                // routes the rest of the gesture to onTouchEvent.
                if (y - mInitialMotionY > mTouchSlop && !mIsBeingDragged) {
                    mIsBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                mActivePointerId = INVALID_POINTER;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsBeingDragged) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = ev.findPointerIndex(mActivePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                // Worked example at density 2, where mTotalDragDistance is 360 px: a finger 900 px
                // below the start gives scrollTop 450 and a percent of 1.25.
                float scrollTop = (ev.getY(pointerIndex) - mInitialMotionY) * DRAG_RATE;
                mCurrentDragPercent = scrollTop / mTotalDragDistance;
                // Dragged back above the start point, the event is not handled and the offset
                // stays where it was.
                if (mCurrentDragPercent < 0) {
                    return false;
                }
                // Past the drag distance the child follows with growing resistance.
                float boundedDragPercent = Math.min(1f, Math.abs(mCurrentDragPercent));
                float extraOS = Math.abs(scrollTop) - mTotalDragDistance;
                float slingshotDist = mTotalDragDistance;
                // In the example extraOS is 90, so this is 0.25; it stops growing at 2, once the
                // pull is twice the drag distance past the release point.
                float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, slingshotDist * 2) / slingshotDist);
                // 0.25 gives (0.0625 - 0.0039) * 2, about 0.117; at the cap of 2 it gives 0.5, so
                // the extra movement is never more than a quarter of the drag distance.
                float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow((tensionSlingshotPercent / 4), 2)) * 2f;
                float extraMove = slingshotDist * tensionPercent / 2;
                // 360 + 21 = 381 px in the example; the child never goes lower than 1.25 times the
                // drag distance.
                int targetY = (int) ((slingshotDist * boundedDragPercent) + extraMove);

                mRefreshDrawable.setPercent(mCurrentDragPercent, true);
                // setTargetOffsetTop takes a delta, so the absolute target becomes a distance from
                // the current top.
                setTargetOffsetTop(targetY - mCurrentOffsetTop);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // The new finger takes over the drag and is still measured against the first
                // mInitialMotionY.
                mActivePointerId = ev.getPointerId(ev.getActionIndex());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (mActivePointerId == INVALID_POINTER) {
                    return false;
                }
                int pointerIndex = ev.findPointerIndex(mActivePointerId);
                float overScrollTop = (ev.getY(pointerIndex) - mInitialMotionY) * DRAG_RATE;
                mIsBeingDragged = false;
                // The release is compared after the drag rate: at density 2, 800 px of finger
                // travel gives 400 > 360 and starts a refresh that calls the listener.
                if (overScrollTop > mTotalDragDistance) {
                    setRefreshing(true, true);
                } else {
                    mRefreshing = false;
                    animateOffsetToStartPosition();
                }
                mActivePointerId = INVALID_POINTER;
                return false;
            }
        }
        return true;
    }

    private void animateOffsetToStartPosition() {
        mFrom = mCurrentOffsetTop;
        mFromDragPercent = mCurrentDragPercent;
        // A release at percent 0.5 takes 350 ms; a pull past the drag distance has a percent above
        // 1 and takes longer than 700 ms.
        long animationDuration = Math.abs((long) (MAX_OFFSET_ANIMATION_DURATION * mFromDragPercent));

        // The same Animation object is reused for every run, so it is reset first.
        mAnimateToStartPosition.reset();
        mAnimateToStartPosition.setDuration(animationDuration);
        mAnimateToStartPosition.setInterpolator(mDecelerateInterpolator);
        mAnimateToStartPosition.setAnimationListener(mToStartListener);
        // The refresh view only serves as the clock; applyTransformation ignores t, so the view
        // itself is not transformed, and clearing first cancels the other offset animation.
        mRefreshView.clearAnimation();
        mRefreshView.startAnimation(mAnimateToStartPosition);
    }

    private void animateOffsetToCorrectPosition() {
        mFrom = mCurrentOffsetTop;
        mFromDragPercent = mCurrentDragPercent;

        mAnimateToCorrectPosition.reset();
        mAnimateToCorrectPosition.setDuration(MAX_OFFSET_ANIMATION_DURATION);
        mAnimateToCorrectPosition.setInterpolator(mDecelerateInterpolator);
        mRefreshView.clearAnimation();
        mRefreshView.startAnimation(mAnimateToCorrectPosition);

        // The drawable and the listener start at once, while the child is still moving to the
        // resting offset.
        if (mRefreshing) {
            mRefreshDrawable.start();
            if (mNotify && mListener != null) {
                mListener.onRefresh();
            }
        } else {
            mRefreshDrawable.stop();
            animateOffsetToStartPosition();
        }
        mCurrentOffsetTop = mTarget.getTop();
        // The extra bottom padding keeps the end of the lowered child reachable.
        mTarget.setPadding(mTargetPaddingLeft, mTargetPaddingTop, mTargetPaddingRight, mTotalDragDistance);
    }

    /**
     * Each frame moves the child from mFrom back to an offset of 0.
     */
    private final Animation mAnimateToStartPosition = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            moveToStart(interpolatedTime);
        }
    };

    private final Animation mAnimateToCorrectPosition = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear in interpolated time from mFrom to the drag distance: going from 381 to 360,
            // half way gives 381 + (int) -10.5 = 371.
            int targetTop = mFrom + (int) ((mTotalDragDistance - mFrom) * interpolatedTime);
            int offset = targetTop - mTarget.getTop();

            // The drag percent moves the same way, from its start value to exactly 1.
            mCurrentDragPercent = mFromDragPercent - (mFromDragPercent - 1.0f) * interpolatedTime;
            mRefreshDrawable.setPercent(mCurrentDragPercent, false);

            setTargetOffsetTop(offset);
        }
    };

    private void moveToStart(float interpolatedTime) {
        // With mFrom 200, a quarter of the way gives 150; at the end both the offset and the
        // percent reach 0.
        int targetTop = mFrom - (int) (mFrom * interpolatedTime);
        float targetPercent = mFromDragPercent * (1.0f - interpolatedTime);
        int offset = targetTop - mTarget.getTop();

        mCurrentDragPercent = targetPercent;
        mRefreshDrawable.setPercent(mCurrentDragPercent, true);
        // The bottom padding shrinks with the offset and is back to the child's own padding at the
        // top.
        mTarget.setPadding(mTargetPaddingLeft, mTargetPaddingTop, mTargetPaddingRight, mTargetPaddingBottom + targetTop);
        setTargetOffsetTop(offset);
    }

    private final Animation.AnimationListener mToStartListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Stopping here rather than at release keeps the drawable animating while the child
            // slides up; the offset is then reloaded from the child's final top.
            mRefreshDrawable.stop();
            mCurrentOffsetTop = mTarget.getTop();
        }
    };

    /**
     * When the pointer driving the drag lifts, the pointer at index 0 or 1 takes over; lifting any
     * other pointer changes nothing.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        int pointerIndex = ev.getActionIndex();
        if (ev.getPointerId(pointerIndex) == mActivePointerId) {
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    private float getMotionEventY(MotionEvent ev, int activePointerId) {
        int index = ev.findPointerIndex(activePointerId);
        if (index < 0) {
            return -1;
        }
        return ev.getY(index);
    }

    /**
     * Moves the child and the drawable by the same delta and records the child's new top, the
     * value later animations start from.
     */
    private void setTargetOffsetTop(int offset) {
        mTarget.offsetTopAndBottom(offset);
        mRefreshDrawable.offsetTopAndBottom(offset);
        mCurrentOffsetTop = mTarget.getTop();
        // The gap above the child changed, so the clipped drawable is drawn again.
        invalidate();
    }

    /**
     * True when the child can still scroll toward its top, in which case pulls are left to the
     * child.
     */
    private boolean canChildScrollUp() {
        return mTarget.canScrollVertically(-1);
    }
}
