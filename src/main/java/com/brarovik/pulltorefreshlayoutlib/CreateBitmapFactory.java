package com.brarovik.pulltorefreshlayoutlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Bitmaps for QigongDrawable, from a bitmap resource or from any drawable resource.
 */
public class CreateBitmapFactory {

    public static Bitmap getBitmapFromImage(int resId, Context context) {
        // Returns null when the resource can't be decoded as a bitmap, such as a vector or shape
        // drawable.
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Draws the drawable at its intrinsic size, so a shape drawable needs a size.
     */
    public static Bitmap getBitmapFromDrawable(int resId, Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // A drawable with no intrinsic size reports -1, and createBitmap throws for any width or
        // height below 1.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must be set before drawing, or the drawable draws into its empty default
        // bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
