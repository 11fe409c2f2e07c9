/*
 * Draws a pull-to-refresh header scene on a canvas: a centred figure, a rotating arrow above it, a
 * circle behind them, and ten bubbles that converge from both screen edges toward the arrow. While
 * the user drags, the host passes a progress fraction through setPercent, and every element's
 * position, scale, rotation or alpha is derived from it, each bubble lagging by a fixed step. Once
 * start is called, ten staggered animations run on the parent layout; their callbacks only record
 * per-bubble progress and request a redraw, and draw reads those values instead of the drag
 * fraction. Bitmaps and pixel offsets are built only after the layout has a width, so draw does
 * nothing until then, and stop clears the animations and zeroes all progress so the next pull
 * starts from a hidden state.
 */
package com.brarovik.pulltorefreshlayoutlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import com.brarovik.student.R;

public class QigongDrawable extends Drawable implements Animatable, Drawable.Callback {

    /**
     * Start offsets handed to the animation factory: right-to-left bubbles 1 to 5 get 0, 200, 400,
     * 600, 800 and left-to-right bubbles 6 to 0 get 100, 300, 500, 700, 900, so the two sides
     * alternate.
     */
    private static final int ANIMATION_BUBBLE6_OFFSET = 100;
    private static final int ANIMATION_BUBBLE1_OFFSET = 200;
    private static final int ANIMATION_BUBBLE7_OFFSET = 300;
    private static final int ANIMATION_BUBBLE2_OFFSET = 400;
    private static final int ANIMATION_BUBBLE8_OFFSET = 500;
    private static final int ANIMATION_BUBBLE3_OFFSET = 600;
    private static final int ANIMATION_BUBBLE9_OFFSET = 700;
    private static final int ANIMATION_BUBBLE4_OFFSET = 800;
    private static final int ANIMATION_BUBBLE0_OFFSET = 900;
    private final PullToRefreshLayout mParent;
    private final Matrix mMatrix;

    /**
     * Field initializers run before the constructor body, when mParent is still null, so this
     * yields null until the constructor assigns the layout's context.
     */
    private Context mContext = getContext();
    /**
     * Stored as a float but compared with the int layout width in initiateDimens; zero means
     * dimensions and bitmaps are not ready yet.
     */
    private float mScreenWidth;
    private float mScreenHeight;
    private Bitmap mReloadMan;
    private float mReloadManTopOffset;
    private Bitmap mReloadArrow;
    private float mReloadArrowOffset;
    private Bitmap mBubble;
    /**
     * Start positions per bubble: right-side bubbles begin one bubble width past the right edge,
     * left-side ones one bubble width plus 10 px past the left edge.
     */
    private float mBubble1TopOffset;
    private float mBubble1LeftOffset;
    private float mBubble2TopOffset;
    private float mBubble2LeftOffset;
    private float mBubble3TopOffset;
    private float mBubble3LeftOffset;
    private float mBubble4TopOffset;
    private float mBubble4LeftOffset;
    private float mBubble5TopOffset;
    private float mBubble5LeftOffset;
    private float mBubble6TopOffset;
    private float mBubble6LeftOffset;
    private float mBubble7TopOffset;
    private float mBubble7LeftOffset;
    private float mBubble8TopOffset;
    private float mBubble8LeftOffset;
    private float mBubble9TopOffset;
    private float mBubble9LeftOffset;

    private float mBubble0TopOffset;
    private float mBubble0LeftOffset;
    /**
     * Half the screen width, the horizontal distance a bubble travels as its progress goes from 0
     * to 1.
     */
    private float mBubbleXOffset;
    private Bitmap mCircle;
    private float mFlameBurn;
    private float mCirclePivotY;
    private float mCirclePivotX;
    /**
     * Reset to 1 on stop; during refresh drawCircle flips it between 1.4 and 1.0 on alternate
     * frames.
     */
    private float mCircleScale = 1;
    private float mReloadArrowRotate = 0;
    /**
     * Drag progress set by the host; values above 1 are possible and are clamped or ignored per
     * element.
     */
    private float mPercent = 0;

    //Animation
    private Animation mBubble1Animation;
    private Animation mBubble2Animation;
    private Animation mBubble3Animation;
    private Animation mBubble4Animation;
    private Animation mBubble5Animation;
    private Animation mBubble6Animation;
    private Animation mBubble7Animation;
    private Animation mBubble8Animation;
    private Animation mBubble9Animation;
    private Animation mBubble0Animation;

