/*
 * Shows the student's rollcall state for the current course and lets the student sign in to it.
 * All network work runs through mHandler: onResume and pull-to-refresh post a load message, the
 * rollcall button posts a sign-in message, and a successful sign-in posts a fresh load. Each load
 * result picks one of five view states. The load also sets mRollcallEntity, which supplies the id
 * the sign-in request sends. Pending messages are dropped once the activity is finishing or the
 * fragment is destroyed.
 */
package com.brarovik.student.tab.tab2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarovik.pulltorefreshlayoutlib.PullToRefreshLayout;
import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.RollcallAPI;
import com.brarovik.student.entity.APIResponse;
import com.brarovik.student.entity.course.CourseEntity;
import com.brarovik.student.entity.rollcall.RollcallEntity;
import com.brarovik.student.entity.rollcall.RollcallRecord;
import com.brarovik.student.entity.rollcall.RollcallResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.tab.CourseActivity;

import retrofit2.Call;
import retrofit2.Response;

public class SignFragment extends Fragment {
    private static final String TAG = "SignFragment";

    @BindView(R.id.progressLayout)
    RelativeLayout mProgressLayout;
    @BindView(R.id.main_linearLayout)
    ScrollView mMainScrollView;
    @BindView(R.id.empty_imageView)
    ImageView mEmptyImageView;
    @BindView(R.id.empty_main_textView)
    TextView mEmptyMainTextView;
    @BindView(R.id.empty_hint_textView)
    TextView mEmptyHintTextView;
    @BindView(R.id.empty_form)
    RelativeLayout mEmptyForm;
    @BindView(R.id.rollcall_imageView)
    ImageView mRollcallImageView;
    @BindView(R.id.rollcall_textView)
    TextView mRollcallTextView;
    @BindView(R.id.rollcall_button)
    Button mRollcallButton;
    @BindView(R.id.rollcall_LinearLayout)
    LinearLayout mRollcallLinearLayout;
    @BindView(R.id.pullToRefreshLayout)
    PullToRefreshLayout mPullToRefreshLayout;
    @BindView(R.id.main_content_layout)
    FrameLayout mMainContentLayout;

    /**
     * Rollcall from the latest successful load, or null when that load returned none; the sign-in
     * message reads its id.
     */
    private RollcallEntity mRollcallEntity;

    public SignFragment() {
    }

    // 7000: load the rollcall state (obj = isReload), 7001: sign in to the rollcall
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the hosting activity is gone or finishing are ignored, so
            // no request starts and no view is touched.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 7000: {
                    // The load message carries a Boolean in obj: true for a pull-to-refresh, false
                    // for a first or silent load. It decides which loading indicator the callbacks
                    // clear.
                    final boolean isReload = (boolean) msg.obj;

                    UserManager userManager = UserManager.getInstance();
                    final LoginResult loginResult = userManager.getLoginUser();

