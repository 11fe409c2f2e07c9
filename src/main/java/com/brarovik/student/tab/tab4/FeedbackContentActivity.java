/*
 * Shows one feedback entry and its reply, fetched by the id passed in the intent extra
 * "FeedbackId". onCreate sets up the views and posts message 7000 to mHandler, which shows the
 * progress layout and enqueues the request. The success callback fills the feedback time, content
 * and optional picture, then the replier's photo, name, time, content and optional picture. The
 * app bar gains elevation once the content scrolls, and tapping the reply picture opens it in
 * PhotoViewActivity. onDestroy drops pending handler messages.
 */
package com.brarovik.student.tab.tab4;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.FeedbackAPI;
import com.brarovik.student.common.PhotoViewActivity;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.feedback.FeedbackEntity;
import com.brarovik.student.entity.feedback.FeedbackReplyEntity;
import com.brarovik.student.entity.feedback.FeedbackResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;

import retrofit2.Call;
import retrofit2.Response;

public class FeedbackContentActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.title_textView)
    TextView mTitleTextView;
    @BindView(R.id.teacher_photo_imageView)
    ImageView mTeacherPhotoImageView;
    @BindView(R.id.teacher_name_textView)
    TextView mTeacherNameTextView;
    @BindView(R.id.time_textView)
    TextView mTimeTextView;
    @BindView(R.id.image_imageView)
    ImageView mImageImageView;
    @BindView(R.id.content_textView)
    TextView mContentTextView;
    @BindView(R.id.responded_time_textView)
    TextView mRespondedTimeTextView;
    @BindView(R.id.responded_image_imageView)
    ImageView mRespondedImageImageView;
    @BindView(R.id.responded_content_textView)
    TextView mRespondedContentTextView;
    @BindView(R.id.progressLayout)
    RelativeLayout mProgressLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.mainLayout)
    NestedScrollView mScrollView;

    /**
     * Self reference set in onCreate; the handler uses it to skip work before setup or once the
     * activity is finishing.
     */
    private FeedbackContentActivity mActivity;
    /**
     * Set from the intent just before the load message is posted, so the request uses it.
     */
    private String mFeedbackId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_content);
        ButterKnife.bind(this);

        mActivity = this;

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

        // Gives the app bar a 2 dp shadow whenever the content is scrolled away from the top and
        // removes it at scrollY 0, so the bar looks flat only at the top.
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if(scrollY > 0){
                    // The dpToPx result is used directly as the elevation in pixels.
                    ViewCompat.setElevation(mAppBarLayout, Utils.dpToPx(FeedbackContentActivity.this, 2));
                }else{
                    ViewCompat.setElevation(mAppBarLayout, 0);
                }
            }
        });

        mFeedbackId = getIntent().getStringExtra("FeedbackId");
        // The load is posted rather than run inline, so it goes through the handler's finishing
        // check.
        mHandler.sendMessage(mHandler.obtainMessage(7000));

        mRespondedImageImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable mDrawable = mRespondedImageImageView.getDrawable();
                // Passes the bitmap currently shown, as loaded by Picasso in the success callback.
                Bitmap mBitmap = ((BitmapDrawable) mDrawable).getBitmap();

                PhotoViewActivity.showImage(FeedbackContentActivity.this,null,mBitmap);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // A null token removes every pending message and callback, so no load runs after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Handler created on the main thread with the activity; 7000 is the only message code it acts
     * on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(mActivity == null || mActivity.isFinishing()){
                return;
            }
            switch (msg.what) {
                case 7000:
                    mProgressLayout.setVisibility(View.VISIBLE);

                    UserManager userManager = UserManager.getInstance();
                    LoginResult loginResult = userManager.getLoginUser();
                    final FeedbackAPI mFeedbackAPI = APIManager.createService(FeedbackAPI.class);
                    Call<FeedbackResult> call = mFeedbackAPI.getFeedback(loginResult.getUserId(),
                            loginResult.getAccessToken(),
                            mFeedbackId);
                    // The callback receives the activity, the handler, the current message and a
                    // true flag.
                    call.enqueue(new APICallBack<FeedbackResult>(FeedbackContentActivity.this, mHandler,msg,true) {
                        @Override
                        public void onSuccess(FeedbackResult feedbackResult, Response response) {
                            FeedbackEntity feedbackEntity = feedbackResult.getFeedback();
                            mTimeTextView.setText(feedbackEntity.getFeedbackCreatedTime());
                            // The picture view is made visible only when a URL is present;
                            // otherwise it keeps the state set by the layout.
                            if(feedbackEntity.getFeedbackImgUrl() != null){
                                mImageImageView.setVisibility(View.VISIBLE);
                                // Picasso shows the placeholder while loading and the broken-image
                                // icon on failure, after applying the square transformation from
                                // Utils for this view.
                                Picasso.with(FeedbackContentActivity.this)
                                        .load(feedbackEntity.getFeedbackImgUrl())
                                        .transform(Utils.getSquareImageTransformation(mImageImageView))
                                        .placeholder(R.drawable.progress_image)
                                        .error(R.drawable.ic_broken_image_black)
                                        .into(mImageImageView);
                            }

                            mContentTextView.setText(feedbackEntity.getFeedbackContent());

                            // The teacher photo and name in the header come from the reply, not
                            // from the feedback itself.
                            FeedbackReplyEntity feedbackReplyEntity = feedbackEntity.getFeedbackReply();

                            Picasso.with(FeedbackContentActivity.this)
                                    .load(feedbackReplyEntity.getFeedbackReplyProfileIcon())
                                    .transform(Utils.getSquareImageTransformation(mTeacherPhotoImageView))
                                    .placeholder(R.drawable.progress_image)
                                    .error(R.drawable.ic_broken_image_black)
                                    .into(mTeacherPhotoImageView);
                            mTeacherNameTextView.setText(feedbackReplyEntity.getFeedbackReplyFullName());
                            mRespondedTimeTextView.setText(feedbackReplyEntity.getFeedbackReplyCreatedTime());
                            // Same rule as the feedback picture: shown only when the reply has an
                            // image URL.
                            if(feedbackReplyEntity.getFeedbackReplyImgUrl() != null){
                                mRespondedImageImageView.setVisibility(View.VISIBLE);
                                Picasso.with(FeedbackContentActivity.this)
                                        .load(feedbackReplyEntity.getFeedbackReplyImgUrl())
                                        .transform(Utils.getSquareImageTransformation(mRespondedImageImageView))
                                        .placeholder(R.drawable.progress_image)
                                        .error(R.drawable.ic_broken_image_black)
                                        .into(mRespondedImageImageView);
                            }
                            mRespondedContentTextView.setText(feedbackReplyEntity.getFeedbackReplyContent());
                        }
                    });
            }
        }
    };
}