    /**
     * Per-bubble progress written by the animation callbacks; used instead of mPercent only while
     * refreshing.
     */
    private float mBubble1Move;
    private float mBubble2Move;
    private float mBubble3Move;
    private float mBubble4Move;
    private float mBubble5Move;
    private float mBubble6Move;
    private float mBubble7Move;
    private float mBubble8Move;
    private float mBubble9Move;
    private float mBubble0Move;
    private boolean isRefreshing = false;

    public QigongDrawable(final PullToRefreshLayout layout) {
        mParent = layout;
        mMatrix = new Matrix();
        mContext = layout.getContext();
        setupAnimations();
        // Posted so the width is read after the layout has been measured; at construction time
        // getWidth may still return 0.
        layout.post(new Runnable() {
            @Override
            public void run() {
                initiateDimens(layout.getWidth());
            }
        });
    }

    private void initiateDimens(int width) {
        // Runs only for a positive width that differs from the stored one, so bitmaps are not
        // recreated for the same width.
        if (width > 0 && width != mScreenWidth) {
            mScreenWidth = width;
            mScreenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
            createBitmaps();
            mReloadManTopOffset = Utils.convertDpToFloatPixel(mContext, 70);
            mReloadArrowOffset = Utils.convertDpToFloatPixel(mContext, 25);
            mBubble1TopOffset = Utils.convertDpToFloatPixel(mContext, 10);
            // Offsets depend on mBubble, so createBitmaps must run before this line.
            mBubble1LeftOffset = mScreenWidth + mBubble.getWidth();
            mBubble2TopOffset = Utils.convertDpToFloatPixel(mContext, 100);
            mBubble2LeftOffset = mScreenWidth + mBubble.getWidth();
            mBubble3TopOffset = Utils.convertDpToFloatPixel(mContext, 154);
            mBubble3LeftOffset = mScreenWidth + mBubble.getWidth();
            mBubble4TopOffset = Utils.convertDpToFloatPixel(mContext, 70);
            mBubble4LeftOffset = mScreenWidth + mBubble.getWidth();
            mBubble5TopOffset = Utils.convertDpToFloatPixel(mContext, 30);
            mBubble5LeftOffset = mScreenWidth + mBubble.getWidth();
            mBubble6TopOffset = Utils.convertDpToFloatPixel(mContext, 0);
            mBubble6LeftOffset = -10 - mBubble.getWidth();
            mBubble7TopOffset = Utils.convertDpToFloatPixel(mContext, 160);
            mBubble7LeftOffset = -10 - mBubble.getWidth();
            mBubble8TopOffset = Utils.convertDpToFloatPixel(mContext, 41);
            mBubble8LeftOffset = -10 - mBubble.getWidth();
            mBubble9TopOffset = Utils.convertDpToFloatPixel(mContext, 100);
            mBubble9LeftOffset = -10 - mBubble.getWidth();
            mBubble0TopOffset = Utils.convertDpToFloatPixel(mContext, 80);
            mBubble0LeftOffset = -10 - mBubble.getWidth();
            mBubbleXOffset = mScreenWidth / 2;

            // Pivot for scaling the circle, in pixels relative to the circle bitmap's top-left
            // corner before it is translated.
            mCirclePivotX = Utils.convertDpToPixel(mContext, 25);
            mCirclePivotY = Utils.convertDpToPixel(mContext, 25);
        }
    }

    private void createBitmaps() {
        mReloadMan = CreateBitmapFactory.getBitmapFromImage(R.drawable.img_reload_man, mContext);
        mReloadArrow = CreateBitmapFactory.getBitmapFromImage(R.drawable.img_reload_arrow, mContext);
        mBubble = CreateBitmapFactory.getBitmapFromDrawable(R.drawable.bubble, mContext);
        mCircle = CreateBitmapFactory.getBitmapFromDrawable(R.drawable.circle, mContext);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // The requested bottom is replaced by top, so the bounds always have zero height.
        super.setBounds(left, top, right, top);
    }

    @Override
    public boolean isRunning() {
        return isRefreshing;
    }

