package com.brarovik.student.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * The older screens' name for common.Utils: it holds only what Utils lacks.
 */
public class Helper {

    /**
     * The result is truncated toward zero: 1 dp at density 1.5 gives 1 px, not 2.
     */
    public static int dpToPixel(Resources resources, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
