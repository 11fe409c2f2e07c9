/*
 * Lists the course's bulletins and forum posts together in one ListView with pull-to-refresh. Each
 * sync makes two chained requests for Course.course_id. It copies the bulletin list from the first
 * reply into the second reply, then builds a fresh BulletinForumListAdapter from it, with this
 * activity as its listener. The adapter reports new-post taps, which open PostForum for a result,
 * and item taps, which open Bulletin or Forum with the post id. A return from PostForum that was
 * not cancelled triggers another sync.
 */
package com.brarovik.student.ui.course.fourm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brarovik.student.Course;
import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.ForumAPI;
import com.brarovik.student.entity.forum.BulletinForumPostList;
import com.brarovik.student.entity.forum.BulletinPost;
import com.brarovik.student.entity.forum.Post;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;

import retrofit2.Response;

public class BulletinForumList extends Activity implements BulletinForumListAdapter.Listener {

    @BindView(R.id.forum_list) ListView forumListView;
	@BindView(R.id.pull_to_refresh) SwipeRefreshLayout swipeRefreshLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_list);
		ButterKnife.bind(this);

		init();
        syncData();		
	}
    /**
     * Request code shared by onNewPostClicked and onActivityResult.
     */
    private final int REQUEST_CODE_FOR_CREATE_NEW_POST = 200;
    
    @Override
    protected void onActivityResult(int requestCode,
    		int resultCode,
    		Intent data) {
        if (requestCode == REQUEST_CODE_FOR_CREATE_NEW_POST &&
                resultCode != RESULT_CANCELED) {
        	syncData();
        }
    }

	private void init() {
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh() {
				syncData();
			}
		});
	}

	void syncData() {
		// Every caller shown wants the spinner, so this passes true.
		syncData(true);
	}

	private void syncData(boolean showLoading) {
		// Final so both nested callbacks can read the same user.
		final LoginResult user = UserManager.getInstance().getLoginUser();
		swipeRefreshLayout.setRefreshing(showLoading);

		// The bulletins come from getBulletinList; once they are in, getForumList brings the forum
		// posts, and the list is built from both.
		final ForumAPI forumAPI = APIManager.createService(ForumAPI.class);
		forumAPI.listBulletins(user.getUserId(), user.getAccessToken(), Course.course_id).enqueue(
			new APICallBack<BulletinForumPostList>(this) {
				@Override public void onSuccess(final BulletinForumPostList bulletins, Response response) {
					forumAPI.list(user.getUserId(), user.getAccessToken(), Course.course_id).enqueue(
						new APICallBack<BulletinForumPostList>(BulletinForumList.this) {
							@Override public void onSuccess(BulletinForumPostList bulletinForumPostList, Response response) {
								// The second reply is the one displayed, after it receives the
								// bulletins from the first.
								bulletinForumPostList.setBulletinList(bulletins.getBulletinList());
								// A new adapter replaces the old one on each sync instead of
								// updating it.
								BulletinForumListAdapter adapter = new BulletinForumListAdapter(BulletinForumList.this, bulletinForumPostList);
								adapter.setListener(BulletinForumList.this);
								forumListView.setAdapter(adapter);
							}

							// Stops the spinner when the second request ends.
							@Override protected void onEnd() {
								swipeRefreshLayout.setRefreshing(false);
							}
					});
				}

				// The forum call is not made, so the spinner is stopped here.
				@Override protected void onFail() {
					swipeRefreshLayout.setRefreshing(false);
				}
		});
	}

	@Override public void onNewPostClicked() {
		Intent intent = new Intent(this, PostForum.class);
		startActivityForResult(intent, REQUEST_CODE_FOR_CREATE_NEW_POST);
	}

	@Override public void onItemClick(Post post) {
		// Example: a BulletinPost opens Bulletin, and any other Post opens Forum.
		Class cls = ((post instanceof BulletinPost) ? Bulletin.class : Forum.class);
		Intent intent = new Intent(this, cls);

		Bundle bundle = new Bundle();
		// The id goes under bulletin_id for both targets, the key Bulletin reads in init.
		bundle.putString("bulletin_id", post.getId());
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