    @Override
    public void start() {
        isRefreshing = true;
        mBubble1Animation.reset();
        mBubble2Animation.reset();
        mBubble3Animation.reset();
        mBubble4Animation.reset();
        mBubble5Animation.reset();
        mBubble6Animation.reset();
        mBubble7Animation.reset();
        mBubble8Animation.reset();
        mBubble9Animation.reset();
        mBubble0Animation.reset();

        AnimationSet set = new AnimationSet(false);
        set.addAnimation(mBubble1Animation);
        set.addAnimation(mBubble2Animation);
        set.addAnimation(mBubble3Animation);
        set.addAnimation(mBubble4Animation);
        set.addAnimation(mBubble5Animation);
        set.addAnimation(mBubble6Animation);
        set.addAnimation(mBubble7Animation);
        set.addAnimation(mBubble8Animation);
        set.addAnimation(mBubble9Animation);
        set.addAnimation(mBubble0Animation);
        mParent.startAnimation(set);
    }

    @Override
    public void stop() {
        // Cancels the running set; state is then restored so the next pull redraws from zero
        // progress, zero arrow rotation and unit circle scale.
        mParent.clearAnimation();

        isRefreshing = false;
        mReloadArrowRotate = 0;
        mCircleScale = 1;
        resetOriginals();
    }

    /**
     * The invalidate flag is not read; only the percent is stored.
     */
    public void setPercent(float percent, boolean invalidate) {
        setPercent(percent);
    }

    /**
     * The offset is not used; this only requests a redraw.
     */
    public void offsetTopAndBottom(int offset) {
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Before initiateDimens has run, the bitmaps are still null, so drawing would dereference
        // them.
        if (mScreenWidth <= 0)
            return;
        final int saveCount = canvas.save();
        canvas.translate(0, 0);
        // Clips vertically to plus or minus the parent's total drag distance, so nothing draws
        // outside that band.
        canvas.clipRect(0, -mParent.getTotalDragDistance(), mScreenWidth,
                mParent.getTotalDragDistance());

        // Order matters: bubbles first, then the circle, figure and arrow, each drawn over the
        // earlier ones.
        drawBubbleRightToLeft(canvas, mBubble1LeftOffset, mBubble1TopOffset, mBubble1Move, 1);
        drawBubbleRightToLeft(canvas, mBubble2LeftOffset, mBubble2TopOffset, mBubble2Move, 2);
        drawBubbleRightToLeft(canvas, mBubble3LeftOffset, mBubble3TopOffset, mBubble3Move, 3);
        drawBubbleRightToLeft(canvas, mBubble4LeftOffset, mBubble4TopOffset, mBubble4Move, 4);
        drawBubbleRightToLeft(canvas, mBubble5LeftOffset, mBubble5TopOffset, mBubble5Move, 5);
        drawBubbleLeftToRight(canvas, mBubble6LeftOffset, mBubble6TopOffset, mBubble6Move, 6);
        drawBubbleLeftToRight(canvas, mBubble7LeftOffset, mBubble7TopOffset, mBubble7Move, 7);
        drawBubbleLeftToRight(canvas, mBubble8LeftOffset, mBubble8TopOffset, mBubble8Move, 8);
        drawBubbleLeftToRight(canvas, mBubble9LeftOffset, mBubble9TopOffset, mBubble9Move, 9);
        drawBubbleLeftToRight(canvas, mBubble0LeftOffset, mBubble0TopOffset, mBubble0Move, 0);

        drawCircle(canvas);
        drawReloadMan(canvas);
        drawReloadArrow(canvas);
        canvas.restoreToCount(saveCount);


    }

    /**
     * Returns null while mParent is unset, which is the case during field initialization.
     */
    Context getContext() {
        return mParent != null ? mParent.getContext() : null;
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.invalidateDrawable(this);
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what,
                                 long when) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.scheduleDrawable(this, what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        final Callback callback = getCallback();
        if (callback != null) {
            callback.unscheduleDrawable(this, what);
        }
    }

