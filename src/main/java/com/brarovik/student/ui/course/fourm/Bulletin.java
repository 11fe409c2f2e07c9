/*
 * Displays one bulletin post, chosen by the bulletin_id string extra, under a header showing the
 * course name. onCreate loads it once, and the refresh button loads it again. The progress bar
 * shows for the whole request and is hidden in onEnd. The post body stays invisible until the
 * first successful reply fills it.
 */
package com.brarovik.student.ui.course.fourm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brarovik.student.Course;
import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.ForumAPI;
import com.brarovik.student.entity.forum.GetPostResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;
import com.brarovik.student.ui.component.post.PostBody;

import retrofit2.Response;

public class Bulletin extends Activity {
	private final ForumAPI forumService = APIManager.createService(ForumAPI.class);

	@BindView(R.id.progress_bar) ProgressBar progressBar;
	@BindView(R.id.header_title) TextView headerTitle;
	@BindView(R.id.post_body) PostBody postBody;

	String bulletin_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bulletin);
		ButterKnife.bind(this);
		init();
		// init has to run first, because the request uses bulletin_id.
		syncData();
	}

	public void init() {
		// The launching intent must carry extras, as BulletinForumList supplies, or this throws.
		bulletin_id = getIntent().getExtras().getString("bulletin_id");

		headerTitle.setText(Course.course_name);

		postBody.setVisibility(View.INVISIBLE);
	}

	@OnClick(R.id.back_btn) void back() {
		finish();
	}

	@OnClick(R.id.refresh_btn) void syncData() {
		LoginResult user = UserManager.getInstance().getLoginUser();
		progressBar.setVisibility(View.VISIBLE);
		forumService.getBulletinForum(user.getUserId(), user.getAccessToken(), bulletin_id).enqueue(
				new APICallBack<GetPostResult>(this) {
			@Override public void onSuccess(GetPostResult result, Response response) {
				// Each successful reply re-initialises the same PostBody with the fetched post.
				postBody.init(result.getPost());
				postBody.setVisibility(View.VISIBLE);
			}

			@Override protected void onEnd() {
				progressBar.setVisibility(View.INVISIBLE);
			}
		});
	}
}
