/*
 * Lists course history folders as cards joined into one block, each showing the folder name and
 * its course count. onBindViewHolder picks the divider lines, corner radius and margins from the
 * row's place (first, last or middle) so the rows fit together. Rows whose count is above zero
 * open HistoryContentActivity with the FolderEntity; empty folders are not clickable.
 */
package com.brarovik.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarovik.student.R;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.course.FolderEntity;
import com.brarovik.student.tab.tab3.HistoryContentActivity;

import java.util.List;

public class HistoryFolderListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<FolderEntity> mItems;

    public HistoryFolderListAdapter(Context context, List<FolderEntity> items) {
        this.mItems = items;
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    // create new views
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate history folder layout
        View itemLayoutView = mLayoutInflater.inflate(R.layout.layout_list_history_folder, parent, false);
        // create view holder to hold reference
        RecyclerView.ViewHolder vh = new ViewHolder(itemLayoutView);
        return vh;
    }

    // replace the contents of a view
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        ViewHolder folderViewHolder = (ViewHolder) viewHolder;
        // get element from list & replace the contents of the view with that element
        folderViewHolder.nameTextView.setText(mItems.get(position).getFolderName());
        // The amount string goes in place of %s in front of a fixed suffix, so "4" shows 4
        // followed by the course label.
        folderViewHolder.countTextView.setText(String.format("%s堂課程", mItems.get(position).getAmount()));
        // set item background
        View topLine = folderViewHolder.mainCardView.findViewById(R.id.top_line);
        View bottomLine = folderViewHolder.mainCardView.findViewById(R.id.bottom_line);
        // New params are built on every bind and replace the card's own ones, so a reused holder
        // never keeps margins from its earlier position.
        RelativeLayout.LayoutParams layoutParams;
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // For three folders, position 0 takes this branch, 2 takes the last-row branch and 1 takes
        // the middle one. A single folder counts as first, so it gets no 10dp bottom margin.
        if (position == 0) {
            topLine.setVisibility(View.GONE);
            bottomLine.setVisibility(View.VISIBLE);
            folderViewHolder.mainCardView.setRadius(Utils.dpToPx(mContext, 2));
            layoutParams.setMargins(Utils.dpToPx(mContext, 1),
                    Utils.dpToPx(mContext, 1), Utils.dpToPx(mContext, 1), 0);
        } else if (position == mItems.size() - 1) {
            topLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.GONE);
            folderViewHolder.mainCardView.setRadius(Utils.dpToPx(mContext, 2));
            // The -1dp top margin pulls the card up onto the row above by one dp, and the 10dp
            // bottom margin leaves room after the last card.
            layoutParams.setMargins(Utils.dpToPx(mContext, 1),
                    Utils.dpToPx(mContext, -1), Utils.dpToPx(mContext, 1), Utils.dpToPx(mContext, 10));
        } else {
            topLine.setVisibility(View.GONE);
            bottomLine.setVisibility(View.VISIBLE);
            // Middle rows get square corners; only the first and last cards keep the 2dp radius.
            folderViewHolder.mainCardView.setRadius(0);
            layoutParams.setMargins(Utils.dpToPx(mContext, 1),
                    Utils.dpToPx(mContext, -1), Utils.dpToPx(mContext, 1), 0);
        }
        folderViewHolder.mainCardView.setLayoutParams(layoutParams);
        // The amount is parsed as an integer, so a non-numeric string throws NumberFormatException
        // and "0" leaves the row without a click action.
        if (Integer.valueOf(mItems.get(position).getAmount()) > 0) {
            folderViewHolder.mainCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, HistoryContentActivity.class);
                    // Uses the position captured at bind time to choose the folder that is passed
                    // on.
                    intent.putExtra("FolderEntity", mItems.get(position));
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Clearing the listener stops a reused holder from an earlier non-empty folder staying
            // clickable.
            folderViewHolder.mainCardView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Caches the card, name and count views for each folder row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public CardView mainCardView;
        public TextView nameTextView;
        public TextView countTextView;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            mainCardView = (CardView) itemLayoutView.findViewById(R.id.main_cardView);
            nameTextView = (TextView) itemLayoutView.findViewById(R.id.folder_name_textView);
            countTextView = (TextView) itemLayoutView.findViewById(R.id.class_count_textView);
        }
    }
}
