/*
 * Shows one forum post passed in through the launching Intent, fetches its attachments and replies
 * from ForumAPI, and lists them in two ListViews whose heights are set to fit every row. onCreate
 * binds the views, reads the "ForumPost" extra and calls init. init fills the header, wires both
 * adapters and ends with syncData, which requests the attachments and then starts syncReply for
 * the replies, each with the login user's id and access token. Tapping the bottom bar opens
 * SendResponseActivity only when ForumFragment.forum_reply is set. On return from it, syncData
 * runs again so both lists reload.
 */
package com.brarovik.student.ui.course.fourm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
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
import com.brarovik.student.entity.forum.ForumPost;
import com.brarovik.student.entity.forum.GetPostResult;
import com.brarovik.student.entity.forum.GetReplyResult;
import com.brarovik.student.entity.forum.Reply;
import com.brarovik.student.entity.user.LoginResult;
import com.brarovik.student.main.UserManager;

import java.util.List;

import retrofit2.Response;

public class ForumDetailActivity extends AppCompatActivity {

    /**
     * Shows the image at ForumFragment.profile_pic, when that static field is set.
     */
    @BindView(R.id.img1)
    ImageView img1;

    /**
     * Shows the logged-in user's profile icon from UserManager.
     */
    @BindView(R.id.img2)
    ImageView profileIcon;

    @BindView(R.id.text1)
    TextView name;

    @BindView(R.id.text2)
    TextView time;

    @BindView(R.id.text3)
    TextView title;

    @BindView(R.id.text4)
    TextView content;

    @BindView(R.id.reply_list)
    ListView reply_list;

    @BindView(R.id.attach_listview)
    ListView attach_listview;

    @BindView(R.id.text5)
    TextView replycnt;

    /**
     * Replaced with the _tip51 string when ForumFragment.forum_reply is false, the same flag that
     * disables the reply button.
     */
    @BindView(R.id.text6)
    TextView text6;

    /**
     * Created once per activity instance and shared by both fetch methods.
     */
    private final ForumAPI forumService = APIManager.createService(ForumAPI.class);

    /**
     * Set in init before syncData runs; syncData and syncReply dereference it for the user id and
     * token.
     */
    private LoginResult user;

    /**
     * Must arrive in the Intent, since init dereferences it at once; its id keys both fetches and
     * the reply screen.
     */
    ForumPost mForumPost;

    /**
     * Holds the last list from the server, and the same reference is handed to pReplyAdapter.
     */
    List<Reply> replyList;
    ReplyAdapter pReplyAdapter;

    List<Attachment> mAttachmentList;
    AttachmentAdapter pAttachment;