                    RollcallAPI rollcallAPI = APIManager.createService(RollcallAPI.class);
                    // The course comes from CourseActivity's static accessor, so this fragment
                    // must be hosted where that course has been set.
                    CourseEntity courseEntity = CourseActivity.getCourseEntity();
                    Call<RollcallResult> call = rollcallAPI.getRollcall(loginResult.getUserId(), loginResult.getAccessToken(),
                            courseEntity.getCourseId());
                    call.enqueue(new APICallBack<RollcallResult>(getActivity(), mHandler, msg, true) {
                        @Override
                        public void onSuccess(RollcallResult rollcallResult, Response response) {
                            // Either stop the pull-to-refresh spinner or swap the full-screen
                            // progress layout for the content, matching how the load was started.
                            if (isReload) {
                                mPullToRefreshLayout.setRefreshing(false);
                            } else {
                                mProgressLayout.setVisibility(View.GONE);
                                mMainScrollView.setVisibility(View.VISIBLE);
                            }

                            // A null rollcall means none is open for this course, so the closed
                            // empty form is shown instead.
                            mRollcallEntity = rollcallResult.getRollcall();
                            if (mRollcallEntity != null) {
                                RollcallRecord rollcallRecord = mRollcallEntity.getRecord();
                                // An answered record maps its type to a disabled result view. For
                                // example, "late" shows lateInView and "nonarrival" shows
                                // signUnavailable. "punctual" and any unrecognised type fall
                                // through to signInView.
                                if (rollcallRecord.isAnswered()) {
                                    switch (rollcallRecord.getType()) {
                                        case "late":
                                            lateInView();
                                            break;
                                        case "nonarrival":
                                            signUnavailable();
                                            break;
                                        case "punctual":
                                        default:
                                            signInView();
                                            break;
                                    }
                                } else {
                                    // Not answered yet: show the rollcall with an enabled sign-in
                                    // button.
                                    defaultView();
                                }
                            } else {
                                nonOpen();
                            }

                        }

                        @Override
                        protected void onFail(int errorRId) {
                            // On failure the loading indicator is cleared the same way as on
                            // success. The closed form is then shown before the base callback
                            // runs.
                            if (isReload) {
                                mPullToRefreshLayout.setRefreshing(false);
                            } else {
                                mProgressLayout.setVisibility(View.GONE);
                                mMainScrollView.setVisibility(View.VISIBLE);
                            }

                            nonOpen();
                            super.onFail(errorRId);
                        }
                    });
                    break;
                }
                case 7001: {
                    UserManager userManager = UserManager.getInstance();
                    final LoginResult loginResult = userManager.getLoginUser();

                    RollcallAPI rollcallAPI = APIManager.createService(RollcallAPI.class);
                    // Relies on mRollcallEntity being set by an earlier load; defaultView is the
                    // only code here that enables the button, and it runs only when that field is
                    // non-null.
                    Call<APIResponse> call = rollcallAPI.makeRollcall(loginResult.getUserId(), loginResult.getAccessToken(),
                            mRollcallEntity.getId());
                    call.enqueue(new APICallBack<APIResponse>(getActivity(), mHandler, msg, true) {
                        @Override
                        public void onSuccess(APIResponse apiResponse, Response response) {
                            // After signing in, reload with isReload false so the view reflects
                            // the recorded answer; the progress layout is already gone by then, so
                            // nothing visibly flashes.
                            mHandler.sendMessage(mHandler.obtainMessage(7000, false));
                        }
                    });
                    break;
                }
            }
        }
    };

    /**
     * Takes no arguments; all state comes from the logged-in user and CourseActivity at load time.
     */
    public static SignFragment newInstance() {
        SignFragment fragment = new SignFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sign, container, false);
        ButterKnife.bind(this, view);

        // The empty form is only ever used for the "no rollcall" case, so its image and texts are
        // set once here.
        mEmptyImageView.setImageResource(R.drawable.img_closed);
        mEmptyMainTextView.setText(R.string.tip30);
        mEmptyHintTextView.setText(R.string.tip49);

        mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh loads with isReload true, so the callback stops the refresh
                // spinner rather than touching the progress layout.
                mHandler.sendMessage(mHandler.obtainMessage(7000, true));
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so returning to the tab refreshes the rollcall state.
        mHandler.sendMessage(mHandler.obtainMessage(7000, false));
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending message and callback, so no load or sign-in starts
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Each view-state method sets both the empty form and the rollcall layout, so any state can
     * follow any other without leftovers.
     */
    private void nonOpen() {
        mEmptyForm.setVisibility(View.VISIBLE);
        mRollcallLinearLayout.setVisibility(View.GONE);
    }

    /**
     * The only state with an enabled button, so sign-in can only be sent while an unanswered
     * rollcall is shown.
     */
    private void defaultView() {
        mEmptyForm.setVisibility(View.GONE);
        mRollcallLinearLayout.setVisibility(View.VISIBLE);

        mRollcallImageView.setImageResource(R.drawable.img_roll_call);
        mRollcallTextView.setText(R.string.tip14);
        mRollcallButton.setText(R.string.tip15);
        mRollcallButton.setEnabled(true);
    }

    /**
     * Signed in on time: result shown, button disabled so the student cannot sign in twice.
     */
    private void signInView() {
        mEmptyForm.setVisibility(View.GONE);
        mRollcallLinearLayout.setVisibility(View.VISIBLE);

        mRollcallImageView.setImageResource(R.drawable.img_roll_call_s_1);
        mRollcallTextView.setText(R.string.tip17);
        mRollcallButton.setText(R.string.tip16);
        mRollcallButton.setEnabled(false);
    }

    /**
     * Same as signInView but with the late image and texts.
     */
    private void lateInView() {
        mEmptyForm.setVisibility(View.GONE);
        mRollcallLinearLayout.setVisibility(View.VISIBLE);

        mRollcallImageView.setImageResource(R.drawable.img_roll_call_s_2);
        mRollcallTextView.setText(R.string.tip41);
        mRollcallButton.setText(R.string.tip42);
        mRollcallButton.setEnabled(false);
    }

    /**
     * Marked as not arrived; the button stays disabled.
     */
    private void signUnavailable() {
        mEmptyForm.setVisibility(View.GONE);
        mRollcallLinearLayout.setVisibility(View.VISIBLE);

        mRollcallImageView.setImageResource(R.drawable.img_roll_call_s_3);
        mRollcallTextView.setText(R.string.tip48);
        mRollcallButton.setText(R.string.tip50);
        mRollcallButton.setEnabled(false);
    }

    @OnClick(R.id.rollcall_button)
    public void onClick() {
        // Posts the sign-in message; its obj is left empty because only the load message reads
        // obj.
        mHandler.sendMessage(mHandler.obtainMessage(7001));
    }
}
