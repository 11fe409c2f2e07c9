/*
 * Shows a list of bulletin posts, one card per BulletinEntity, and opens a post's detail screen
 * when its row is tapped. onCreateViewHolder inflates a row, and the ViewHolder caches its five
 * views and registers itself as the row's click listener. onBindViewHolder then fills those views
 * from the entity at that position and loads the author photo through Picasso as a circle. The
 * adapter keeps the caller's list as given, so changes to that list show only after the caller
 * notifies the adapter.
 */
package com.brarovik.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.brarovik.student.R;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.bulletin.BulletinEntity;
import com.brarovik.student.tab.tab5.BulletinContentActivity;

import java.util.List;

public class BulletinListAdapter extends RecyclerView.Adapter<BulletinListAdapter.ViewHolder> {
    /**
     * Holds a row's views so that binding does not repeat findViewById, and handles taps anywhere
     * on the row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView photoImageView;
        public TextView nameTextView;
        public TextView timeTextView;
        public TextView titleTextView;
        public TextView contentTextView;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            itemLayoutView.setOnClickListener(this);

            photoImageView = (ImageView) itemLayoutView.findViewById(R.id.photo_imageView);
            nameTextView = (TextView) itemLayoutView.findViewById(R.id.name_textView);
            timeTextView = (TextView) itemLayoutView.findViewById(R.id.time_textView);
            titleTextView = (TextView) itemLayoutView.findViewById(R.id.title_textView);
            contentTextView = (TextView) itemLayoutView.findViewById(R.id.content_textView);
        }

        @Override
        public void onClick(View view) {
            // 跳至公告內容
            Intent intent = new Intent(mContext, BulletinContentActivity.class);
            // The holder's current position picks the entity, so a recycled holder opens the
            // bulletin it now shows. The id is sent under the "BulletinId" key, which the detail
            // screen must read with the same key.
            intent.putExtra("BulletinId", mItems.get(getPosition()).getBulletinId());
            mContext.startActivity(intent);
        }
    }

    private List<BulletinEntity> mItems;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * The context is used both to start the detail activity and to get Picasso. The list is stored
     * by reference, not copied.
     */
    public BulletinListAdapter(Context context, List<BulletinEntity> items) {
        mItems = items;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = mLayoutInflater.inflate(R.layout.layout_list_bulletin_forum, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        BulletinEntity item = mItems.get(position);

        // Rows without a profile icon URL skip the Picasso load and show the empty photo image.
        if (item.getBulletinProfileIcon() != null) {
            // The photo is cropped by a circle transformation built for this ImageView. It shows
            // progress_image while loading and img_photo_empty if the load fails.
            Picasso.with(mContext)
                    .load(item.getBulletinProfileIcon())
                    .transform(Utils.getCircleImageTransformation(viewHolder.photoImageView))
                    .placeholder(R.drawable.progress_image)
                    .error(R.drawable.img_photo_empty)
                    .into(viewHolder.photoImageView);
        } else {
            // A recycled holder may still have a load running for an earlier row. Cancelling it
            // keeps that image from replacing the empty image once it finishes.
            Picasso.with(mContext).cancelRequest(viewHolder.photoImageView);
            viewHolder.photoImageView.setImageResource(R.drawable.img_photo_empty);
        }
        viewHolder.nameTextView.setText(item.getBulletinFullName());
        viewHolder.timeTextView.setText(item.getBulletinCreatedTime());
        viewHolder.titleTextView.setText(item.getBulletinTitle());
        viewHolder.contentTextView.setText(item.getBulletinContent());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be set up before any data arrives.
        return (mItems == null) ? 0 : mItems.size();
    }
}
