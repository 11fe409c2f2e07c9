/*
 * Lists roll-call history records as cards showing the sign time, the open time, and an attendance
 * status icon with a label. The cards are styled so consecutive rows read as one grouped block.
 * onBindViewHolder picks a top, middle or bottom background, a corner radius and margins from the
 * row's position. A list of one row gets no background and small margins on all sides instead.
 */
package com.brarovik.student.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarovik.student.R;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.rollcall.RollcallHistoryEntity;

import java.util.List;

public class HistoryRollcallListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<RollcallHistoryEntity> mItems;
    private LayoutInflater mLayoutInflater;

    public HistoryRollcallListAdapter(Context context, List<RollcallHistoryEntity> list) {
        mItems = list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.layout_list_history_rollcall, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // A record with no sign time shows "-" in place of a time.
        if (mItems.get(position).getSignTime() == null)
            viewHolder.rollcallTimeTextView.setText("-");
        else
            viewHolder.rollcallTimeTextView.setText(mItems.get(position).getSignTime());
        viewHolder.openTimeTextView.setText(mItems.get(position).getOpenTime());

        // The status image and label are looked up on every bind rather than cached in the holder.
        ImageView imageView = (ImageView) viewHolder.mainCardView.findViewById(R.id.status_imageView);
        TextView textView = (TextView) viewHolder.mainCardView.findViewById(R.id.status_textView);
        // Switching on a null type throws. Any value other than the three below leaves the icon
        // and label as the previous row bound to this holder set them.
        switch (mItems.get(position).getRollcallType()) {
            case "punctual":
                imageView.setImageResource(R.drawable.img_ontime);
                textView.setText("準時");
                break;
            case "late":
                imageView.setImageResource(R.drawable.img_late);
                textView.setText("遲到");
                break;
            case "nonarrival":
                imageView.setImageResource(R.drawable.img_nonarrivel);
                textView.setText("未到");
                break;
        }

        FrameLayout frameLayout = (FrameLayout) viewHolder.mainCardView.findViewById(R.id.background_frameLayout);
        // Fresh params are built on each bind and replace whatever the card had, so every branch
        // below must set all four margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Example with three rows: row 0 gets the top background, 2dp radius and no margins. Row 1
        // gets the mid background with radius 0. Row 2 gets the bottom background with a 10dp
        // bottom margin. With two rows there is only a top row and a bottom row.
        if (position == 0) {
            if (mItems.size() > 1) {
                frameLayout.setBackgroundResource(R.drawable.bg_list_top);
                viewHolder.mainCardView.setRadius(Utils.dpToPx(mContext, 2));
                params.setMargins(0, 0, 0, 0);
            } else {
                // A lone row has no background resource, a 2dp radius, 1dp margins on the left,
                // top and right, and a 2dp bottom margin.
                frameLayout.setBackgroundResource(0);
                viewHolder.mainCardView.setRadius(Utils.dpToPx(mContext, 2));
                params.setMargins(Utils.dpToPx(mContext, 1), Utils.dpToPx(mContext, 1), Utils.dpToPx(mContext, 1), Utils.dpToPx(mContext, 2));
            }
        } else if (position == mItems.size() - 1) {
            frameLayout.setBackgroundResource(R.drawable.bg_list_bottom);
            viewHolder.mainCardView.setRadius(Utils.dpToPx(mContext, 2));
            params.setMargins(0, 0, 0, Utils.dpToPx(mContext, 10));
        } else {
            frameLayout.setBackgroundResource(R.drawable.bg_list_mid);
            viewHolder.mainCardView.setRadius(0);
            params.setMargins(0, 0, 0, 0);
        }
        viewHolder.mainCardView.setLayoutParams(params);

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Caches the card and its two time fields. The status views are found per bind in
     * onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rollcallTimeTextView, openTimeTextView;
        public CardView mainCardView;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            mainCardView = (CardView) itemLayoutView.findViewById(R.id.main_cardView);
            rollcallTimeTextView = (TextView) itemLayoutView.findViewById(R.id.rollcall_time_textView);
            openTimeTextView = (TextView) itemLayoutView.findViewById(R.id.open_time_textView);
        }
    }

}
