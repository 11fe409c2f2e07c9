/*
 * Renders class information as one visually joined group of cards. The first row shows the item's
 * own hint over a top background. Every later row shows a fixed hint, and rows are square-cornered
 * with no gap until the last row, which gets a bottom background. Each bind builds new layout
 * params and sets background, radius and margins on every path, so a recycled card never keeps an
 * earlier row's styling.
 */
package com.brarovik.student.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarovik.student.R;
import com.brarovik.student.common.Utils;
import com.brarovik.student.model.ClassInfoItem;

import java.util.List;

public class ClassInfoListAdapter extends RecyclerView.Adapter<ClassInfoListAdapter.ViewHolder> {
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CardView mainCardView;
        public TextView hintTextView;
        public TextView nameTextView;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            mainCardView = (CardView) itemLayoutView.findViewById(R.id.main_cardView);
            hintTextView = (TextView) itemLayoutView.findViewById(R.id.empty_hint_textView);
            nameTextView = (TextView) itemLayoutView.findViewById(R.id.name_textView);
        }
    }

    private List<ClassInfoItem> mItems;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public ClassInfoListAdapter(Context context, List<ClassInfoItem> items) {
        mItems = items;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = mLayoutInflater.inflate(R.layout.layout_list_course_info, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.nameTextView.setText(mItems.get(position).getName());
        // New params are created on each bind, and every branch below sets their margins before
        // they replace the card's params.
        final FrameLayout frameLayout = (FrameLayout) viewHolder.mainCardView.findViewById(R.id.background_frameLayout);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // With a single item, position 0 is also the last position, and this branch wins: that row
        // gets the top background and a 20dp gap below it. With three items, positions 0, 1 and 2
        // get top, middle and bottom styling.
        if (position == 0) {
            viewHolder.hintTextView.setText(mItems.get(position).getHint()); // 顯示提示文字
            frameLayout.setBackgroundResource(R.drawable.bg_list_top); // list連接群組背景處理
            viewHolder.mainCardView.setRadius(Utils.dpToPx(mContext, 2)); // 邊緣圓角度
            params.setMargins(0, 0, 0, Utils.dpToPx(mContext, 20)); // 與下個list的間距
        } else {
            // Rows after the first ignore the item's own hint and use this fixed label.
            viewHolder.hintTextView.setText("授課教師"); // 顯示提示文字
            if (position == mItems.size() - 1) {
                frameLayout.setBackgroundResource(R.drawable.bg_list_bottom); // list連接群組背景處理
                viewHolder.mainCardView.setRadius(Utils.dpToPx(mContext, 2)); // 邊緣圓角度
                params.setMargins(0, 0, 0, Utils.dpToPx(mContext, 10));
            } else {
                frameLayout.setBackgroundResource(R.drawable.bg_list_mid);
                viewHolder.mainCardView.setRadius(0);
                // Middle rows have no corner radius and no margin, so their backgrounds meet the
                // rows above and below.
                params.setMargins(0, 0, 0, 0);
            }
        }

        viewHolder.mainCardView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (mItems == null) ? 0 : mItems.size();
    }
}
