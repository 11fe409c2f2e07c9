/*
 * Shows the full details of one bulletin. onCreate binds the views, sets up the toolbar and a
 * scroll listener for the app bar's shadow, and then posts message 7000 to the handler. The
 * handler reads the logged-in user and the "BulletinId" intent extra and requests that bulletin.
 * On success it fills in the author's photo, name, time, title and content, and adds one clickable
 * row per uploaded file that opens the file's URL. The handler acts only while the activity is set
 * and not finishing, and onDestroy drops any queued messages.
 */
package com.brarovik.student.tab.tab5;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.BulletinAPI;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.bulletin.BulletinForumEntity;
import com.brarovik.student.entity.bulletin.BulletinForumResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;

import retrofit2.Call;
import retrofit2.Response;

public class BulletinContentActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate after binding. Until then the handler treats it as null and ignores
     * messages, so no work touches unbound views.
     */
    private BulletinContentActivity mActivity;

    //視圖變數
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.mainLayout)
    NestedScrollView mScrollView;

    @BindView(R.id.progressLayout)
    RelativeLayout mProgressLayout;

    @BindView(R.id.profile_photo_imageView)
    ImageView mProfilePhotoImageView;

    @BindView(R.id.name_textView)
    TextView mNameTextView;

    @BindView(R.id.time_textView)
    TextView mTimeTextView;

    @BindView(R.id.image_linearLayout)
    LinearLayout mImageLinearLayout;

    @BindView(R.id.title_textView)
    TextView mTitleTextView;

    @BindView(R.id.content_textView)
    TextView mContentTextView;

    @BindView(R.id.attachment_linearLayout)
    LinearLayout mAttachmentLinearLayout;

    //一般變數

    private Handler mHandler = new Handler(){
        // Message codes are dispatched here on the main thread. Only 7000, the load request, is
        // handled; any other code is ignored, as is any message arriving while the activity is
        // finishing.
        @Override
        public void handleMessage(Message msg) {
            if(mActivity != null && !mActivity.isFinishing()) {
                switch (msg.what) {
                    case 7000:
                        //Request For The Details Of The Bulletin
                        mProgressLayout.setVisibility(View.VISIBLE);

                        // The request needs the current login's user id and access token, so a
                        // user must be logged in before this screen opens.
                        UserManager userManager = UserManager.getInstance();
                        LoginResult loginResult = userManager.getLoginUser();

                        // The bulletin id comes only from the launching intent. If the extra is
                        // absent this is null and is passed to the API as is.
                        String bulletinId = getIntent().getStringExtra("BulletinId");

                        //setup API service and make api call
                        BulletinAPI bulletinAPI = APIManager.createService(BulletinAPI.class);
                        Call<BulletinForumResult> call = bulletinAPI.getBulletinForum(loginResult.getUserId(), loginResult.getAccessToken(), bulletinId);
                        // The callback receives this activity, the handler and the original
                        // message along with the flag. onSuccess runs only for a successful
                        // result.
                        call.enqueue(new APICallBack<BulletinForumResult>(BulletinContentActivity.this, mHandler, msg, true) {
                            @Override
                            public void onSuccess(BulletinForumResult bulletinForumResult, Response response) {
                                BulletinForumEntity bulletinForumEntity = bulletinForumResult.getBulletin();

                                Picasso.with(BulletinContentActivity.this)
                                        .load(bulletinForumEntity.getUser().getProfileIcon())
                                        .transform(Utils.getCircleImageTransformation(mProfilePhotoImageView))
                                        .placeholder(R.drawable.progress_image)
                                        .error(R.drawable.img_photo_empty)
                                        .into(mProfilePhotoImageView);

                                mNameTextView.setText(bulletinForumEntity.getUser().getFullName());
                                mTimeTextView.setText(bulletinForumEntity.getCreatedTime());
                                mTitleTextView.setText(bulletinForumEntity.getTitle());
                                mContentTextView.setText(bulletinForumEntity.getContent());

                                // The attachment container is made visible only when there is at
                                // least one uploaded file. With an empty list it keeps whatever
                                // visibility the layout gave it.
                                if(bulletinForumEntity.getUploadedFiles().size() > 0){
                                    mAttachmentLinearLayout.setVisibility(View.VISIBLE);

                                    for(int i = 0; i < bulletinForumEntity.getUploadedFiles().size(); i++){
                                        View attchmentView = View.inflate(BulletinContentActivity.this, R.layout.layout_view_attachment, null);
                                        // The file URL is stored as the row's tag so the shared
                                        // click logic below can read it back from the clicked
                                        // view, instead of capturing the loop index.
                                        attchmentView.setTag(bulletinForumEntity.getUploadedFiles().get(i).getFileUrl());

                                        // Spacing rule: when there are several files, every row
                                        // but the last gets a 10dp bottom margin and the last gets
                                        // 3dp. A single file also gets 3dp. For example, three
                                        // files give margins of 10, 10 and 3dp.
                                        if(bulletinForumEntity.getUploadedFiles().size() > 1){
                                            if(i < bulletinForumEntity.getUploadedFiles().size() - 1){
                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                params.bottomMargin = Utils.dpToPx(BulletinContentActivity.this, 10);
                                                attchmentView.setLayoutParams(params);
                                            } else {
                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                params.bottomMargin = Utils.dpToPx(BulletinContentActivity.this, 3);
                                                attchmentView.setLayoutParams(params);
                                            }
                                        } else {
                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            params.bottomMargin = Utils.dpToPx(BulletinContentActivity.this, 3);
                                            attchmentView.setLayoutParams(params);
                                        }

                                        TextView fileName = (TextView)attchmentView.findViewById(R.id.attachment_file_name_textView);
                                        fileName.setText(bulletinForumEntity.getUploadedFiles().get(i).getOriginFileName());

                                        attchmentView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The tag set above is read back as the URL.
                                                // ACTION_VIEW hands it to whichever app can open
                                                // that URI.
                                                Uri uri = Uri.parse((String)v.getTag());
                                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                            }
                                        });
                                        // Rows are appended in the order of the uploaded file
                                        // list, below anything already in the container.
                                        mAttachmentLinearLayout.addView(attchmentView);
                                    }
                                }
                            }
                        });
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulletin_content);
        ButterKnife.bind(this);
        mActivity = this;

        setSupportActionBar(mToolbar);
        if(getActionBar() != null){
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The navigation icon is replaced with the app's own back drawable, and tapping it simply
        // finishes this activity.
        mToolbar.setNavigationIcon(R.drawable.ic_indicator_back);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The app bar gets a 2dp shadow as soon as the content is scrolled away from the
                // top, and drops back to no elevation when scrollY returns to 0.
                if(scrollY > 0){
                    ViewCompat.setElevation(mAppBarLayout, Utils.dpToPx(BulletinContentActivity.this, 2));
                } else {
                    ViewCompat.setElevation(mAppBarLayout, 0);
                }
            }
        });

        // The load is started by message rather than called directly, so it goes through the same
        // finishing check in handleMessage.
        mHandler.sendMessage(mHandler.obtainMessage(7000));
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message and callback, so a queued load cannot start
        // after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
