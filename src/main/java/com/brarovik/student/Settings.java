/*
 * Shows the account email, the profile name and a circle-cropped profile photo, and lets the user
 * change or delete the photo, edit their info or password, and log out. A new photo passes through
 * a chain of activity results: a gallery pick (99) or camera shot (100) leads to a crop request
 * (2). The cropped bitmap returned by the crop is base64-encoded and uploaded through
 * changeUserPhoto, and on success it is shown as a circle. init must run after ButterKnife.bind,
 * because it uses the bound views. Returning from the info or password editor rereads the name
 * into the header.
 */
package com.brarovik.student;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.entity.user.ChangePhotoResult;
import com.brarovik.student.entity.user.DeletePhotoResult;
import com.brarovik.student.entity.user.ProfileResult;
import com.brarovik.student.service.AnalyticsApplication;
import com.brarovik.student.service.ImageChooser;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.personalSetting.PersonalInfoEditActivity;
import com.brarovik.student.ui.PwEditActivity;
import com.brarovik.student.ui.login.LoginActivity;
import com.brarovik.student.util.Helper;

import java.io.File;

import me.zhanghai.android.materialprogressbar.IndeterminateProgressDrawable;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;
import retrofit2.Response;

public class Settings extends Activity {

    /**
     * The request codes 102, 101, 99, 2 and 100 are all distinct, which lets onActivityResult tell
     * apart the screen each result comes from.
     */
    private static final int PW_EDIT = 102;
    private static final int NAME_EDIT = 101;

    /* Bind XML UI Element */

    @BindView(R.id.progress_bar) MaterialProgressBar progressBar;
    @BindView(R.id.user_photo_image_view) ImageView userPhotoImageView;
    @BindView(R.id.user_name_text_view) TextView userNameTextView;
    @BindView(R.id.l_info) RelativeLayout layoutInfo;
    @BindView(R.id.l_pwd) RelativeLayout layoutPW;
    @BindView(R.id.l_logout) LinearLayout layoutLogout;

    /* Bind Data Element */
    Dialog dialog;
    private ImageChooser imageChooser;
    /**
     * The profile is captured once in init; initUserData rereads the full name from this same
     * object rather than asking UserManager again.
     */
    private ProfileResult user;
    private UserManager userManager;

    private String first;
    private String last;

    private Tracker tracker;

    /**
     * Despite the RESULT_CODE names, these three values are passed as request codes to
     * startActivityForResult and matched against requestCode.
     */
    private static final int RESULT_CODE_FOR_PHOTO = 99;
    private static final int RESULT_CODE_FOR_CROP_IMAGE = 2;
    private static final int RESULT_CODE_FOR_CAMERA = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.setScreenName("Setting");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Runs after ButterKnife.bind, so the bound views are non-null here; assumes getUserProfile
     * returns a profile, because the name and icon URL are read without a check.
     */
    private void init() {
        // The email view is not bound by ButterKnife, so it is looked up here directly.
        TextView email = (TextView) findViewById(R.id.textVeiwEmail);
        email.setText(UserManager.getInstance().getLoginAccount());

        tracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        userManager = UserManager.getInstance();
        imageChooser = new ImageChooser(Settings.this);
        user = userManager.getUserProfile();

        progressBar.setIndeterminateDrawable(new IndeterminateProgressDrawable(this));
        progressBar.setVisibility(View.GONE);

        // On success, the loaded drawable is taken to be a BitmapDrawable and is replaced by its
        // circle-cropped copy; on error, the view keeps whatever Picasso put there.
        Picasso.with(this).load(user.getProfileIcon()).into(userPhotoImageView, new Callback() {
            @Override
            public void onSuccess() {
                Bitmap bm = ((BitmapDrawable) userPhotoImageView.getDrawable()).getBitmap();
                userPhotoImageView.setImageBitmap(getCircleBitmap(bm));
            }

            @Override
            public void onError() {
            }
        });

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initUserData();
    }

    private void initUserData() {
        userNameTextView.setText(user.getFullName());
    }

