/*
 * Lets a student write a feedback text, optionally attach one cropped picture, and post it for the
 * current course. The send action in the options menu is enabled only while the text has non-blank
 * content. Choosing it opens a confirmation dialog, and confirmation through onCorrectClick posts
 * a message to mHandler, which shows a loading dialog and enqueues the upload. The picture goes
 * from the floating button to a gallery or camera pick, through CropViewActivity, and back into
 * mFeedbackImageView, whose drawable decides what image gets sent. On success the forum fragment
 * is flagged for refresh and the activity closes.
 */
package com.brarovik.student.tab.tab4;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.FeedbackAPI;
import com.brarovik.student.common.ConfirmDialogFragment;
import com.brarovik.student.common.CropViewActivity;
import com.brarovik.student.common.LoadingDialogFragment;
import com.brarovik.student.common.Resources;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.course.CourseEntity;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.tab.CourseActivity;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class FeedbackAddActivity extends AppCompatActivity implements ConfirmDialogFragment.ConfirmDialogListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.feedback_text_editText)
    EditText mFeedbackEditText;
    @BindView(R.id.fab)
    FloatingActionButton mFab;
    @BindView(R.id.feedback_image_imageView)
    ImageView mFeedbackImageView;
    @BindView(R.id.feedback_image_delete_imageView)
    ImageView mFeedbackImageDeleteImageView;
    @BindView(R.id.feedback_image_frameLayout)
    FrameLayout mFeedbackImageFrameLayout;

    /**
     * Created once in onCreate, shown when the upload starts and dismissed in both the success and
     * the failure callback.
     */
    private LoadingDialogFragment mLoadingDialog;

    /**
     * Self reference set in onCreate; the handler checks it so messages arriving before onCreate
     * or after finishing do nothing.
     */
    private FeedbackAddActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_add);
        // Binding must come before setToolBar and setListener, since both use the bound views.
        ButterKnife.bind(this);

        mActivity = this;

        setToolBar();
        setListener();

        mLoadingDialog = new LoadingDialogFragment();
    }

    private void setToolBar() {
        setSupportActionBar(mToolbar);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mToolbar.setNavigationIcon(R.drawable.ic_indicator_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setListener(){
        // Each edit calls invalidateOptionsMenu, which re-runs onPrepareOptionsMenu and keeps the
        // send item's enabled state in step with the text.
        mFeedbackEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //使action可否點選
        if(mFeedbackEditText.getText().toString().trim().isEmpty()){
            // Item 0 is the first item inflated from R.menu.feedback; text made only of spaces
            // trims to empty, so it leaves the item disabled.
            menu.getItem(0).setEnabled(false);
        }else{
            menu.getItem(0).setEnabled(true);
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.feedback,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == R.id.action_send_feedback){
            // Nothing is sent here; the upload starts only when the dialog reports confirmation
            // through onCorrectClick.
            DialogFragment newFragment = ConfirmDialogFragment.newInstance(1);
            newFragment.show(getSupportFragmentManager(), "dialog");
        }else{
            return super.onOptionsItemSelected(item);
        }

        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case Resources.PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // An empty grantResults array, as when the request is interrupted, is treated the
                // same as a denial.
                if(grantResults.length>0&&(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // The static Utils.mUploadPicChoosen picks which source to resume after the
                    // grant: 1 opens the gallery, 2 the camera, and any other value does nothing.
                    if (Utils.mUploadPicChoosen == 1) {
                        Utils.galleryIntent(this);
                    }else if (Utils.mUploadPicChoosen == 2) {
                        Utils.cameraIntent(this);
                    }
                } else {
                    Utils.creatDialog(this,"您尚未允許授權","");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Last step of the chain: gallery and camera results are both sent to CropViewActivity
            // first, and the URI it returns is decoded here.
            if (requestCode == Resources.REQUEST_CROP_IMAGE && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    mFeedbackImageView.setImageBitmap(bitmap);
                    // The preview is made square, the window width less 25 dp; for example, if
                    // getWindowsWidth gives 1080 and dpToPx gives 75, the view is 1005 by 1005.
                    int width = Utils.getWindowsWidth(this)- Utils.dpToPx(this,25);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
                    mFeedbackImageView.setLayoutParams(layoutParams);
                    mFeedbackImageFrameLayout.setVisibility(View.VISIBLE);
                    // Hiding the button limits the feedback to one picture; the delete button
                    // shows it again.
                    mFab.setVisibility(View.INVISIBLE);
                }
            } else if (requestCode == Resources.REQUEST_GALLERY && data != null) {
                Intent intent = new Intent(this, CropViewActivity.class);
                intent.putExtra("FileName", "feedback");
                intent.putExtra("CropType", 1);
                intent.setData(data.getData());
                startActivityForResult(intent, Resources.REQUEST_CROP_IMAGE);
            } else if (requestCode == Resources.REQUEST_CAMERA) {
                // This branch does not read data; it relies on the capture having been written to
                // image.jpg at the external storage root.
                File tmpFile = new File(Environment.getExternalStorageDirectory(), "image.jpg");

                Intent intent = new Intent(this, CropViewActivity.class);
                intent.putExtra("FileName", "feedback");
                intent.putExtra("CropType", 1);
                intent.setData(Uri.fromFile(tmpFile));
                startActivityForResult(intent, Resources.REQUEST_CROP_IMAGE);
            }
        }
    }

    @OnClick({R.id.feedback_image_delete_imageView, R.id.fab})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_image_delete_imageView:
                // Clearing the drawable is what removes the picture from the upload, because the
                // send code attaches an image only when the drawable is non-null.
                mFeedbackImageView.setImageDrawable(null);
                mFeedbackImageFrameLayout.setVisibility(View.GONE);
                mFab.setVisibility(View.VISIBLE);
                break;
            case R.id.fab:
                Utils.createImagePickerDialog(this);
                break;
        }
    }


    /**
     * Handler created with the activity on the main thread, so handleMessage and its UI work run
     * there; 7000 is the only message code it acts on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(mActivity == null || mActivity.isFinishing()){
                return;
            }
            switch (msg.what) {
                case 7000:
                    mLoadingDialog.show(getSupportFragmentManager(), "dialog");

                    UserManager userManager = UserManager.getInstance();
                    LoginResult loginResult = userManager.getLoginUser();
                    CourseEntity courseEntity = CourseActivity.getCourseEntity();
                    // The content is sent untrimmed, although only the trimmed text decides
                    // whether sending is allowed.
                    String content = mFeedbackEditText.getText().toString();

                    //取出圖片並轉換為base64編碼
                    String img64 = null;
                    String imgType = null;
                    String imgName = null;
                    // setImageBitmap wraps the bitmap in a BitmapDrawable, which is why the cast
                    // below holds for pictures set in onActivityResult.
                    if (mFeedbackImageView.getDrawable() != null) {
                        img64 = Utils.getBitmapStrBase64(((BitmapDrawable) mFeedbackImageView.getDrawable()).getBitmap());
                        imgType = "jpg";
                        // The name joins user id, course id and a fixed suffix; user "u1" in
                        // course "c9" gives "u1_c9_feedback.jpg". Without a picture all three
                        // image fields stay null.
                        imgName = loginResult.getUserId() + "_" + courseEntity.getCourseId() + "_feedback" + "." + "jpg";
                    }

                    FeedbackAPI mFeedbackAPI = APIManager.createService(FeedbackAPI.class);
                    Call<APIResponse> call = mFeedbackAPI.postFeedbackText(
                            loginResult.getUserId(),
                            loginResult.getAccessToken(),
                            courseEntity.getCourseId(),
                            content,
                            img64,
                            imgType,
                            imgName);
                    // The callback is handed this activity, the handler and the current message,
                    // along with a true flag.
                    call.enqueue(new APICallBack<APIResponse>(FeedbackAddActivity.this, mHandler,msg,true) {
                        @Override
                        public void onSuccess(APIResponse apiResponse, Response response) {
                            // dismissAllowingStateLoss avoids the exception a plain dismiss throws
                            // if the activity state has already been saved.
                            mLoadingDialog.dismissAllowingStateLoss();
                            // Static flag so the feedback list reloads when it is shown again.
                            FeedbackForumFragment.setIsNeedToRefresh(true);
                            FeedbackAddActivity.this.finish();
                        }

                        @Override
                        protected void onFail(int errorRId) {
                            mLoadingDialog.dismissAllowingStateLoss();
                            // The loading dialog is closed first, then the base class handles the
                            // error resource id.
                            super.onFail(errorRId);
                        }
                    });
            }
        }
    };

    @Override
    public void onCorrectClick() {
        // ConfirmDialogListener callback; posting a message instead of sending directly runs the
        // upload through the handler's finishing check.
        mHandler.sendMessage(mHandler.obtainMessage(7000));
    }
}
