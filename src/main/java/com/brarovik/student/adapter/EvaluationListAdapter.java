/*
 * Lists sub-evaluations under a section header, with two row kinds in one list. A null entry marks
 * a header row: getItemViewType maps it to TYPE_HEAD, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder either sets the header title from the evaluation type or fills a
 * child row with photo, name and status. Tapping a child row opens either the user's own
 * evaluation screen or the general evaluation screen. For an ended evaluation, only rows that are
 * answered or the user's own stay clickable.
 */
package com.brarovik.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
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
import com.brarovik.student.entity.question.SubEvaluationEntity;
import com.brarovik.student.tab.tab1.EvaluationContentActivity;
import com.brarovik.student.tab.tab1.EvaluationContentMineActivity;

import java.util.List;

public class EvaluationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // 用於操作的參數
    public static final int TYPE_HEAD = 0;
    /**
     * These view types are returned by getItemViewType and must match the cases handled in
     * onCreateViewHolder.
     */
    public static final int TYPE_CHILD = 1;

    /**
     * Header row that holds only the section title.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public TextView txtSection;

        public HeadViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtSection = (TextView) itemLayoutView.findViewById(R.id.title_textView);
        }
    }

    /**
     * Evaluation entry row with an avatar, a name, and either the "mine" marker or a status tag.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {
        public CardView mainCardView;
        public ImageView ivUserIcon;
        public TextView txtName;
        public TextView txtComment;
        public ImageView ivMineTag;

        public ChildViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            mainCardView = (CardView) itemLayoutView.findViewById(R.id.evaluation_list_main);
            ivUserIcon = (ImageView) itemLayoutView.findViewById(R.id.evaluation_list_user_icon);
            txtName = (TextView) itemLayoutView.findViewById(R.id.evaluation_list_name);
            txtComment = (TextView) itemLayoutView.findViewById(R.id.evaluation_list_comment_tag);
            ivMineTag = (ImageView) itemLayoutView.findViewById(R.id.evaluation_list_mine_img);
        }
    }

    private List<SubEvaluationEntity> mItems;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Chooses the header title in onBindViewHolder: 0 for personal, 1 for group, 2 for inner
     * evaluation. Any other value leaves the header text unchanged.
     */
    private int mEvaluationType;
    private boolean mIsHistory; // 是否為已結束的評論

    public EvaluationListAdapter(Context context, List<SubEvaluationEntity> items, int evaluationType, boolean isHistory) {
        mItems = items;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mEvaluationType = evaluationType;
        mIsHistory = isHistory;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case TYPE_HEAD:
                View itemLayoutViewHead = mLayoutInflater.inflate(R.layout.layout_list_evaluation_head, parent, false);
                holder = new HeadViewHolder(itemLayoutViewHead);
                break;
            case TYPE_CHILD:
                View itemLayoutViewChild = mLayoutInflater.inflate(R.layout.layout_list_evaluation_body, parent, false);
                holder = new ChildViewHolder(itemLayoutViewChild);
                break;
            // A view type other than the two constants fails here at once, rather than handing
            // RecyclerView a null holder.
            default:
                throw new IllegalStateException("Invalid type, this type ot items " + viewType + " can't be handled");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Binding branches on the holder's class instead of the view type. The two agree because
        // onCreateViewHolder picks the holder class from the type.
        if (viewHolder instanceof HeadViewHolder) {
            HeadViewHolder headViewHolder = (HeadViewHolder) viewHolder;

            switch (mEvaluationType) {
                case 0:
                    headViewHolder.txtSection.setText(R.string.personal_evaluation);
                    break;
                case 1:
                    headViewHolder.txtSection.setText(R.string.group_evaluation);
                    break;
                case 2:
                    headViewHolder.txtSection.setText(R.string.inner_evaluation);
                    break;
            }
        } else if (viewHolder instanceof ChildViewHolder) {
            // The item is final so the click listener below can capture it. A click therefore uses
            // the entity from this bind rather than looking the position up again.
            final SubEvaluationEntity item = mItems.get(position);
            ChildViewHolder childViewHolder = (ChildViewHolder) viewHolder;

            if (item.getSubEvaluationProfileIcon() != null) {
                Picasso.with(mContext)
                        .load(item.getSubEvaluationProfileIcon())
                        .transform(Utils.getCircleImageTransformation(childViewHolder.ivUserIcon))
                        .placeholder(R.drawable.progress_image)
                        .error(R.drawable.img_photo_empty)
                        .into(childViewHolder.ivUserIcon);
            } else {
                Picasso.with(mContext).cancelRequest(childViewHolder.ivUserIcon);
                childViewHolder.ivUserIcon.setImageResource(R.drawable.img_photo_empty);
            }

            // A group name takes precedence over personal names. Otherwise first and last names
            // are joined with no separator, so "A" and "B" show as "AB".
            if (item.getSubEvaluationGroupName() != null) {
                childViewHolder.txtName.setText(item.getSubEvaluationGroupName());
            } else {
                String name = (item.getSubEvaluationFirstName() +
                        item.getSubEvaluationLastName());
                childViewHolder.txtName.setText(name);
            }

            // The flags are compared with the exact string "YES", so any other value counts as no.
            // The user's own entries show the marker and hide the status tag.
            if (item.getSubEvaluationIsMine().equals("YES")) {
                childViewHolder.ivMineTag.setVisibility(View.VISIBLE);
                childViewHolder.txtComment.setVisibility(View.GONE);
            } else {
                childViewHolder.ivMineTag.setVisibility(View.GONE);
                childViewHolder.txtComment.setVisibility(View.VISIBLE);

                // Answered entries get tip13 in white on a blue tag, and unanswered ones get tip12
                // in colorText2 on a gray tag.
                if (item.getSubEvaluationIsAnswered().equals("YES")) {
                    childViewHolder.txtComment.setText(R.string.tip13);
                    childViewHolder.txtComment.setTextColor(0xFFFFFFFF);
                    childViewHolder.txtComment.setBackgroundResource(R.drawable.bg_tag_blue);
                } else {
                    childViewHolder.txtComment.setText(R.string.tip12);
                    childViewHolder.txtComment.setTextColor(mContext.getResources().getColor(R.color.colorText2));
                    childViewHolder.txtComment.setBackgroundResource(R.drawable.bg_tag_gray);
                }
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only the last row gets side and bottom margins, elevation and rounded corners, which
            // close off the card group at the end of the list.
            if (position == mItems.size()-1) {
                params.setMargins(Utils.dpToPx(mContext, 1), 0, Utils.dpToPx(mContext, 1), Utils.dpToPx(mContext, 2));
                childViewHolder.mainCardView.setLayoutParams(params);
                childViewHolder.mainCardView.setCardElevation(Utils.dpToPx(mContext, 2));
                childViewHolder.mainCardView.setRadius(Utils.dpToPx(mContext, 2));
            }

            // 判斷是否可以點擊跳到評論(此為已結束的評論 且 未回答 且 非自己的評論)
            if (!mIsHistory || item.getSubEvaluationIsAnswered().equals("YES") || item.getSubEvaluationIsMine().equals("YES")) {
                // For example, an ended evaluation that is unanswered and not the user's own makes
                // all three terms false, so the row gets no listener. An evaluation that is still
                // running is clickable for every row.
                childViewHolder.mainCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // The user's own entries go to the "mine" screen, and all others go to the
                        // general evaluation screen.
                        if (item.getSubEvaluationIsMine().equals("YES")) {
                            // 跳至我的評論內容
                            intent = new Intent(mContext, EvaluationContentMineActivity.class);
                        } else {
                            // 跳至評論內容頁面
                            intent = new Intent(mContext, EvaluationContentActivity.class);
                        }
                        // Both target screens receive the history flag and the evaluation id under
                        // these keys.
                        intent.putExtra("IsHistory", mIsHistory);
                        intent.putExtra("EvaluationID", item.getSubEvaluationId());
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // The listener must be cleared here because a recycled holder may still carry one
                // from a clickable row.
                childViewHolder.mainCardView.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return (mItems == null) ? 0 : mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are null entries in the same list, so they take up positions.
        // onBindViewHolder calls mItems.get only for the non-null child rows.
        SubEvaluationEntity item = mItems.get(position);
        return (item == null) ? TYPE_HEAD : TYPE_CHILD;
    }
}
