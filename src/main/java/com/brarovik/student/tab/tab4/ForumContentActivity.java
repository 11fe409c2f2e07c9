/*
 * Shows one forum post with its attachments and replies, and opens the reply screen when replies
 * are allowed. onCreate reads the ForumEntity and ForumReplyOpen extras and posts message 7000.
 * mHandler then either loads the whole post through BulletinAPI or, when the static
 * mIsNeedToRefreshReply flag is set, reloads only the reply list through ForumAPI. Both paths fill
 * mForumReplyListItems and rebuild the RecyclerView adapter. Another screen asks for a reply
 * reload by calling setIsNeedToRefreshReply(true), which onResume acts on; that setter also marks
 * FeedbackForumFragment for refresh on every call.
 */
package com.brarovik.student.tab.tab4;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.brarovik.student.R;
import com.brarovik.student.adapter.ForumReplyListAdapter;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.BulletinAPI;
import com.brarovik.student.api.ForumAPI;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.bulletin.BulletinForumEntity;
import com.brarovik.student.entity.bulletin.BulletinForumResult;
import com.brarovik.student.entity.forum.ForumEntity;
import com.brarovik.student.entity.forum.ForumReplyEntity;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class ForumContentActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by all instances and outlives this activity; it selects the
     * reply-only branch of message 7000 and is cleared just before that request is sent.
     */
    private static boolean mIsNeedToRefreshReply = false;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.forum_title_textView)
    TextView mForumTitleTextView;
    @BindView(R.id.forum_name_textView)
    TextView mForumNameTextView;
    @BindView(R.id.forum_time_textView)
    TextView mForumTimeTextView;
    @BindView(R.id.forum_photo_imageView)
    ImageView mForumPhotoImageView;
    @BindView(R.id.forum_content_textView)
    TextView mForumContentTextView;
    @BindView(R.id.forum_responseCount_textView)
    TextView mForumResponseCountTextView;
    @BindView(R.id.forum_response_photo_imageView)
    ImageView mForumResponsePhotoImageView;
    @BindView(R.id.forum_response_desc_textView)
    TextView mForumResponseDescTextView;
    @BindView(R.id.forum_response_onoff_imageView)
    ImageView mForumResponseOnoffImageView;
    @BindView(R.id.forum_response_recyclerView)
    RecyclerView mForumResponseRecyclerView;
    @BindView(R.id.forum_response_main_cardView)
    CardView mForumResponseMainCardView;
    @BindView(R.id.progressLayout)
    RelativeLayout mProgressLayout;
    @BindView(R.id.forum_attachment_linearLayout)
    LinearLayout mForumAttachmentLinearLayout;
    @BindView(R.id.mainLayout)
    NestedScrollView mScrollView;
    /**
     * Assigned in onCreate; until then the handler ignores messages.
     */
    private ForumContentActivity mActivity;
    /**
     * Taken from the "ForumEntity" extra; both requests and the reply screen use its forum id, so
     * the extra has to be present.
     */
    private ForumEntity mForumEntity;
    /**
     * Comes from the "ForumReplyOpen" extra and is false when that extra is absent; it gates
     * opening ForumResponseActivity and sets the closed-replies text and icon.
     */
    private boolean mIsReplyOpen;
    /**
     * Replaced wholesale by each load and handed to a fresh adapter in setupRecyclerView.
     */
    private List<ForumReplyEntity> mForumReplyListItems;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {

            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 7000:          //傳送請求
                    // The progress overlay is shown before either request.
                    mProgressLayout.setVisibility(View.VISIBLE);
                    UserManager userManager = UserManager.getInstance();
                    LoginResult loginResult = userManager.getLoginUser();
                    if (mIsNeedToRefreshReply) {
                        // Clearing the flag before enqueueing means an onResume during the request
                        // does not start a second reply reload; passing false still sets
                        // FeedbackForumFragment's refresh flag.
                        setIsNeedToRefreshReply(false);
                        ForumAPI forumAPI = APIManager.createService(ForumAPI.class);
                        Call<BulletinForumResult> call = forumAPI.getForumReplyList(
                                loginResult.getUserId(), loginResult.getAccessToken(), mForumEntity.getForumId());

                        call.enqueue(new APICallBack<BulletinForumResult>(ForumContentActivity.this, mHandler, msg, true) {
                            @Override
                            public void onSuccess(BulletinForumResult bulletinForumResult, Response response) {
                                Log.v("ForumContent", "取得回應清單成功");

                                mForumReplyListItems = bulletinForumResult.getReplies();
                                setupRecyclerView();
                                // Here the count comes from the fetched list, formatted with the
                                // default locale; for example, 3 replies gives "3則回應".
                                mForumResponseCountTextView.setText(String.format(Locale.getDefault(),
                                        "%d則回應",
                                        mForumReplyListItems.size()));
                            }
                        });
                    } else {
                        BulletinAPI bulletinAPI = APIManager.createService(BulletinAPI.class);
                        Call<BulletinForumResult> call = bulletinAPI.getBulletinForum(
                                loginResult.getUserId(), loginResult.getAccessToken(), mForumEntity.getForumId());
                        call.enqueue(new APICallBack<BulletinForumResult>(ForumContentActivity.this, mHandler, msg, true) {
                            @Override
                            public void onSuccess(BulletinForumResult bulletinForumResult, Response response) {
                                // Full load: the author's photo (circular, with placeholder and
                                // error images), name, time, title and content come from the
                                // bulletin part of the result.
                                BulletinForumEntity bulletinForumEntity = bulletinForumResult.getBulletin();
                                Picasso.with(mActivity)
                                        .load(bulletinForumEntity.getUser().getProfileIcon())
                                        .transform(Utils.getCircleImageTransformation(mForumPhotoImageView))
                                        .placeholder(R.drawable.progress_image)
                                        .error(R.drawable.img_photo_empty)
                                        .into(mForumPhotoImageView);
                                mForumNameTextView.setText(bulletinForumEntity.getUser().getFullName());
                                mForumTimeTextView.setText(bulletinForumEntity.getCreatedTime());
                                mForumTitleTextView.setText(bulletinForumEntity.getTitle());
                                mForumContentTextView.setText(bulletinForumEntity.getContent());
                                // The attachment area is shown only when there is at least one
                                // file; each file gets an inflated row whose tag holds its URL and
                                // whose label is its original file name.
                                if (bulletinForumEntity.getUploadedFiles().size() > 0) {
                                    mForumAttachmentLinearLayout.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < bulletinForumEntity.getUploadedFiles().size(); i++) {
                                        View view = View.inflate(mActivity, R.layout.layout_view_attachment, null);
                                        view.setTag(bulletinForumEntity.getUploadedFiles().get(i).getFileUrl());

                                        // Bottom margins: with several files every row but the
                                        // last gets 10dp and the last gets 3dp, so three files
                                        // give 10, 10, 3; a single file gets 3dp.
                                        if (bulletinForumEntity.getUploadedFiles().size() > 1) {
                                            if (i < bulletinForumEntity.getUploadedFiles().size() - 1) {
                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                params.bottomMargin = Utils.dpToPx(mActivity, 10);
                                                view.setLayoutParams(params);
                                            } else {
                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                                params.bottomMargin = Utils.dpToPx(mActivity, 3);
                                                view.setLayoutParams(params);
                                            }
                                        } else {
                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                            params.bottomMargin = Utils.dpToPx(mActivity, 3);
                                            view.setLayoutParams(params);
                                        }

                                        TextView textView = (TextView) view.findViewById(R.id.attachment_file_name_textView);
                                        textView.setText(bulletinForumEntity.getUploadedFiles().get(i).getOriginFileName());
                                        view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The URL is read back from the tag at click time,
                                                // so each row opens its own file; ACTION_VIEW lets
                                                // the system pick an app for it.
                                                Uri uri = Uri.parse((String) v.getTag());
                                                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                            }
                                        });
                                        mForumAttachmentLinearLayout.addView(view);
                                    }
                                }
                                // Unlike the reply-only branch, this count is the forum count
                                // carried in the intent's entity, formatted with %s, not the size
                                // of the fetched reply list.
                                mForumResponseCountTextView.setText(String.format("%s則回應", mForumEntity.getForumCount()));
                                // The current user's own photo is shown beside the reply prompt
                                // only when a profile is loaded; otherwise the layout's image
                                // stays.
                                if (userManager.getUserProfile() != null) {
                                    Picasso.with(mActivity)
                                            .load(userManager.getUserProfile().getProfileIcon())
                                            .transform(Utils.getCircleImageTransformation(mForumResponsePhotoImageView))
                                            .placeholder(R.drawable.progress_image)
                                            .error(R.drawable.img_photo_empty)
                                            .into(mForumResponsePhotoImageView);
                                }
                                // Only the closed case changes the prompt; when replies are open,
                                // the layout's own text and icon are kept.
                                if (!mIsReplyOpen) {
                                    mForumResponseDescTextView.setText("討論回饋功能關閉中");
                                    mForumResponseOnoffImageView.setImageResource(R.drawable.img_inter_off);
                                }
                                // Replies arrive in the same result, so the full load fills the
                                // list without a second request.
                                mForumReplyListItems = bulletinForumResult.getReplies();
                                setupRecyclerView();

                            }
                        });
                    }
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_content);
        // Binding must come before any @BindView field is used, including the toolbar below and
        // the handler's views.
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
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The app bar gets a 2dp shadow whenever the content is scrolled away from the
                // top, and none at scrollY 0.
                if (scrollY > 0) {
                    ViewCompat.setElevation(mAppBarLayout, Utils.dpToPx(mActivity, 2));
                } else {
                    ViewCompat.setElevation(mAppBarLayout, 0);
                }
            }
        });
        mForumEntity = (ForumEntity) getIntent().getSerializableExtra("ForumEntity");
        mIsReplyOpen = getIntent().getBooleanExtra("ForumReplyOpen", false);
        // First load; which branch runs depends on the static flag's value at that moment.
        mHandler.sendMessage(mHandler.obtainMessage(7000));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the flag was set, for instance by a reply screen before returning
        // here; otherwise resuming does nothing.
        if (mIsNeedToRefreshReply) {
            mHandler.sendMessage(mHandler.obtainMessage(7000));
        }
    }

    @Override
    protected void onDestroy() {
        // Clears any queued 7000 so no request starts after destroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * A new layout manager and adapter are set on each call, so repeated loads replace the rows
     * rather than add to them; nested scrolling is off so the list moves with the outer
     * NestedScrollView.
     */
    private void setupRecyclerView() {
        mForumResponseRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mForumResponseRecyclerView.setNestedScrollingEnabled(false);
        ForumReplyListAdapter forumReplyListAdapter = new ForumReplyListAdapter(this, mForumReplyListItems);
        mForumResponseRecyclerView.setAdapter(forumReplyListAdapter);
    }

    /**
     * Tapping the reply card does nothing while replies are closed; otherwise the forum id is
     * passed to ForumResponseActivity.
     */
    @OnClick(R.id.forum_response_main_cardView)
    public void onClick() {
        if (mIsReplyOpen) {
            Intent intent = new Intent(this, ForumResponseActivity.class);
            intent.putExtra("ForumId", mForumEntity.getForumId());
            startActivity(intent);
        }
    }

    /**
     * Sets the reply-reload flag and, whatever the value passed, also marks FeedbackForumFragment
     * for refresh.
     */
    public static void setIsNeedToRefreshReply(boolean is) {
        mIsNeedToRefreshReply = is;
        FeedbackForumFragment.setIsNeedToRefresh(true);
    }
}
