/*
 * Shows the centre square of a picked picture and, when the done button is pressed, writes it as
 * JPEG into the cache directory and returns its file Uri to the caller. A failure to read the
 * picture or to write the file ends the screen with RESULT_CANCELED.
 */
package com.brarovik.student.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarovik.student.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops the picture at the intent's data Uri to its centre square and, on confirm, saves it as
 * "FileName".jpg in the cache and returns RESULT_OK with that file's Uri as data.
 */
public class CropViewActivity extends AppCompatActivity {

    @BindView(R.id.crop_imageView)
    ImageView mCropImageView;

    /**
     * Made in onCreate and saved by the done button.
     */
    private Bitmap mCroppedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_view);
        ButterKnife.bind(this);

        try {
            InputStream inputStream = getContentResolver().openInputStream(getIntent().getData());
            Bitmap source = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            // The square's side is the shorter edge, centred: a 400 x 300 picture gives a 300 px
            // square starting at x 50, y 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            mCroppedBitmap = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                    (source.getHeight() - size) / 2, size, size);
            mCropImageView.setImageBitmap(mCroppedBitmap);
        } catch (Exception e) {
            // An unreadable picture ends the step as cancelled.
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @OnClick(R.id.crop_done_button)
    public void onClick() {
        // The same FileName extra always maps to the same cache file, so a later crop under that
        // name replaces the earlier one.
        File file = new File(getCacheDir(), getIntent().getStringExtra("FileName") + ".jpg");
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // JPEG at quality 90, the same setting the Base64 upload helper uses.
            mCroppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.setData(Uri.fromFile(file));
        setResult(RESULT_OK, data);
        finish();
    }
}
