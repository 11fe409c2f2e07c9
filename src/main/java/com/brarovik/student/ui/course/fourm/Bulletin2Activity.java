/*
 * Shows a bulletin passed in whole as the serializable BulletinPost extra: poster name, time,
 * title, content (a fallback string when it is null) and, when present, the poster picture loaded
 * by Picasso. The post is then fetched again by id only to get its attachment list, which
 * AttachmentAdapter turns into rows of file names. Tapping a row opens its URL with an ACTION_VIEW
 * intent. setListViewHeightBasedOnChildren sizes the list to show every row at once, and it runs
 * again after each fetch that returns attachments.
 */
package com.brarovik.student.ui.course.fourm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.brarovik.student.R;
import com.brarovik.student.api.APICallBack;
import com.brarovik.student.api.APIManager;
import com.brarovik.student.api.ForumAPI;
import com.brarovik.student.entity.forum.Attachment;
import com.brarovik.student.entity.forum.BulletinPost;
import com.brarovik.student.entity.forum.GetPostResult;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;

import java.util.List;

import retrofit2.Response;

public class Bulletin2Activity extends Activity {
    @BindView(R.id.img1) ImageView img1;
    @BindView(R.id.text1) TextView name;
    @BindView(R.id.text2) TextView time;
    @BindView(R.id.text3) TextView title;
    @BindView(R.id.text4) TextView content;
    @BindView(R.id.attach_list) ListView attach_listview;
    
    /**
     * Must be set from the intent before init runs, since init reads it at once.
     */
    BulletinPost mBulletinPost;
    List<Attachment> mAttachmentList;
    
    AttachmentAdapter pAttachment;
    /**
     * Login user read in init; syncData reads its own copy from UserManager instead.
     */
    private LoginResult user;
	private final ForumAPI forumService = APIManager.createService(ForumAPI.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulletin);
      	ButterKnife.bind(this);
      	
      	 mBulletinPost = (BulletinPost) getIntent().getSerializableExtra("BulletinPost");
        
        init();
    }
    
    private void init() {
    	user = UserManager.getInstance().getLoginUser();
    		
        name.setText(mBulletinPost.getPosterName());
        time.setText(mBulletinPost.getTime());
        title.setText(mBulletinPost.getTitle());
        if (mBulletinPost.getContent() == null) {
        	content.setText(getString(R.string._tip39));
        }
        else {
        	content.setText(mBulletinPost.getContent());
        }
        
        pAttachment = new AttachmentAdapter(this);
        attach_listview.setAdapter(pAttachment);
        // Sized now while the adapter is still empty; syncData sizes it again once attachments are
        // known.
        setListViewHeightBasedOnChildren(attach_listview);
        attach_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's tag is the holder set in getView, and the holder's name view carries
				// the attachment URL as its own tag.
				AttachmentAdapterViewHolder vh = (AttachmentAdapterViewHolder) view.getTag();
				
				String _url = (String) vh.name.getTag();

				Uri uri = Uri.parse(_url);
				// ACTION_VIEW leaves the choice of app for the URL to the system.
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			}});
        
        // The list is sized to its content, so move events are swallowed instead of scrolling it
        attach_listview.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_MOVE)
				{
				   return true;
				}
				return false;
			}
        	
        });
        
        // When profile_pic is null the image view keeps what the layout gives it; otherwise the
        // placeholder shows until the picture loads.
        if (mBulletinPost.profile_pic != null) {
    		Picasso.with(this).load(mBulletinPost.profile_pic).placeholder(R.drawable.img_portfolio_1).into(img1);
        }

        syncData();        
        
    }
    
    @OnClick(R.id.back_btn) void back() {
		finish();
	}
    
    @Override
    protected void onActivityResult(int requestCode,
    		int resultCode,
    		Intent data) {
        // Any result code triggers a refresh, as long as the request code matches.
        if (requestCode == REQUEST_CODE_FOR_CREATE_NEW_POST) {
        	syncData();
        }
    }
    
    private final int REQUEST_CODE_FOR_CREATE_NEW_POST = 200;
    
    void syncData() {
    	LoginResult user = UserManager.getInstance().getLoginUser();
    	
		forumService.getBulletinForum(user.getUserId(), user.getAccessToken(), mBulletinPost.getId()).enqueue(
				new APICallBack<GetPostResult>(this) {
			@Override public void onSuccess(GetPostResult result, Response response) {
					// When the fetched post has no attachment list, the adapter keeps the rows it
					// already had.
					mAttachmentList = result.getPost().getAttachmentList();
					if (mAttachmentList != null) {
						pAttachment.setData(mAttachmentList);
						pAttachment.notifyDataSetChanged();
						// Resizing must follow the data change, because the height is measured by
						// asking the adapter for each row.
						setListViewHeightBasedOnChildren(attach_listview);
					}
			}

			@Override protected void onEnd() {
			}
		});
	}
    
    /**
     * Binds attachment rows to list_item_attach views; setData keeps a reference to the given
     * list, not a copy.
     */
    public class AttachmentAdapter extends BaseAdapter {
		private LayoutInflater myInflater;
		Context _Context;
		List<Attachment> AttachmentList;
		
		public AttachmentAdapter(Context c) {
			myInflater = LayoutInflater.from(c);
			AttachmentList = null;
		}
		
		public void setData(List<Attachment> _forumList) {
			AttachmentList = _forumList;
		}

		@Override
		public int getCount() {
			// No data yet counts as zero rows, so the list is empty before the first fetch.
			return (AttachmentList == null)? 0 : AttachmentList.size();
		}

		@Override
		public Object getItem(int position) {
			return (AttachmentList == null)? null : AttachmentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row already holds its holder in its tag, so only new rows are inflated
			// and looked up. Any exception while filling a row is printed, and the row view is
			// returned as it stands.
			try {
			if (AttachmentList != null) {
				AttachmentAdapterViewHolder holder;

				if (convertView == null) {
					convertView = myInflater.inflate(R.layout.list_item_attach, null);
					holder = new AttachmentAdapterViewHolder((ImageView)convertView.findViewById(R.id.img1),
								(TextView)convertView.findViewById(R.id.name));
					convertView.setTag(holder);
				} else {
					holder = (AttachmentAdapterViewHolder) convertView.getTag();
				}
				
				Attachment pReply = AttachmentList.get(position);
				
				holder.name.setText(pReply.getFileName());
				
				// The attachment URL is kept on the row for the item click handler
				holder.name.setTag(pReply.getUrl());
			}
			}
			catch (Exception e) {
				if (e != null) {e.printStackTrace();}
			}
			return convertView;
		}
	}
    
    private class AttachmentAdapterViewHolder {
		ImageView img1;
		TextView name;
		public AttachmentAdapterViewHolder(ImageView _img1, TextView _name) {
			img1 = _img1;
			name = _name;
		}
	}
    
    // Sets the list height to the sum of its rows so that it shows all items without scrolling
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }


        // The list's width is wrapped in an UNSPECIFIED spec, so rows are not held to that width.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);

        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The row view from each step is passed back as convertView, so one row view is reused
            // for every measurement.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
            	// Layout params are set only on the first pass, because the same view is reused
            	// after that.
            	view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }


        view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();

        }


        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count minus one; e.g. three rows of 48 px with a 2
        // px divider give 144 + 2 × 2 = 148 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

}
