/*
 * Course history tab with two segments: answered-question folders and rollcall records. Checking a
 * segment or pulling to refresh posts message 7000. The handler then calls the folder-list API or
 * the rollcall-history API, depending on which segment is checked. Each callback stores its result
 * and posts 9000 for folders or 9001 for rollcalls, on failure as well as success. Those cases
 * choose between the list and an empty view, and for folders also a closed view. The mIsReload
 * flag decides whether the pull-to-refresh spinner or the full progress overlay is shown and later
 * hidden.
 */
package com.brarovik.student.tab.tab3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.brarovik.student.adapter.HistoryFolderListAdapter;
import com.brarovik.student.adapter.HistoryRollcallListAdapter;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.HistoryAPI;
import com.brarovik.student.api.RollcallAPI;
import com.brarovik.student.entity.course.CourseEntity;
import com.brarovik.student.entity.course.FolderEntity;
import com.brarovik.student.entity.course.FolderListResult;
import com.brarovik.student.entity.rollcall.RollcallHistoryEntity;
import com.brarovik.student.entity.rollcall.RollcallHistoryResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.tab.CourseActivity;
import com.brarovik.student.view.SegmentedGroup;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class HistoryFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

	private final static String TAG = "HistoryFragment";

	@BindView(R.id.progressLayout)
	RelativeLayout mProgressLayout;
	@BindView(R.id.empty_form)
	RelativeLayout mEmptyForm;
	@BindView(R.id.main_linearLayout)
	LinearLayout mMainContentView;
	@BindView(R.id.segment_button1)
	RadioButton mSegmentButton1;
	@BindView(R.id.segment_button2)
	RadioButton mSegmentButton2;
	@BindView(R.id.segmentGroup)
	SegmentedGroup mSegmentGroup;
	@BindView(R.id.recyclerView)
	RecyclerView mRecyclerView;
	@BindView(R.id.empty_imageView)
	ImageView mImageView;
	@BindView(R.id.empty_main_textView)
	TextView mMainTextView;
	@BindView(R.id.empty_hint_textView)
	TextView mHintTextView;
	@BindView(R.id.pullToRefreshLayout)
	PullToRefreshLayout mPullToRefreshLayout;
	@BindView(R.id.empty_form_scrollView)
	ScrollView mEmptyFormScrollView;

	/**
	 * Replaced by the server's list on each successful folder load, then handed to a new adapter
	 * in setupHistoryFolderRecyclerView.
	 */
	private ArrayList<FolderEntity> mHistoryFolderItems = new ArrayList<>();
	private ArrayList<RollcallHistoryEntity> mHistoryRollcallItems = new ArrayList<>();
	/**
	 * Last folder-list response. It stays null until the first success, and case 9000 shows a null
	 * value as the closed view.
	 */
	private FolderListResult mFolderListResult;
	private HistoryFolderListAdapter mHistoryFolderAdapter;
	private HistoryRollcallListAdapter mHistoryRollcallAdapter;

	/**
	 * True while a pull-to-refresh load runs, so that 7000, 9000 and 9001 use the refresh spinner
	 * instead of the progress overlay. onCheckedChanged sets it back to false.
	 */
	private boolean mIsReload;

	public static HistoryFragment newInstance() {
		HistoryFragment fragment = new HistoryFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		View view = inflater.inflate(R.layout.fragment_segment, container, false);
		ButterKnife.bind(this, view);

		mSegmentButton1.setText(getResources().getString(R.string.tip18));
		mSegmentButton2.setText(getResources().getString(R.string.tip19));

		// The listener is attached before segment 1 is checked below, so that check fires
		// onCheckedChanged and starts the first load. In the reverse order that first load would
		// not start.
		mSegmentGroup.setOnCheckedChangeListener(this);
		mPullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mIsReload = true;
				mHandler.sendMessage(mHandler.obtainMessage(7000));
			}
		});

		mSegmentButton1.setChecked(true);

		return view;
	}


	@Override
	public void onDestroy() {
		// Clears the messages queued so far. A response that arrives later posts again, and the
		// getActivity check at the top of handleMessage then ignores that message.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The fragment may be detached, or its activity finishing, by the time a response
			// arrives; in either case the message is ignored.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			switch (msg.what) {

				case 7000:
					// A refresh keeps the current content visible under the spinner. A first load
					// or a segment change hides the content behind the progress overlay.
					if (mIsReload) {
						mPullToRefreshLayout.setRefreshing(true);
					} else {
						mProgressLayout.setVisibility(View.VISIBLE);
						mMainContentView.setVisibility(View.GONE);
					}

					UserManager userManager = UserManager.getInstance();
					LoginResult loginResult = userManager.getLoginUser();
					CourseEntity courseEntity = CourseActivity.getCourseEntity();

					// The segment checked when 7000 is handled picks the request: segment 1 loads
					// folders and segment 2 loads rollcall history.
					if (mSegmentGroup.getCheckedRadioButtonId() == R.id.segment_button1) {
						HistoryAPI historyAPI = APIManager.createService(HistoryAPI.class);
						Call<FolderListResult> call = historyAPI.getFolderList(loginResult.getUserId(), loginResult.getAccessToken(),
								courseEntity.getCourseId());
						call.enqueue(new APICallBack<FolderListResult>(getActivity(), mHandler, msg, true) {
							@Override
							public void onSuccess(FolderListResult folderListResult, Response response) {
								// The old list is emptied and then replaced by the response's
								// list, so case 9000 builds the adapter over the new reference.
								if (mHistoryFolderItems != null)
									mHistoryFolderItems.clear();
								mFolderListResult = folderListResult;
								mHistoryFolderItems = mFolderListResult.getFolders();
								mHandler.sendMessage(mHandler.obtainMessage(9000));
							}

							// Posting 9000 on failure lets the handler hide the spinner or
							// overlay. mFolderListResult keeps its earlier value, so a failure on
							// the first load shows the closed view.
							@Override
							protected void onFail(int errorRId) {
								mHandler.sendMessage(mHandler.obtainMessage(9000));
								super.onFail(errorRId);
							}
						});
					} else if (mSegmentGroup.getCheckedRadioButtonId() == R.id.segment_button2) {
						RollcallAPI rollcallAPI = APIManager.createService(RollcallAPI.class);
						Call<RollcallHistoryResult> call = rollcallAPI.getRollcallHistory(loginResult.getUserId(), loginResult.getAccessToken(),
								courseEntity.getCourseId());
						call.enqueue(new APICallBack<RollcallHistoryResult>(getActivity(), mHandler, msg, true) {
							@Override
							public void onSuccess(RollcallHistoryResult rollcallHistoryResult, Response response) {
								mHistoryRollcallItems.clear();
								mHistoryRollcallItems = rollcallHistoryResult.getRollcalls();
								mHandler.sendMessage(mHandler.obtainMessage(9001));
							}

							@Override
							protected void onFail(int errorRId) {
								mHandler.sendMessage(mHandler.obtainMessage(9001));
								super.onFail(errorRId);
							}
						});
					}
					break;

				case 9000:
					if (getActivity() == null) {
						return;
					}
					// A result for a segment that is no longer checked is dropped, so a slow
					// folder response cannot overwrite the rollcall list. The request made for the
					// checked segment hides the progress instead.
					if (mSegmentGroup.getCheckedRadioButtonId() != R.id.segment_button1)
						break;
					// A null result (no success yet) or a studentHistory value of NO shows the
					// closed image and text. Otherwise an empty folder list shows the empty view,
					// and any other list is displayed.
					if (mFolderListResult == null || mFolderListResult.getStudentHistory().equals("NO")) {
						mRecyclerView.setVisibility(View.GONE);
						mEmptyForm.setVisibility(View.VISIBLE);
						mImageView.setImageResource(R.drawable.img_closed);
						mMainTextView.setText(R.string.answered_closed);
						mHintTextView.setVisibility(View.GONE);

					} else if (mHistoryFolderItems.size() == 0) {
						mRecyclerView.setVisibility(View.GONE);
						mEmptyForm.setVisibility(View.VISIBLE);

						mImageView.setImageResource(R.drawable.img_historylist_empty);
						mMainTextView.setText(R.string.tip28);
						mHintTextView.setVisibility(View.GONE);
					} else {
						mRecyclerView.setVisibility(View.VISIBLE);
						mEmptyForm.setVisibility(View.GONE);

						setupHistoryFolderRecyclerView(mRecyclerView);
					}

					// Undoes whichever indicator case 7000 showed, chosen by the same flag.
					if (mIsReload) {
						mPullToRefreshLayout.setRefreshing(false);
					} else {
						mProgressLayout.setVisibility(View.GONE);
						mMainContentView.setVisibility(View.VISIBLE);
					}
					break;

				case 9001:
					if (getActivity() == null) {
						return;
					}
					// Same check as in 9000: a rollcall result is dropped when segment 2 is no
					// longer checked.
					if (mSegmentGroup.getCheckedRadioButtonId() != R.id.segment_button2)
						break;
					// Rollcalls have no closed state, only an empty list or a non-empty one.
					if (mHistoryRollcallItems.size() == 0) {
						mRecyclerView.setVisibility(View.GONE);
						mEmptyForm.setVisibility(View.VISIBLE);

						mImageView.setImageResource(R.drawable.img_historylist_empty);
						mMainTextView.setText(R.string.tip29);
						mHintTextView.setVisibility(View.GONE);

					} else {
						mRecyclerView.setVisibility(View.VISIBLE);
						mEmptyForm.setVisibility(View.GONE);

						setupHistoryRollcallRecyclerView(mRecyclerView);
					}

					if (mIsReload) {
						mPullToRefreshLayout.setRefreshing(false);
					} else {
						mProgressLayout.setVisibility(View.GONE);
						mMainContentView.setVisibility(View.VISIBLE);
					}
					break;
			}
		}
	};

	/**
	 * Creates a new layout manager and adapter on every load instead of updating the old adapter,
	 * so the list shows the newest reference.
	 */
	private void setupHistoryFolderRecyclerView(RecyclerView recyclerView) {
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mHistoryFolderAdapter = new HistoryFolderListAdapter(getActivity(), mHistoryFolderItems);
		recyclerView.setAdapter(mHistoryFolderAdapter);
	}

	private void setupHistoryRollcallRecyclerView(RecyclerView recyclerView) {
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mHistoryRollcallAdapter = new HistoryRollcallListAdapter(getActivity(), mHistoryRollcallItems);
		recyclerView.setAdapter(mHistoryRollcallAdapter);
	}


	/**
	 * Runs for the initial check in onCreateView and for user taps. It shows the overlay and
	 * clears mIsReload, so the load is handled as a full load rather than a refresh.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		mProgressLayout.setVisibility(View.VISIBLE);
		mMainContentView.setVisibility(View.GONE);
		mIsReload = false;
		mHandler.sendMessage(mHandler.obtainMessage(7000));
	}
}
