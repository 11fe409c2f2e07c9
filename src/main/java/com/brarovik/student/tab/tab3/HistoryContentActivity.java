/*
 * Shows the questions answered inside one history folder of the current course. onCreate binds the
 * views, makes the toolbar's back icon finish the activity, adds a scroll listener that raises the
 * app bar, and reads the folder passed in the intent. It then posts message 7000 to its handler.
 * The handler requests the folder's answered-question list for the logged-in user and course. On
 * success it stores the list and builds the RecyclerView from it. Messages still pending are
 * dropped in onDestroy.
 */
package com.brarovik.student.tab.tab3;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.student.R;
import com.brarovik.student.adapter.HistoryQuestionListAdapter;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.HistoryAPI;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.course.CourseEntity;
import com.brarovik.student.entity.course.FolderEntity;
import com.brarovik.student.entity.history.FolderAnsweredQuestionListResult;
import com.brarovik.student.entity.question.QuestionListEntity;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.tab.CourseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HistoryContentActivity extends AppCompatActivity {

	/**
	 * Self reference that the handler checks. It is set in onCreate before the first message is
	 * posted, so a null value means onCreate has not run yet.
	 */
	private HistoryContentActivity mActivity;
	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.recyclerView)
	RecyclerView mRecyclerView;
	@BindView(R.id.progressLayout)
	RelativeLayout mProgressLayout;
	@BindView(R.id.appBarLayout)
	AppBarLayout mAppBarLayout;

	/**
	 * Starts empty in onCreate and is replaced by the server's list on success. The adapter is
	 * created only after that replacement.
	 */
	private List<QuestionListEntity> mItems;
	private FolderEntity mFolderEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_content);
		ButterKnife.bind(this);

		mActivity = this;
		mItems = new ArrayList<>();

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

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Any downward scroll (dy > 0) gives the app bar 2dp of elevation, converted to
				// pixels. An upward or zero scroll sets it back to 0, so the shadow follows the
				// most recent scroll direction.
				if (dy > 0) {
					ViewCompat.setElevation(mAppBarLayout, Utils.dpToPx(HistoryContentActivity.this, 2));
				} else {
					ViewCompat.setElevation(mAppBarLayout, 0);
				}
			}
		});

		// The caller must put a Serializable FolderEntity under the key FolderEntity; the folder
		// name and folder id used later are both read from it.
		mFolderEntity = (FolderEntity) getIntent().getSerializableExtra("FolderEntity");
		setTitle(mFolderEntity.getFolderName());

		// The load goes through the handler, and is posted only after the views and mFolderEntity
		// are ready.
		mHandler.sendMessage(mHandler.obtainMessage(7000));
	}

	@Override
	protected void onDestroy() {
		// Passing null removes every pending message and callback, so a queued 7000 cannot start a
		// request after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}


	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mActivity == null || mActivity.isFinishing()) {
				return;
			}
			switch (msg.what) {

				// Message 7000 loads the folder's answered questions. It needs a logged-in user
				// from UserManager and a course from CourseActivity, whose user id, access token
				// and course id go into the request together with the folder id.
				case 7000:
					mProgressLayout.setVisibility(View.VISIBLE);

					UserManager userManager = UserManager.getInstance();
					LoginResult loginResult = userManager.getLoginUser();
					CourseEntity courseEntity = CourseActivity.getCourseEntity();

					HistoryAPI historyAPI = APIManager.createService(HistoryAPI.class);
					Call<FolderAnsweredQuestionListResult> call = historyAPI.getFolderAnsweredQuestionList(loginResult.getUserId(), loginResult.getAccessToken(),
							courseEntity.getCourseId(), mFolderEntity.getId());
					call.enqueue(new APICallBack<FolderAnsweredQuestionListResult>(HistoryContentActivity.this, mHandler, msg, true) {
						@Override
						public void onSuccess(FolderAnsweredQuestionListResult folderAnsweredQuestionListResult, Response response) {
							// Replaces the list reference instead of filling the old list, and a
							// new adapter is then built over this result.
							mItems = folderAnsweredQuestionListResult.getHistoryQuestions();
							setupRecyclerView(mRecyclerView);
						}
					});
					break;
			}
		}
	};


	private void setupRecyclerView(RecyclerView recyclerView) {
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		HistoryQuestionListAdapter mAdapter = new HistoryQuestionListAdapter(this, mItems);
		recyclerView.setAdapter(mAdapter);
	}
}
