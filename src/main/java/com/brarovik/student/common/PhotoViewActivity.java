/*
 * Full-screen image viewer with pinch zoom. Callers use showImage, which stores the URL and bitmap
 * in static fields and starts the activity. onCreate then shows the bitmap if one was given, or
 * else loads the URL with Picasso. A touch listener times each press, closes the viewer on a short
 * tap and forwards every event to the PhotoViewAttacher so zoom and pan keep working. Open and
 * close animations are turned off.
 */
package com.brarovik.student.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.brarovik.student.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoViewActivity extends Activity {

    @BindView(R.id.photo_imageView)
    PhotoView mPhotoImageView;

    private PhotoViewAttacher mAttacher;
    long mEventStartTime = 0;
    long mEventEndTime = 0;
    /**
     * Taps shorter than this many milliseconds close the viewer. For example, down at 1000 and up
     * at 1150 gives 150, which closes; up at 1250 gives 250, which stays open.
     */
    int LONG_PRESS_TIME = 200;

    /**
     * Static hand-off from showImage to onCreate; each later showImage call overwrites both
     * fields.
     */
    public static String gUrl;
    public static Bitmap gImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);
        ButterKnife.bind(this);

        mAttacher = new PhotoViewAttacher(mPhotoImageView);

        // A bitmap takes precedence over the URL when both are given.
        if (gImg != null) {
            mPhotoImageView.setImageBitmap(gImg);
        } else {
            Picasso.with(this)
                    .load(gUrl)
                    .placeholder(R.drawable.progress_image)
                    .error(R.drawable.ic_broken_image_black)
                    .into(mPhotoImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Refreshes the attacher so zoom and scaling fit the image that just
                            // arrived.
                            mAttacher.update();
                        }

                        @Override
                        public void onError() {
                        }
                    });
        }

        mPhotoImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mEventStartTime = event.getEventTime();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mEventEndTime = event.getEventTime();

                    // A short tap closes the viewer
                    if (mEventEndTime - mEventStartTime < LONG_PRESS_TIME) {
                        finish();
                    }
                }
                // Runs for every event, including the closing tap, and the listener returns true
                // so it consumes the touch itself.
                mAttacher.onTouch(mAttacher.getImageView(), event);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    public static void showImage(Context context, String url, Bitmap img) {
        gUrl = url;
        gImg = img;

        Intent activityIntent = new Intent(context, PhotoViewActivity.class);
        context.startActivity(activityIntent);
    }
}
