/*
 * Shows the replies to a forum post as a read-only list: each row binds the replier's photo
 * (round-cropped, or an empty photo when there is no icon), name, time and reply text. Rows have
 * no click handling.
 */
package com.brarovik.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brarovik.student.R;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.forum.ForumReplyEntity;

import java.util.List;

public class ForumReplyListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ForumReplyEntity> mItems;

    /**
     * The list is held by reference, so the caller's later changes to it show up once the adapter
     * is notified.
     */
    public ForumReplyListAdapter(Context context, List<ForumReplyEntity> items) {
        this.mItems = items;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    // Create new views
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate forum reply layout
        View itemLayoutView = mLayoutInflater.inflate(R.layout.layout_list_forum_reply, parent, false);
        // Create view holder to hold reference
        RecyclerView.ViewHolder vh = new ViewHolder(itemLayoutView);
        return vh;
    }

    // Replace the contents of a view
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // The position must be inside mItems; each call binds all four views so that nothing from
        // a recycled row stays.
        ForumReplyEntity item = mItems.get(position);
        ViewHolder forumReplyViewHolder = (ViewHolder) viewHolder;
        // Get element from item & Replace the contents of the view with that element
        // Set reply profile
        if (item.getProfileIcon() != null) {
            // With no icon the photo is reset to the empty image below, so a recycled holder does
            // not keep the last reply's image.
            Picasso.with(mContext)
                    .load(item.getProfileIcon())
                    .transform(Utils.getCircleImageTransformation(forumReplyViewHolder.photoImageView))
                    .placeholder(R.drawable.progress_image)
                    .error(R.drawable.img_photo_empty)
                    .into(forumReplyViewHolder.photoImageView);
        } else {
            // Cancelling any load still in flight stops an image requested for the holder's
            // earlier reply from arriving after the reset.
            Picasso.with(mContext).cancelRequest(forumReplyViewHolder.photoImageView);
            forumReplyViewHolder.photoImageView.setImageResource(R.drawable.img_photo_empty);
        }
        forumReplyViewHolder.nameTextView.setText(item.getFullName());
        forumReplyViewHolder.timeTextView.setText(item.getCreatedTime());
        // Set reply message
        forumReplyViewHolder.contentTextView.setText(item.getContent());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Caches the four views of a reply row so binding skips repeated lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView photoImageView;
        public TextView nameTextView;
        public TextView timeTextView;
        public TextView contentTextView;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            photoImageView = (ImageView) itemLayoutView.findViewById(R.id.photo_imageView);
            nameTextView = (TextView) itemLayoutView.findViewById(R.id.name_textView);
            timeTextView = (TextView) itemLayoutView.findViewById(R.id.time_textView);
            contentTextView = (TextView) itemLayoutView.findViewById(R.id.content_textView);
        }
    }
}