    @Override
    public int getOpacity() {
        // Reports translucent, so the host does not treat the drawable as covering its bounds
        // opaquely.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int i) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * All draw helpers share mMatrix and reset it first, so no transform carries over between
     * elements.
     */
    private void drawReloadMan(Canvas c) {
        final Matrix matrix = mMatrix;
        matrix.reset();
        // Centres horizontally; getWidth() / 2 is integer division, e.g. a 1080 px width and a 301
        // px bitmap give 540 - 150 = 390.
        float x = mScreenWidth / 2 - mReloadMan.getWidth() / 2;
        matrix.postTranslate(x, mReloadManTopOffset);
        Paint paint = new Paint();
        c.drawBitmap(mReloadMan, matrix, paint);
    }

    private void drawReloadArrow(Canvas c) {
        final Matrix matrix = mMatrix;
        matrix.reset();
        float x = mScreenWidth / 2 - mReloadArrow.getWidth() / 2;
        matrix.postTranslate(x, mReloadArrowOffset);

        Paint paint = new Paint();
        // Fades in with the drag: mPercent 0.5 gives alpha 127; anything at or above 1 is clamped
        // to fully opaque.
        float alphaPercent = mPercent * 255;
        if (alphaPercent > 255)
            alphaPercent = 255;
        paint.setAlpha((int) alphaPercent);
        // While dragging the rotation tracks progress (0.5 gives 180 degrees); while refreshing it
        // grows by 8 degrees per frame, continuing from the last drag angle.
        if (!isRefreshing) {
            mReloadArrowRotate = mPercent * 360;
            matrix.preRotate(mReloadArrowRotate, mReloadArrow.getWidth() / 2, mReloadArrow.getHeight() / 2);
        } else {
            mReloadArrowRotate += 8;
            matrix.preRotate(mReloadArrowRotate, mReloadArrow.getWidth() / 2, mReloadArrow.getHeight() / 2);
        }
        // Pre-concatenated operations apply to the bitmap first, so the arrow is scaled to 80
        // percent, then rotated about its centre, then translated into place.
        matrix.preScale(0.8f, 0.8f, mReloadArrow.getWidth() / 2, mReloadArrow.getWidth() / 2);
        c.drawBitmap(mReloadArrow, matrix, paint);
    }

    private void drawCircle(Canvas c) {
        final Matrix matrix = mMatrix;
        matrix.reset();
        float x = mScreenWidth / 2 - mCircle.getWidth() / 2;
        // Fixed 15 dp from the top, independent of drag progress.
        float y = Utils.convertDpToPixel(mContext, 15);
        if (isRefreshing) {
            // Starting from 1, the first frame gives 1.4, which is not below 1.2, so the next
            // gives 1.0 and the cycle repeats, making the circle pulse each frame.
            if (mCircleScale < 1.2f)
                mCircleScale += 0.4f;
            else
                mCircleScale -= 0.4f;
            matrix.postScale(mCircleScale, mCircleScale, mCirclePivotX, mCirclePivotY);
        } else {
            // Grows from nothing as the drag proceeds; above 1 no scale is applied and the circle
            // draws at its natural size.
            if (mPercent <= 1)
                matrix.postScale(mPercent, mPercent, mCirclePivotX, mCirclePivotY);
        }
        matrix.postTranslate(x, y);

        Paint paint = new Paint();
        c.drawBitmap(mCircle, matrix, paint);
    }

    /**
     * Moves a bubble from its start position toward the arrow as temp goes from 0 to 1, shrinking
     * it on the way.
     */
    private void drawBubbleRightToLeft(Canvas c, float left, float top, float mAnimationPercent, int type) {
        final Matrix matrix = mMatrix;
        matrix.reset();
        float x;
        float y;
        float temp;
        if (isRefreshing) {
            temp = mAnimationPercent;
        } else {
            // Each later bubble lags the drag by 0.2, and unlisted types fall into case 1; e.g.
            // mPercent 0.5 gives bubble 3 temp 0.1, while mPercent 0.1 gives it -0.3, pushing it
            // further off screen and drawing it larger.
            switch (type) {
                default:
                case 1:
                    temp = mPercent;
                    break;
                case 2:
                    temp = mPercent - 0.2f;
                    break;
                case 3:
                    temp = mPercent - 0.4f;
                    break;
                case 4:
                    temp = mPercent - 0.6f;
                    break;
                case 5:
                    temp = mPercent - 0.8f;
                    break;
            }
        }
        // At temp 0, x is the start offset; at temp 1 it has moved left by half the screen width.
        x = left - mBubbleXOffset * temp;
        // Interpolates linearly from top at temp 0 to the arrow's vertical centre minus half a
        // bubble height at temp 1, so the bubble centre ends on the arrow's centre line.
        y = top + ((mReloadArrow.getHeight() / 2 + mReloadArrowOffset) - mBubble.getHeight() / 2 - top) * temp;

        // Scale is 1.3 - temp: 1.3 at the start, 0.3 at the end. It is applied about the origin
        // before translation, so x and y stay the bitmap's top-left corner.
        matrix.postScale(1 - temp + 0.3f, 1 - temp + 0.3f);
        matrix.postTranslate(x, y);

        Paint paint = new Paint();
        c.drawBitmap(mBubble, matrix, paint);
    }

    /**
     * Mirror of drawBubbleRightToLeft for bubbles entering from the left: x grows with temp and
     * unlisted types fall into case 6.
     */
    private void drawBubbleLeftToRight(Canvas c, float left, float top, float mAnimationPercent, int type) {
        final Matrix matrix = mMatrix;
        matrix.reset();
        float x;
        float y;
        float temp;
        if (isRefreshing) {
            temp = mAnimationPercent;
        } else {
            switch (type) {
                default:
                case 6:
                    temp = mPercent;
                    break;
                case 7:
                    temp = mPercent - 0.2f;
                    break;
                case 8:
                    temp = mPercent - 0.4f;
                    break;
                case 9:
                    temp = mPercent - 0.6f;
                    break;
                case 0:
                    temp = mPercent - 0.8f;
                    break;
            }
        }
        x = left + mBubbleXOffset * temp;
        y = top + ((mReloadArrow.getHeight() / 2 + mReloadArrowOffset) - mBubble.getHeight() / 2 - top) * temp;

        matrix.postScale(1 - temp + 0.3f, 1 - temp + 0.3f);
        matrix.postTranslate(x, y);

        Paint paint = new Paint();
        c.drawBitmap(mBubble, matrix, paint);
    }

    /**
     * Only stores the value; redraws come from callers such as offsetTopAndBottom or the animation
     * callbacks.
     */
    protected void setPercent(float percent) {
        mPercent = percent;
    }

    /**
     * Requests a redraw on every assignment, so each animation tick repaints the scene.
     */
    private float setVariable(float value) {
        invalidateSelf();
        return value;
    }

    private void resetOriginals() {
        // Zeroes drag progress and all ten bubble progress values, so the next draw uses the
        // resting layout.
        setPercent(0);
        mBubble1Move = setVariable(0);
        mBubble2Move = setVariable(0);
        mBubble3Move = setVariable(0);
        mBubble4Move = setVariable(0);
        mBubble5Move = setVariable(0);
        mBubble6Move = setVariable(0);
        mBubble7Move = setVariable(0);
        mBubble8Move = setVariable(0);
        mBubble9Move = setVariable(0);
        mBubble0Move = setVariable(0);
    }

    private void setupAnimations() {
        // Each anonymous animation leaves the Transformation unchanged and only stores its
        // interpolated time in its bubble's progress field.
        AnimationFactory factory = new AnimationFactory();
        mBubble1Animation = factory.getBubble(new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                mBubble1Move = setVariable(interpolatedTime);
            }
        }, 0);
        mBubble2Animation = factory.getBubble(new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                mBubble2Move = setVariable(interpolatedTime);
            }
        }, ANIMATION_BUBBLE1_OFFSET);
        mBubble3Animation = factory.getBubble(new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                mBubble3Move = setVariable(interpolatedTime);
            }
        }, ANIMATION_BUBBLE2_OFFSET);
        mBubble4Animation = factory.getBubble(new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                mBubble4Move = setVariable(interpolatedTime);
            }
        }, ANIMATION_BUBBLE3_OFFSET);
        mBubble5Animation = factory.getBubble(new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                mBubble5Move = setVariable(interpolatedTime);
            }
        }, ANIMATION_BUBBLE4_OFFSET);
        mBubble6Animation = factory.getBubble(new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                mBubble6Move = setVariable(interpolatedTime);
            }
        }, ANIMATION_BUBBLE6_OFFSET);
        mBubble7Animation = factory.getBubble(new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                mBubble7Move = setVariable(interpolatedTime);
            }
        }, ANIMATION_BUBBLE7_OFFSET);
        mBubble8Animation = factory.getBubble(new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                mBubble8Move = setVariable(interpolatedTime);
            }
        }, ANIMATION_BUBBLE8_OFFSET);
        mBubble9Animation = factory.getBubble(new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                mBubble9Move = setVariable(interpolatedTime);
            }
        }, ANIMATION_BUBBLE9_OFFSET);
        mBubble0Animation = factory.getBubble(new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                mBubble0Move = setVariable(interpolatedTime);
            }
        }, ANIMATION_BUBBLE0_OFFSET);
    }
}
