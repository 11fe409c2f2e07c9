package com.brarovik.pulltorefreshlayoutlib;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

/**
 * Sets up the looping animations that carry QigongDrawable's bubbles in while refreshing.
 */
public class AnimationFactory {

    private static final int BUBBLE_DURATION = 1000;

    /**
     * One bubble's trip, from 0 to 1 over a second, repeated until the refresh stops; startOffset
     * staggers the bubbles.
     */
    public Animation getBubble(Animation animation, int startOffset) {
        animation.setDuration(BUBBLE_DURATION);
        animation.setStartOffset(startOffset);
        // INFINITE keeps the bubble looping until the animation is cleared. RESTART jumps it back
        // to 0 each time instead of reversing.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        // Linear timing moves each bubble at a constant speed across its trip.
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
}
