/*
 * Binds a list of member profiles to rows that show a circular photo loaded by Picasso and the
 * member's full name. The adapter holds the caller's list itself, so changes to it show after a
 * notify call.
 */
package com.brarovik.student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brarovik.student.R;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.user.ProfileResult;

import java.util.List;

/**
 * Adapter for the members of one group: photo and full name. Rows are display-only.
 */
public class GroupMembersListAdapter extends RecyclerView.Adapter<GroupMembersListAdapter.ViewHolder> {
    /**
     * Looks up the photo and name views once per row layout, so binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoImageView;
        public TextView nameTextView;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            photoImageView = (ImageView) itemLayoutView.findViewById(R.id.photo_imageView);
            nameTextView = (TextView) itemLayoutView.findViewById(R.id.name_textView);
        }
    }

    private List<ProfileResult> mItems;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * The list is kept by reference; null is allowed and gives no rows.
     */
    public GroupMembersListAdapter(Context context, List<ProfileResult> items) {
        mItems = items;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = mLayoutInflater.inflate(R.layout.layout_list_group_members, parent, false);
        return new ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ProfileResult item = mItems.get(position);
        // Every row sets its photo, so a recycled row never keeps the previous member's photo.
        if (!TextUtils.isEmpty(item.getProfileIcon())) {
            // The circle is sized from the photo view's width at bind time; before layout that
            // width is 0, and the picture is then only cut to a square, not scaled.
            Picasso.with(mContext)
                    .load(item.getProfileIcon())
                    .transform(Utils.getCircleImageTransformation(viewHolder.photoImageView))
                    .placeholder(R.drawable.progress_image)
                    .error(R.drawable.img_photo_empty)
                    .into(viewHolder.photoImageView);
        } else {
            // Cancels a load still running for the member this row showed before, which would
            // otherwise replace the empty photo when it finishes.
            Picasso.with(mContext).cancelRequest(viewHolder.photoImageView);
            viewHolder.photoImageView.setImageResource(R.drawable.img_photo_empty);
        }
        viewHolder.nameTextView.setText(item.getFullName());
    }

    @Override
    public int getItemCount() {
        return (mItems == null) ? 0 : mItems.size();
    }
}
