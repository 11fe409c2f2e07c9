/*
 * Course tab with two segments, a bulletin list and a class-info list made of the user and the
 * teachers, both shown in one RecyclerView. Checking a segment or pulling to refresh sends message
 * 7000 to mHandler, which calls BulletinAPI or CourseAPI for the course returned by
 * CourseActivity.getCourseEntity(), depending on the checked button. The responses post 9000 or
 * 9001, which fill the list or show the empty view and then hide the loading indicator. Each
 * result message is skipped if the other segment is checked by then. mIsReload selects which
 * indicator is used: the pull-to-refresh spinner or the full progress layout.
 */
package com.brarovik.student.tab.tab5;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.pulltorefreshlayoutlib.PullToRefreshLayout;
import com.brarovik.student.R;
import com.brarovik.student.adapter.BulletinListAdapter;
import com.brarovik.student.adapter.ClassInfoListAdapter;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.BulletinAPI;
import com.brarovik.student.api.CourseAPI;
import com.brarovik.student.common.Resources;
import com.brarovik.student.entity.bulletin.BulletinEntity;
import com.brarovik.student.entity.bulletin.BulletinListResult;
import com.brarovik.student.entity.course.CourseEntity;
import com.brarovik.student.entity.course.CourseInfoResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.entity.user.ProfileResult;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.model.ClassInfoItem;
import com.brarovik.student.model.NotificationModel;
import com.brarovik.student.tab.CourseActivity;
import com.brarovik.student.view.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class BulletinClassInfoFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.segmentGroup)
    SegmentedGroup mSegmentGroup;
    @BindView(R.id.segment_button1)
    RadioButton mSegmentButton1;
    @BindView(R.id.segment_button2)
    RadioButton mSegmentButton2;
    @BindView(R.id.main_linearLayout)
    LinearLayout mMainContentView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.empty_form)
    RelativeLayout mEmptyForm;
    @BindView(R.id.empty_form_scrollView)
    ScrollView mEmptyFormScrollView;
    @BindView(R.id.empty_imageView)
    ImageView mEmptyImageView;
    @BindView(R.id.empty_main_textView)
    TextView mEmptyMainTextView;
    @BindView(R.id.empty_hint_textView)
    TextView mEmptyHintTextView;
    @BindView(R.id.progressLayout)
    RelativeLayout mProgressLayout;
    @BindView(R.id.pullToRefreshLayout)
    PullToRefreshLayout mPullToRefreshLayout;

    /**
     * True for a pull-to-refresh and false for a segment change. It decides whether 7000 and the
     * result messages show and hide the refresh spinner or swap the content for the progress
     * layout.
     */
    private boolean mIsReload;
    /**
     * Replaced by each successful bulletin response and may end up null; case 9000 treats null the
     * same as empty.
     */
    private List<BulletinEntity> mBulletinItems = new ArrayList<>();
    /**
     * Reused across loads: cleared only on a successful response, so after a failure it still
     * holds the previous rows.
     */
    private List<ClassInfoItem> mClassInfoItems = new ArrayList<>();

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // getActivity() is null once the fragment is detached; messages arriving then are
            // dropped.
            if (getActivity() == null || getActivity().isFinishing()) {
                // if it finish, stop method!
            } else {

                switch (msg.what) {
                    // Starts a load for whichever segment is checked at the moment the message is
                    // handled.
                    case 7000: {

                        // A refresh keeps the current content visible under the spinner; any other
                        // load hides the content behind the progress layout.
                        if (mIsReload)
                            mPullToRefreshLayout.setRefreshing(true);
                        else {
                            mProgressLayout.setVisibility(View.VISIBLE);
                            mMainContentView.setVisibility(View.GONE);
                        }

                        UserManager mUserManager = UserManager.getInstance();
                        LoginResult mLoginUser = mUserManager.getLoginUser();
                        // The course id comes from state held by CourseActivity, not from this
                        // fragment's arguments.
                        CourseEntity courseEntity = CourseActivity.getCourseEntity();

                        if (mSegmentGroup.getCheckedRadioButtonId() == R.id.segment_button1) {
                            BulletinAPI bulletinAPI = APIManager.createService(BulletinAPI.class);
                            Call<BulletinListResult> call = bulletinAPI.getBulletinList(
                                    mLoginUser.getUserId(),
                                    mLoginUser.getAccessToken(),
                                    courseEntity.getCourseId());

                            call.enqueue(new APICallBack<BulletinListResult>(getActivity(), mHandler, msg, true) {
                                @Override
                                public void onSuccess(BulletinListResult result, Response response) {
                                    // The old list is emptied before the reference is switched to
                                    // the response's list.
                                    if (mBulletinItems != null)
                                        mBulletinItems.clear();
                                    mBulletinItems = result.getBulletins();
                                    // Views are updated through 9000 and not here, so the
                                    // stale-segment check and the indicator handling happen in one
                                    // place.
                                    mHandler.sendMessage(mHandler.obtainMessage(9000));
                                }

                                @Override
                                protected void onFail(int errorRId) {
                                    // 獲取失敗, 讓空白頁面出現
                                    mHandler.sendMessage(mHandler.obtainMessage(9000));
                                    super.onFail(errorRId);
                                }
                            });
                        } else if (mSegmentGroup.getCheckedRadioButtonId() == R.id.segment_button2) {
                            CourseAPI courseAPI = APIManager.createService(CourseAPI.class);
                            Call<CourseInfoResult> call = courseAPI.getCourseInfo(
                                    mLoginUser.getUserId(),
                                    mLoginUser.getAccessToken(),
                                    courseEntity.getCourseId());

                            call.enqueue(new APICallBack<CourseInfoResult>(getActivity(), mHandler, msg, true) {
                                @Override
                                public void onSuccess(CourseInfoResult result, Response response) {
                                    // add user
                                    mClassInfoItems.clear();
                                    // The logged-in user always comes first, with the email as
                                    // hint; teachers follow with a name only. With two teachers
                                    // the list holds three rows.
                                    ClassInfoItem model = new ClassInfoItem();
                                    model.setHint(result.getUser().getEmail());
                                    model.setName(result.getUser().getFullName());
                                    mClassInfoItems.add(model);
                                    // add teacher
                                    if (result.getTeachers() != null)
                                        for (int i = 0; i < result.getTeachers().size(); i++) {
                                            model = new ClassInfoItem();
                                            String name = result.getTeachers().get(i).getFullName();
                                            model.setName(name);
                                            mClassInfoItems.add(model);
                                        }

                                    // Message 9001 builds the class-info list on the handler's
                                    // looper.
                                    mHandler.sendMessage(mHandler.obtainMessage(9001));
                                }

                                @Override
                                protected void onFail(int errorRId) {
                                    // On failure the list keeps its old rows, or stays empty and
                                    // is filled from the stored profile in case 9001.
                                    mHandler.sendMessage(mHandler.obtainMessage(9001));
                                    super.onFail(errorRId);
                                }
                            });
                        }
                    }
                    break;

                    case 9000:
                        // If the user switched to the class-info segment while this request was
                        // running, its result is ignored and the class-info load updates the
                        // screen.
                        if (mSegmentGroup.getCheckedRadioButtonId() != R.id.segment_button1)
                            break;
                        // Null or empty bulletins show the empty form (img_empty with tip40) in
                        // place of the list.
                        if (mBulletinItems == null || mBulletinItems.size() == 0) {
                            mRecyclerView.setVisibility(View.GONE);
                            mEmptyForm.setVisibility(View.VISIBLE);
                        } else {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mEmptyForm.setVisibility(View.GONE);

                            // A new layout manager and adapter are attached each time, so the
                            // adapter always wraps the current mBulletinItems.
                            setupBulletinRecyclerView(mRecyclerView);
                        }

                        // Hides whichever indicator case 7000 showed for this load.
                        if (mIsReload) {
                            mPullToRefreshLayout.setRefreshing(false);
                        } else {
                            mProgressLayout.setVisibility(View.GONE);
                            mMainContentView.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 9001:
                        // Same stale-result check as in 9000, for the class-info segment.
                        if (mSegmentGroup.getCheckedRadioButtonId() != R.id.segment_button2)
                            break;
                        // 沒有任何資料時，改用使用者本人的資料
                        if (mClassInfoItems == null || mClassInfoItems.size() == 0) {
                            // Fallback for an empty list, for example when the first request
                            // failed: the cached profile supplies one row. This segment therefore
                            // always shows at least one row and never the empty form.
                            UserManager mUserManager = UserManager.getInstance();
                            ProfileResult profile = mUserManager.getUserProfile();

                            ClassInfoItem model = new ClassInfoItem();
                            model.setHint(profile.getEmail());
                            model.setName(profile.getFullName());
                            mClassInfoItems.add(model);
                        }

                        mRecyclerView.setVisibility(View.VISIBLE);
                        mEmptyForm.setVisibility(View.GONE);

                        setupClassInfoRecyclerView(mRecyclerView);

                        if (mIsReload) {
                            mPullToRefreshLayout.setRefreshing(false);
                        } else {
                            mProgressLayout.setVisibility(View.GONE);
                            mMainContentView.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }// if Activity exist
        }
    };

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public BulletinClassInfoFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments Bundle is empty; nothing in this fragment reads from it.
     */
    public static BulletinClassInfoFragment newInstance() {
        BulletinClassInfoFragment fragment = new BulletinClassInfoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_segment, container, false);
        ButterKnife.bind(this, mainView);

        // The listener is registered before mSegmentButton1.setChecked(true) below, so that check
        // fires onCheckedChanged and starts the first load.
        mSegmentGroup.setOnCheckedChangeListener(this);

        //emptyView//
        mEmptyImageView.setImageResource(R.drawable.img_empty);
        mEmptyMainTextView.setText(R.string.tip40);
        // The empty view shows only the image and the main text.
        mEmptyHintTextView.setVisibility(View.GONE);

        // PullToRefresh ///////////////////////////////////////////
        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the load as a refresh so 7000 shows the pull spinner instead of hiding the
                // content.
                mIsReload = true;
                mHandler.sendMessage(mHandler.obtainMessage(7000));
            }
        });

        // Checking the first segment here shows bulletins by default and starts the first load.
        mSegmentButton1.setChecked(true);

        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When the activity was launched with a notification extra, the bulletin is opened at once
        // with no transition animation. The extra is then removed so that running
        // onActivityCreated again with the same intent does not reopen it.
        if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra(Resources.NAME_NOTIFICATION)) {
            NotificationModel notification = (NotificationModel) getActivity().getIntent().getSerializableExtra(Resources.NAME_NOTIFICATION);

            if (notification != null) {
                Intent intent = new Intent(getActivity(), BulletinContentActivity.class);
                intent.putExtra("BulletinId", notification.getBulletinId());
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(0, 0);

                getActivity().getIntent().removeExtra(Resources.NAME_NOTIFICATION);
            }

        }
    }

    @Override
    public void onDestroy() {
        // Drops queued load and result messages once the fragment is destroyed.
        mHandler.removeCallbacksAndMessages(null); // Avoid memory leaks
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The progress layout is shown right away, before the handler runs. mIsReload is reset so
        // the load uses the full progress layout even after an earlier pull-to-refresh.
        mProgressLayout.setVisibility(View.VISIBLE);
        mMainContentView.setVisibility(View.GONE);

        mIsReload = false;
        mHandler.sendMessage(mHandler.obtainMessage(7000));
    }

    /**
     * Sets a fresh LinearLayoutManager and BulletinListAdapter over the current mBulletinItems;
     * called from case 9000 whenever there are bulletins.
     */
    private void setupBulletinRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        BulletinListAdapter mBulletinAdapter = new BulletinListAdapter(getContext(), mBulletinItems);
        recyclerView.setAdapter(mBulletinAdapter);
    }

    /**
     * Same as the bulletin setup, but wraps mClassInfoItems in a ClassInfoListAdapter; called from
     * case 9001.
     */
    private void setupClassInfoRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ClassInfoListAdapter mClassInfoAdapter = new ClassInfoListAdapter(getContext(), mClassInfoItems);
        recyclerView.setAdapter(mClassInfoAdapter);
    }

}
