package com.brarovik.pulltorefreshlayoutlib;

import android.content.Context;

/**
 * dp to pixel conversions for the refresh layout and its drawable.
 */
public class Utils {

    /**
     * Rounds to the nearest pixel: 180 dp at density 2.625 is 472.5 and rounds to 473 px.
     */
    public static int convertDpToPixel(Context context, int dp) {
        return Math.round(convertDpToFloatPixel(context, dp));
    }

    public static float convertDpToFloatPixel(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