    @OnClick(R.id.imageView)
    void createUploadPictureDialog() {
        // A new Dialog is built on each click and kept in a field, so the button listeners below
        // can dismiss it.
        dialog = new Dialog(Settings.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        // ColorDrawable(0) is a fully transparent background, so only the custom layout's own
        // shape is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The dialog cannot be closed with back or by tapping outside, only through one of its
        // four buttons.
        dialog.setCancelable(false);

        Button uploadImg = (Button) dialog.findViewById(R.id.upload_img);
        uploadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The picked image comes back to onActivityResult under request code 99, with its
                // Uri in the result's data.
                Intent getAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(getAlbum, RESULT_CODE_FOR_PHOTO);
            }
        });

        Button takeCamera = (Button) dialog.findViewById(R.id.take_camera);
        takeCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // The camera writes to this fixed external-storage file. The camera branch of
                // onActivityResult rebuilds the same path, so the two must stay identical.
                File tmpFile = new File(Environment.getExternalStorageDirectory(), "image." + "jpg");
                Uri tmpImageUri = Uri.fromFile(tmpFile);
                //tmp image url
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tmpImageUri);
                startActivityForResult(imageCaptureIntent, RESULT_CODE_FOR_CAMERA);

                dialog.dismiss();
            }
        });

        Button delImage = (Button) dialog.findViewById(R.id.del_img);
        delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar stays visible until the delete request's onEnd.
                progressBar.setVisibility(View.VISIBLE);
                userManager.delUserPhoto(new APICallBack<DeletePhotoResult>(Settings.this) {
                    @Override
                    public void onSuccess(DeletePhotoResult changePhotoResult, Response response) {
                        // After a delete, the bundled img_portfolio_1 drawable is shown in circle
                        // form in place of the removed photo.
                        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.img_portfolio_1);
                        userPhotoImageView.setImageBitmap(getCircleBitmap(bm));
                    }

                    @Override
                    protected void onEnd() {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
                // The dialog closes at once, while the delete request goes on in the background.
                dialog.dismiss();
            }
        });

        Button cancel = (Button) dialog.findViewById(R.id.edit_phone_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.l_info)
    void createNameDialog() {
        Intent intent = new Intent(Settings.this, PersonalInfoEditActivity.class);
        // onActivityResult rereads the name for NAME_EDIT whatever the result code is.
        startActivityForResult(intent, NAME_EDIT);
    }

    @OnClick(R.id.l_pwd)
    void createPasswordDialog() {
        Intent intent = new Intent(Settings.this, PwEditActivity.class);
        startActivityForResult(intent, PW_EDIT);
    }

    @OnClick(R.id.l_logout)
    void logout() {
        // The order is to clear the session, open the login screen, and then close this screen.
        userManager.logout(this);
        LoginActivity.startThisActivity(this);
        finish();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // The crop result carries its bitmap in the "data" extra because return-data is set in
        // getCropImageIntent. A missing intent or missing extras makes this branch do nothing.
        if (requestCode == RESULT_CODE_FOR_CROP_IMAGE && data != null) {
            //get image and upload to server
            Bundle extras = data.getExtras();
            if (extras != null) {

                final Bitmap bitmap = extras.getParcelable("data");
                progressBar.setVisibility(View.VISIBLE);

                // The bitmap is sent base64-encoded through Utils.getBitmapStrBase64. It is final
                // so the success callback can show the same image.
                userManager.changeUserPhoto(com.brarovik.student.common.Utils.getBitmapStrBase64(bitmap), new APICallBack<ChangePhotoResult>(this) {
                    @Override
                    public void onSuccess(ChangePhotoResult changePhotoResult, Response response) {
                        //set profile img to the one we choose
                        userPhotoImageView.setImageBitmap(getCircleBitmap(bitmap));
                        Toast.makeText(Settings.this, R.string.upload_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onEnd() {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } else if (requestCode == RESULT_CODE_FOR_PHOTO) {
            if (data != null) {
                // A cancelled gallery pick delivers null data, so no crop is started. This branch
                // and the crop branch check for data, not resultCode.
                Intent intent = getCropImageIntent(data.getData());
                startActivityForResult(intent, RESULT_CODE_FOR_CROP_IMAGE);
            }
        } else if (requestCode == RESULT_CODE_FOR_CAMERA && resultCode == RESULT_OK) {
            // The camera branch checks RESULT_OK instead of data, because the photo is written to
            // the file, not returned in the intent.
            File tmpFile = new File(Environment.getExternalStorageDirectory(), "image." + "jpg");
            Intent intent = getCropImageIntent(Uri.fromFile(tmpFile));
            startActivityForResult(intent, RESULT_CODE_FOR_CROP_IMAGE);
        } else if (requestCode == NAME_EDIT) {
            // The info and password editors both lead back to a name refresh from the stored
            // profile.
            initUserData();
        } else if (requestCode == PW_EDIT) {
            initUserData();
        }
    }

    private Intent getCropImageIntent(Uri photoUri) {
        // Requests a 1:1 crop scaled to 150x150 and returned as PNG inside the result intent. For
        // example, a 1000x800 photo is cropped to a square and comes back as a 150x150 bitmap
        // under "data".
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("return-data", true);
        return intent;
    }

    /**
     * Returns a copy the size of the input; pixels inside the inscribed oval are taken from the
     * source, and the corners are left transparent.
     */
    public Bitmap getCircleBitmap(Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        // The same rect is used for source and destination, so the image is copied at its own size
        // with no scaling.
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // Clears the whole canvas to transparent; SRC_IN below only keeps pixels that already
        // have alpha, so the corners stay transparent.
        canvas.drawARGB(0, 0, 0, 0);
        // The oval is filled with opaque red. Only its alpha matters to SRC_IN, so the colour
        // never shows. For a 150x150 input it is a circle of radius 75 centred at (75, 75); a
        // 200x100 input gives an ellipse instead.
        paint.setColor(Color.RED);
        canvas.drawOval(rectF, paint);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);

        // With SRC_IN, the bitmap drawn next keeps only the part that falls inside the oval.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
}
