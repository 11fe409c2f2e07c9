/*
 * Lists forum posts, with each row showing the author's photo, name, time, title, content and a
 * response count. Tapping a row opens ForumContentActivity with that post's ForumEntity and the
 * reply-open flag set through setReplyStatus. The flag is read at click time, so changing it
 * affects later taps without rebinding any rows.
 */
package com.brarovik.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brarovik.student.R;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.forum.ForumEntity;
import com.brarovik.student.tab.tab4.ForumContentActivity;

import java.io.Serializable;
import java.util.List;

public class ForumListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ForumEntity> mItems;
    /**
     * Passed as the "ForumReplyOpen" extra when a post is opened; it is false until setReplyStatus
     * is called.
     */
    private boolean mReplyStatus;

    public ForumListAdapter(Context context, List<ForumEntity> items) {
        this.mItems = items;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    // Create new views
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate bulletin forum layout
        View itemLayoutView = mLayoutInflater.inflate(R.layout.layout_list_bulletin_forum, parent, false);
        // Create view holder to hold reference
        RecyclerView.ViewHolder vh = new ViewHolder(itemLayoutView);
        return vh;
    }

    // Replace the contents of a view
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        ForumEntity item = mItems.get(position);
        ViewHolder forumViewHolder = (ViewHolder) viewHolder;
        // Get element from item & Replace the contents of the view with that element
        // Set forum profile
        if (item.getForumProfileIcon() != null) {
            // Without an icon the image view is reset to the empty photo, so a reused holder does
            // not show the previous post's photo.
            Picasso.with(mContext)
                    .load(item.getForumProfileIcon())
                    .transform(Utils.getCircleImageTransformation(forumViewHolder.photoImageView))
                    .placeholder(R.drawable.progress_image)
                    .error(R.drawable.img_photo_empty)
                    .into(forumViewHolder.photoImageView);
        } else {
            // Cancelling any pending load stops a download started for the row's previous post
            // from replacing the empty photo later.
            Picasso.with(mContext).cancelRequest(forumViewHolder.photoImageView);
            forumViewHolder.photoImageView.setImageResource(R.drawable.img_photo_empty);
        }
        forumViewHolder.nameTextView.setText(item.getForumFullName());
        forumViewHolder.timeTextView.setText(item.getForumCreatedTime());
        // Set forum message
        forumViewHolder.titleTextView.setText(item.getForumTitle());
        forumViewHolder.contentTextView.setText(item.getForumContent());
        // Set forum response
        int count = Integer.valueOf(item.getForumCount());
        if (count > 0) {
            forumViewHolder.responseCountTextView.setText(item.getForumCount() + "則回應");
        } else {
            forumViewHolder.responseCountTextView.setText("暫無回應");
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mItems == null ? 0 : mItems.size();
    }

    public void setReplyStatus(boolean mReplyStatus) {
        this.mReplyStatus = mReplyStatus;
    }

    /**
     * The holder is its own click listener for the whole row view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView photoImageView;
        public TextView nameTextView;
        public TextView timeTextView;
        public TextView newTextView;
        public TextView titleTextView;
        public TextView contentTextView;
        public LinearLayout responseCountLinearLayout;
        public TextView responseCountTextView;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            itemLayoutView.setOnClickListener(this);
            photoImageView = (ImageView) itemLayoutView.findViewById(R.id.photo_imageView);
            nameTextView = (TextView) itemLayoutView.findViewById(R.id.name_textView);
            timeTextView = (TextView) itemLayoutView.findViewById(R.id.time_textView);
            newTextView = (TextView) itemLayoutView.findViewById(R.id.new_textView);
            titleTextView = (TextView) itemLayoutView.findViewById(R.id.title_textView);
            contentTextView = (TextView) itemLayoutView.findViewById(R.id.content_textView);
            responseCountLinearLayout = (LinearLayout) itemLayoutView.findViewById(R.id.responded_count_linearLayout);
            responseCountTextView = (TextView) itemLayoutView.findViewById(R.id.response_count_textView);
            // The response-count block is forced visible on every holder, whatever the layout sets
            // by default.
            responseCountLinearLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View view) {
            // view forum content
            Intent intent = new Intent(mContext , ForumContentActivity.class);
            // getAdapterPosition is read at click time, so the entity sent matches the row's
            // current position and not the one it had when it was bound.
            intent.putExtra("ForumEntity", mItems.get(getAdapterPosition()));
            intent.putExtra("ForumReplyOpen", mReplyStatus);
            mContext.startActivity(intent);
        }
    }
}