    /**
     * Matched in onActivityResult to know the reply screen has closed.
     */
    private final int REQUEST_CODE_FOR_CREATE_NEW_POST = 200;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_detail);
        ButterKnife.bind(this);
        // The extra must be a serializable ForumPost stored under the key "ForumPost".
        mForumPost = (ForumPost) getIntent().getSerializableExtra("ForumPost");
        init();
    }

    private void init() {
        // Read here, before syncData at the end of init, so the requests have a user id and token.
        user = UserManager.getInstance().getLoginUser();
        name.setText(mForumPost.getPosterName());
        time.setText(mForumPost.getTime());
        title.setText(mForumPost.getTitle());

        // A null body shows the _tip39 string instead; ReplyAdapter uses the same rule for reply
        // content.
        if (mForumPost.getContent() == null)
            content.setText(getString(R.string._tip39));
        else
            content.setText(mForumPost.getContent());

        pReplyAdapter = new ReplyAdapter(this);
        reply_list.setAdapter(pReplyAdapter);
        // Both adapters start empty, so each list is measured again after its fetch fills it.
        setListViewHeightBasedOnChildren(reply_list);

        pAttachment = new AttachmentAdapter(this);
        attach_listview.setAdapter(pAttachment);
        setListViewHeightBasedOnChildren(attach_listview);
        attach_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's tag is the holder set in AttachmentAdapter.getView, and the holder's
                // name view carries the attachment URL as its tag, so a tap opens that URL with
                // whatever app handles ACTION_VIEW.
                AttachmentAdapterViewHolder vh = (AttachmentAdapterViewHolder) view.getTag();
                String _url = (String) vh.name.getTag();
                Uri uri = Uri.parse(_url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });

        if (!ForumFragment.forum_reply)
            text6.setText(getString(R.string._tip51));

        // Picasso loads asynchronously and shows the placeholder until the image arrives.
        if (ForumFragment.profile_pic != null) Picasso.with(this).load(ForumFragment.profile_pic).placeholder(R.drawable.img_portfolio_1).into(img1);

        if (UserManager.getInstance().getUserProfile().getProfileIcon() != null)
            Picasso.with(this).load(UserManager.getInstance().getUserProfile().getProfileIcon()).placeholder(R.drawable.img_portfolio_1).into(profileIcon);
        syncData();
    }

    @OnClick(R.id.back_btn)
    void back() {
        finish();
    }

    @OnClick(R.id.lay_bottom)
    void lay_bottom(){
        // With replies disabled the tap does nothing.
        if(ForumFragment.forum_reply) {
            Intent intent = new Intent();
            intent.setClass(ForumDetailActivity.this, SendResponseActivity.class);
            Bundle bundle = new Bundle();
            // Only the post id is passed on, under the key "bulletin_id".
            intent.putExtra("bulletin_id",mForumPost.getId());
            startActivityForResult(intent, REQUEST_CODE_FOR_CREATE_NEW_POST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so the lists reload whether or not a reply was sent.
        if(requestCode == REQUEST_CODE_FOR_CREATE_NEW_POST){
            syncData();
        }
    }

    void syncData() {

        // enqueue returns at once, so the attachment request and the reply request started below
        // run concurrently rather than in sequence.
        forumService.getBulletinForum(user.getUserId(), user.getAccessToken(), mForumPost.getId()).enqueue(new APICallBack<GetPostResult>(this) {
            @Override
            public void onSuccess(GetPostResult result, Response response) {

                mAttachmentList = result.getPost().getAttachmentList();
                // A null list leaves the adapter's previous attachments in place.
                if (mAttachmentList != null) {
                    pAttachment.setData(mAttachmentList);
                    pAttachment.notifyDataSetChanged();
                    // Rows changed, so the list height is measured again to show them all.
                    ForumDetailActivity.setListViewHeightBasedOnChildren(attach_listview);
                }
            }

            @Override
            protected void onEnd() {

            }

        });

        syncReply();
    }

    private void syncReply() {
        forumService.getForumReply(user.getUserId(), user.getAccessToken(), mForumPost.getId()).enqueue(new APICallBack<GetReplyResult>(this) {
            @Override
            public void onSuccess(GetReplyResult result, Response response) {
                replyList = result.getReplyList();
                // A null list leaves the count text and rows unchanged.
                if (replyList != null) {
                    String data;
                    // For example, 3 replies give "3" followed by the _tip47 string; an empty list
                    // gives the _tip48 string alone.
                    if(replyList.size()>0)
                        data = String.format("%d%s",replyList.size(),getString(R.string._tip47));
                    else
                        data = getString(R.string._tip48);
                    replycnt.setText(data);
                    pReplyAdapter.setData(replyList);
                    pReplyAdapter.notifyDataSetChanged();
                    ForumDetailActivity.setListViewHeightBasedOnChildren(reply_list);
                }
            }
            @Override
            protected void onEnd() {
            }
        });
    }

    /**
     * 方法描述：setListViewHeightBasedOnChildren | ListView
     * 根据ListView子节点里面的数据来 对ListView的大小进行测量
     *
     * @param listView
     * @see ForumDetailActivity
     */
    public static void setListViewHeightBasedOnChildren(ListView listView)
    {
        // 获取ListView对应的适配器
        ListAdapter listAdapter = listView.getAdapter();

        // Without an adapter the list keeps its current height.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // This measures the width as AT_MOST the list's current width, so long rows wrap. Before
        // layout that width is still 0, and the width is then left UNSPECIFIED.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        // Each pass hands the previous row back as convertView, so the adapter reuses one view to
        // measure every row in turn.
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            listItem = listAdapter.getView(i, listItem, listView);
            // 这个方法在里面执行后，onMeasure才会执行  所以要先调用此方法  计算子item的高度
            if (i == 0) {
                // Later passes get the same reused view, so these params need setting only once.
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // An UNSPECIFIED height lets each row report its full content height.
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            // 获取 listview的item 子view的高度
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


    private class AttachmentAdapterViewHolder {
        ImageView img1;
        TextView name;

        public AttachmentAdapterViewHolder(ImageView mimg1, TextView _name) {
            img1 = mimg1;
            name = _name;
        }
    }

    /**
     * Renders the attachment list given to setData; until then getCount is 0 and nothing is drawn.
     */
    public class AttachmentAdapter extends BaseAdapter {

        Context _Context;
        private LayoutInflater myInflater;
        List<Attachment> AttachmentList;

        public AttachmentAdapter(Context c) {
            myInflater = LayoutInflater.from(c);
            AttachmentList = null;
        }

        public void setData(List<Attachment> _forumList) {
            AttachmentList = _forumList;
        }

        public int getCount() {
            return AttachmentList == null ? 0 : AttachmentList.size();
        }

        public Object getItem(int position) {
            return AttachmentList == null ? null : AttachmentList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates list_item_attach only when no recycled view is given, keeping a holder in the
         * view's tag. Any exception is printed, and the view is returned as far as it was filled.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                if (AttachmentList != null) {
                    AttachmentAdapterViewHolder holder;

                    if (convertView == null) {
                        convertView = myInflater.inflate(R.layout.list_item_attach, null);
                        holder = new AttachmentAdapterViewHolder(
                                (ImageView) convertView.findViewById(R.id.img1),
                                (TextView) convertView.findViewById(R.id.name)
                        );
                        convertView.setTag(holder);
                    } else {
                        holder = (AttachmentAdapterViewHolder) convertView.getTag();
                    }

                    Attachment pReply = (Attachment) AttachmentList.get(position);
                    holder.name.setText(pReply.getFileName());
                    // The click listener in init reads this URL back from the tag.
                    holder.name.setTag(pReply.getUrl());
                }
            } catch (Exception e) {
                if (e != null)
                    e.printStackTrace();
            }
            return convertView;
        }
    }

    private class ReplyAdapterViewHolder {
        ImageView img1;
        TextView name;
        TextView time;
        TextView content;

        public ReplyAdapterViewHolder(ImageView mimg1, TextView _name, TextView _time, TextView _content) {
            img1 = mimg1;
            name = _name;
            time = _time;
            content = _content;
        }
    }

    /**
     * Renders replies the same way as AttachmentAdapter, with an avatar, name, time and content
     * per row from list_item_forum_detail.
     */
    public class ReplyAdapter extends BaseAdapter {

        Context _Context;
        private LayoutInflater myInflater;
        List<Reply> replyList;

        public ReplyAdapter(Context c) {
            myInflater = LayoutInflater.from(c);
            replyList = null;
        }

        public void setData(List<Reply> _forumList) {
            replyList = _forumList;
        }

        public int getCount() {
            return replyList == null ? 0 : replyList.size();
        }

        public Object getItem(int position) {
            return replyList == null ? null : replyList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                if (replyList != null) {
                    ReplyAdapterViewHolder holder;

                    if (convertView == null) {
                        convertView = myInflater.inflate(R.layout.list_item_forum_detail, null);
                        holder = new ReplyAdapterViewHolder(
                                (ImageView) convertView.findViewById(R.id.img1),
                                (TextView) convertView.findViewById(R.id.text1),
                                (TextView) convertView.findViewById(R.id.text2),
                                (TextView) convertView.findViewById(R.id.text3)
                        );
                        convertView.setTag(holder);
                    } else {
                        holder = (ReplyAdapterViewHolder) convertView.getTag();
                    }

                    Reply pReply = replyList.get(position);
                    holder.name.setText(pReply.getName());
                    holder.time.setText(pReply.getTime());
                    if (pReply.getContent() == null)
                        holder.content.setText(getString(R.string._tip39));
                    else
                        holder.content.setText(pReply.getContent());

                    // A photo is loaded only when the reply has a URL; else the row shows the placeholder.
                    if (pReply.getPhotoUrl() != null)
                        Picasso.with(ForumDetailActivity.this).load(pReply.getPhotoUrl()).placeholder(R.drawable.img_portfolio_1).into(holder.img1);
                    else {
                        // Cancelling stops an earlier load queued for this recycled row from
                        // finishing later and replacing the placeholder.
                        Picasso.with(ForumDetailActivity.this).cancelRequest(holder.img1);
                        holder.img1.setImageResource(R.drawable.img_portfolio_1);
                    }
                }
            } catch (Exception e) {
                if (e != null)
                    e.printStackTrace();
            }
            return convertView;
        }
    }
}
