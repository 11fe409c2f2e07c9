/*
 * Lists existing groups with their member counts. Tapping a group with members opens its detail
 * screen for a result. The adapter holds an Activity because startActivityForResult needs one, and
 * the result returns to that Activity with request code 0.
 */
package com.brarovik.student.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarovik.student.R;
import com.brarovik.student.entity.group.GroupEntity;
import com.brarovik.student.tab.GroupInfoActivity;

import java.io.Serializable;
import java.util.List;

public class ExistGroupListAdapter extends RecyclerView.Adapter<ExistGroupListAdapter.ViewHolder> {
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

    private List<GroupEntity> mItems;
    private Activity mActivity;
    private LayoutInflater mLayoutInflater;

    public ExistGroupListAdapter(Activity activity, List<GroupEntity> items) {
        mItems = items;
        mActivity = activity;
        mLayoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = mLayoutInflater.inflate(R.layout.layout_list_groups, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        viewHolder.nameTextView.setText(mItems.get(position).getGroupName());
        // The member amount is placed before the "位成員" label, so an amount of "3" shows as "3位成員".
        viewHolder.countTextView.setText(String.format("%s位成員", mItems.get(position).getGroupAmount()));

        // 如果人數大於0才加入點擊效果
        if (Integer.valueOf(mItems.get(position).getGroupAmount()) > 0) {
            viewHolder.mainCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mActivity, GroupInfoActivity.class);
                    // The adapter position at tap time picks the group, so items inserted or
                    // removed after binding still open the right entity. The whole GroupEntity is
                    // passed as an extra.
                    intent.putExtra("GroupEntity", mItems.get(viewHolder.getAdapterPosition()));
                    mActivity.startActivityForResult(intent, 0);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (mItems == null) ? 0 : mItems.size();
    }
}
