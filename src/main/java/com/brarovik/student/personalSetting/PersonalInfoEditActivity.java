/*
 * Lets the signed-in user edit their first and last name, and change or remove their profile
 * photo. The screen is filled from the profile cached in UserManager. Clicks, dialog picks and
 * activity results all feed into mHandler as message 7000 (rename), 7001 (upload a cropped bitmap)
 * or 7002 (delete the photo). Each message shows the loading dialog and calls UserAPI with the
 * login user's id and access token. On success it writes the new values back into the cached
 * profile. A new photo goes from the gallery or camera through CropViewActivity before it reaches
 * message 7001.
 */
package com.brarovik.student.personalSetting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.UserAPI;
import com.brarovik.student.common.CropViewActivity;
import com.brarovik.student.common.LoadingDialogFragment;
import com.brarovik.student.common.Resources;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.user.ChangePhotoResult;
import com.brarovik.student.entity.user.DeletePhotoResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.entity.user.ProfileResult;
import com.brarovik.student.main.UserManager;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class PersonalInfoEditActivity extends AppCompatActivity {
    /**
     * Remembers the option picked in the photo dialog: 1 for gallery, 2 for camera, 3 for delete.
     * onRequestPermissionsResult reads it to start the gallery or camera once the permission
     * arrives; the value 3 starts nothing there.
     */
    private int mUserChoosen;
    /**
     * Set to this in onCreate; mHandler checks it, together with isFinishing, before handling any
     * message.
     */
    private PersonalInfoEditActivity mActivity;
    /**
     * One dialog instance is shared by all three requests. Each handler case shows it, and both
     * onSuccess and onFail dismiss it with dismissAllowingStateLoss, which still works if the
     * callback arrives after the activity state was saved.
     */
    private LoadingDialogFragment mLoadingDialog;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.account_textView)
    TextView mAccountTextView;
    @BindView(R.id.user_name_textView)
    TextView mUserNameTextView;
    @BindView(R.id.last_name_editText)
    EditText mLastNameEditText;
    @BindView(R.id.first_name_editText)
    EditText mFirstNameEditText;
    @BindView(R.id.submit_button)
    Button mSubmitButton;
    @BindView(R.id.success_imageView)
    ImageView mSuccessImageView;
    @BindView(R.id.success_textView)
    TextView mSuccessTextView;
    @BindView(R.id.success_button)
    Button mSuccessButton;
    @BindView(R.id.success_form)
    RelativeLayout mSuccessForm;
    @BindView(R.id.info_edit_form)
    LinearLayout mInfoEditForm;
    @BindView(R.id.user_icon_edit_imageView)
    ImageView mUserIconEditImageView;
    @BindView(R.id.user_icon_imageView)
    ImageView mUserIconImageView;

    /**
     * Attached to both name fields, so an edit in either one recomputes whether submitting is
     * allowed.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enabled only when both trimmed names are non-empty: a last name "Lin" with a first
            // name of three spaces disables the button. init sets the fields after this watcher is
            // attached, so this also runs once when the screen loads.
            mSubmitButton.setEnabled(!mLastNameEditText.getText().toString().trim().isEmpty() &&
                    !mFirstNameEditText.getText().toString().trim().isEmpty());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_edit);
        // Must follow setContentView, because binding looks the annotated views up in the inflated
        // layout.
        ButterKnife.bind(this);

        mActivity = this;

        setSupportActionBar(mToolbar);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The toolbar's back arrow just closes the activity; unsaved edits are dropped.
        mToolbar.setNavigationIcon(R.drawable.ic_indicator_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLastNameEditText.addTextChangedListener(mTextWatcher);
        mFirstNameEditText.addTextChangedListener(mTextWatcher);

        Utils.setupUI(this, mInfoEditForm);

        // Created before init and before any click can reach mHandler, which is the only place it
        // is shown.
        mLoadingDialog = new LoadingDialogFragment();
        init();
    }

    private void init() {
        // The success panel is prepared now but stays hidden until a rename succeeds.
        mSuccessImageView.setImageResource(R.drawable.img_success);
        mSuccessTextView.setText(R.string.change_success);

        UserManager userManager = UserManager.getInstance();
        ProfileResult profileResult = userManager.getUserProfile();
        // With no cached profile, the photo, the labels and the name fields keep their layout
        // defaults.
        if(profileResult != null) {
            // Picasso loads the remote icon asynchronously, applies the transformation Utils
            // builds for this view, and shows a progress image while loading and an empty-photo
            // image on error.
            Picasso.with(this)
                    .load(profileResult.getProfileIcon())
                    .transform(Utils.getCircleImageTransformation(mUserIconImageView))
                    .placeholder(R.drawable.progress_image)
                    .error(R.drawable.img_photo_empty)
                    .into(mUserIconImageView);

            mUserNameTextView.setText(profileResult.getFullName());
            mAccountTextView.setText(userManager.getLoginAccount());
            mLastNameEditText.setText(profileResult.getLastName());
            mFirstNameEditText.setText(profileResult.getFirstName());
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any queued handler messages so none of them runs after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick({R.id.submit_button, R.id.user_icon_edit_imageView ,R.id.success_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_button:
                // Name submission runs through the handler as message 7000 rather than inline.
                mHandler.sendMessage(mHandler.obtainMessage(7000));
                break;
            case R.id.user_icon_edit_imageView:
                createImagePickerDialog();
                break;
            case R.id.success_button:
                // The success panel's button closes the screen; the cached profile was already
                // updated by then.
                finish();
                break;
        }
    }

    private void createImagePickerDialog() {
        final String edit1 = getResources().getString(R.string.photo_edit_1);
        final String edit2 = getResources().getString(R.string.photo_edit_2);
        final String edit3 = getResources().getString(R.string.photo_edit_3);
        // Picks are matched by their text, not by index, so if two of these strings were equal the
        // earlier branch would always win.
        final CharSequence[] items = {edit1, edit2, edit3};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Checked for every pick, including delete, but only the gallery and camera
                // branches depend on it. When it is false they start nothing now, and
                // onRequestPermissionsResult resumes them using mUserChoosen.
                boolean result = Utils.checkPermission(PersonalInfoEditActivity.this);

                if(items[item].equals(edit1)) {
                    mUserChoosen = 1;
                    if(result) {
                        galleryIntent();
                    }
                } else if(items[item].equals(edit2)) {
                    mUserChoosen = 2;
                    if(result)
                        cameraIntent();
                } else if(items[item].equals(edit3)) {
                    mUserChoosen = 3;
                    // Deleting needs no picker or permission, so it goes straight to message 7002.
                    mHandler.sendMessage(mHandler.obtainMessage(7002));
                }
            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the storage-permission request is handled; any other request code is ignored.
        switch (requestCode) {
            case Resources.PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
                // An empty grantResults array counts as a denial, the same as a refused grant, and
                // shows a dialog.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes whichever picker was chosen before the request; when mUserChoosen is
                    // 3, nothing starts.
                    if(mUserChoosen == 1) {
                        galleryIntent();
                    } else if(mUserChoosen == 2) {
                        cameraIntent();
                    }
                } else {
                    Utils.creatDialog(this, "您尚未允許授權", "");
                }
                break;

            default:
                break;
        }
    }

    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size photo to image.jpg at the external storage root. The
        // REQUEST_CAMERA branch of onActivityResult rebuilds the same path, so the two file names
        // must match.
        File tmpFile = new File(Environment.getExternalStorageDirectory(), "image.jpg");
        Uri uri = Uri.fromFile(tmpFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        startActivityForResult(intent, Resources.REQUEST_CAMERA);
    }

    private void galleryIntent() {
        // Picks from the shared external image collection; the chosen item's URI comes back as
        // data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, Resources.REQUEST_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result at any step of the chain stops it here, so nothing is
        // cropped or uploaded.
        if(resultCode != RESULT_OK)
            return;

        // The last step of the chain: the cropper returns the URI of the cropped image, which is
        // decoded into a Bitmap and posted as message 7001 with the bitmap as msg.obj.
        if(requestCode == Resources.REQUEST_CROP_IMAGE) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mHandler.sendMessage(mHandler.obtainMessage(7001, bitmap));
                }
            }
        } else if(requestCode == Resources.REQUEST_GALLERY) {
            // Gallery picks go through CropViewActivity first, with CropType 0 and the file name
            // profile_icon as extras. Its result comes back under REQUEST_CROP_IMAGE.
            if (data != null) {
                Intent intent = new Intent(this, CropViewActivity.class);
                intent.putExtra("CropType", 0);
                intent.putExtra("FileName", "profile_icon");
                intent.setData(data.getData());
                startActivityForResult(intent, Resources.REQUEST_CROP_IMAGE);
            }
        } else if(requestCode == Resources.REQUEST_CAMERA) {
            // data is not read here; the cropper is given the file that cameraIntent asked the
            // camera to write.
            File tmpFile = new File(Environment.getExternalStorageDirectory(), "image.jpg");

            Intent intent = new Intent(this, CropViewActivity.class);
            intent.putExtra("CropType", 0);
            intent.putExtra("FileName", "profile_icon");
            intent.setData(Uri.fromFile(tmpFile));
            startActivityForResult(intent, Resources.REQUEST_CROP_IMAGE);
        }
    }
    
    /**
     * Central dispatcher for the three network actions. It is created during activity construction
     * with the default constructor, so it is bound to the main thread's looper and every case runs
     * on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {

            // Messages that arrive after the activity starts finishing are dropped, so no dialog
            // opens on a closing screen.
            if(mActivity == null || mActivity.isFinishing())
                return;

            switch (msg.what) {
                case 7000: {// 改變姓名
                    mLoadingDialog.show(getSupportFragmentManager(), "dialog");
                    // The raw text is sent, so surrounding spaces reach the server even though the
                    // button check trims them.
                    final String last = mLastNameEditText.getText().toString();
                    final String first = mFirstNameEditText.getText().toString();

                    final UserManager userManager = UserManager.getInstance();
                    LoginResult loginResult = userManager.getLoginUser();
                    UserAPI userAPI = APIManager.createService(UserAPI.class);
                    // Every call authenticates with the user id and access token from the login
                    // result cached in UserManager.
                    Call<APIResponse> call = userAPI.changeUserName(loginResult.getUserId(),
                            loginResult.getAccessToken(), last, first);
                    // The callback is also given this handler and the original message, besides
                    // the activity.
                    call.enqueue(new APICallBack<APIResponse>(PersonalInfoEditActivity.this, mHandler, msg, true) {
                        @Override
                        public void onSuccess(APIResponse apiResponse, Response response) {
                            mLoadingDialog.dismissAllowingStateLoss();

                            // 記錄到 UserManager
                            UserManager userManager = UserManager.getInstance();
                            ProfileResult profileResult = userManager.getUserProfile();
                            // The cached profile is updated with exactly the values that were sent
                            // and then stored back, so readers of UserManager see the new name.
                            profileResult.setFirstName(first);
                            profileResult.setLastName(last);
                            userManager.setUserProfile(profileResult);

                            // Swaps the edit form for the success panel that init prepared.
                            mInfoEditForm.setVisibility(View.GONE);
                            mSuccessForm.setVisibility(View.VISIBLE);
                        }

                        @Override
                        protected void onFail(int errorRId) {
                            mLoadingDialog.dismissAllowingStateLoss();
                            // Once the dialog is dismissed, the base class handles the error
                            // resource id.
                            super.onFail(errorRId);
                        }
                    });
                    break;
                }

                case 7001: {
                    // 上傳新頭像
                    mLoadingDialog.show(getSupportFragmentManager(), "dialog");
                    // The bitmap posted by onActivityResult; it is uploaded Base64-encoded with
                    // the type "jpg".
                    Bitmap bitmap = (Bitmap) msg.obj;

                    final UserManager userManager = UserManager.getInstance();
                    LoginResult loginResult = userManager.getLoginUser();
                    UserAPI userAPI = APIManager.createService(UserAPI.class);
                    Call<ChangePhotoResult> call = userAPI.changeUserPhoto(loginResult.getUserId(),
                            loginResult.getAccessToken(), Utils.getBitmapStrBase64(bitmap), "jpg");
                    call.enqueue(new APICallBack<ChangePhotoResult>(PersonalInfoEditActivity.this, mHandler, msg, true) {
                        @Override
                        public void onSuccess(ChangePhotoResult changePhotoResult, Response response) {
                            mLoadingDialog.dismissAllowingStateLoss();

                            // 記錄到 UserManager
                            userManager.getUserProfile().setProfileIcon(changePhotoResult.getProfileIcon());
                            // setUserProfile stores the same object just modified, now carrying
                            // the returned icon URL, which is then loaded into the avatar view.
                            // The edit form stays visible after an upload.
                            userManager.setUserProfile(userManager.getUserProfile());

                            // 顯示新頭像
                            Picasso.with(PersonalInfoEditActivity.this)
                                    .load(changePhotoResult.getProfileIcon())
                                    .transform(Utils.getCircleImageTransformation(mUserIconImageView))
                                    .placeholder(R.drawable.progress_image)
                                    .error(R.drawable.img_photo_empty)
                                    .into(mUserIconImageView);
                        }

                        @Override
                        protected void onFail(int errorRId) {
                            mLoadingDialog.dismissAllowingStateLoss();
                            super.onFail(errorRId);
                        }
                    });
                    break;
                }

                case 7002: {
                    // 刪除自訂頭像，回復預設頭像
                    mLoadingDialog.show(getSupportFragmentManager(), "dialog");
                    // Only the credentials are sent. The server answers with the icon URL to show
                    // after deletion, which is cached and displayed the same way as an upload
                    // result.
                    final UserManager userManager = UserManager.getInstance();
                    UserAPI userAPI = APIManager.createService(UserAPI.class);
                    LoginResult loginResult = userManager.getLoginUser();
                    Call<DeletePhotoResult> call = userAPI.deleteUserPhoto(loginResult.getUserId(),
                            loginResult.getAccessToken());
                    call.enqueue(new APICallBack<DeletePhotoResult>(PersonalInfoEditActivity.this, mHandler, msg, true) {
                        @Override
                        public void onSuccess(DeletePhotoResult deletePhotoResult, Response response) {
                            mLoadingDialog.dismissAllowingStateLoss();

                            // 記錄到 UserManager
                            userManager.getUserProfile().setProfileIcon(deletePhotoResult.getProfileIcon());
                            userManager.setUserProfile(userManager.getUserProfile());

                            // 顯示新頭像
                            Picasso.with(PersonalInfoEditActivity.this)
                                    .load(deletePhotoResult.getProfileIcon())
                                    .transform(Utils.getCircleImageTransformation(mUserIconImageView))
                                    .placeholder(R.drawable.progress_image)
                                    .error(R.drawable.img_photo_empty)
                                    .into(mUserIconImageView);
                        }

                        @Override
                        protected void onFail(int errorRId) {
                            mLoadingDialog.dismissAllowingStateLoss();
                            super.onFail(errorRId);
                        }
                    });
                    break;
                }
            }
        }
    };
}
