/*
 * Shows past questions as cards, each with the question text, its type title, a score line for
 * quizzes and a correctness tag, and opens HistoryQuestionActivity for the tapped card.
 * onCreateViewHolder inflates one item layout per holder, and onBindViewHolder refills every part
 * of that holder from the entity at the given position because RecyclerView reuses holders across
 * rows. The adapter keeps the caller's list by reference, so edits to it show only after the
 * adapter is notified.
 */
package com.brarovik.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarovik.student.R;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.question.QuestionListEntity;
import com.brarovik.student.tab.tab3.HistoryQuestionActivity;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;

public class HistoryQuestionListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<QuestionListEntity> mItems;
    private LayoutInflater mLayoutInflater;

    public HistoryQuestionListAdapter(Context mContext, List<QuestionListEntity> list) {
        mItems = list;
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.layout_list_question_item, parent, false);
        return new HistoryQuestionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final QuestionListEntity question = mItems.get(position);
        HistoryQuestionViewHolder viewHolder = (HistoryQuestionViewHolder) holder;

        viewHolder.txtViewTitle.setText(question.getQuestionDescription());
        viewHolder.txtViewType.setText(Utils.getQuestionTypeTitle(mContext, question.getQuestionType()));

        // The question type must be non-null, since equals is called on it. Only "quiz" rows get a
        // score line.
        if (question.getQuestionType().equals("quiz")) {
            // Points come first and scores second. For example, points "8" and scores "10" give
            // "8/10分".
            String pointString = String.format(Locale.getDefault(), "%s/%s分", question.getQuestionPoints(), question.getQuestionScores());
            viewHolder.txtViewScore.setText(pointString);
            viewHolder.txtViewScore.setVisibility(View.VISIBLE);
        } else
            viewHolder.txtViewScore.setVisibility(View.GONE);

        final LinearLayout tagll = (LinearLayout) viewHolder.cardViewMain.findViewById(R.id.question_tag_ll);
        // Keeps the first child of the tag row and drops every tag a previous bind added, so tags
        // do not pile up on reused cards.
        tagll.removeViews(1, tagll.getChildCount() - 1);
        if (question.getQuestionCorrectness() != null) {
            // "YES" adds a 正確 tag and "NO" adds a 錯誤 tag. A null or any other value adds none.
            if (question.getQuestionCorrectness().equals("YES")) {
                tagll.addView(Utils.addTag(mContext, "正確", 10, 3));
            } else if (question.getQuestionCorrectness().equals("NO")) {
                tagll.addView(Utils.addTag(mContext, "錯誤", 10, 2));
            }
        }

        // Only the last card gets the fragment_horizontal_margin dimension as bottom space. Every
        // other card is reset to 0, because a reused holder may have been the last row before.
        if (position == mItems.size() - 1) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.cardViewMain.getLayoutParams();
            params.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.fragment_horizontal_margin);
            viewHolder.cardViewMain.setLayoutParams(params);
        } else {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.cardViewMain.getLayoutParams();
            params.bottomMargin = 0;
            viewHolder.cardViewMain.setLayoutParams(params);
        }

        viewHolder.cardViewMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, HistoryQuestionActivity.class);
                // The entity is read from the list at click time, using the position captured when
                // the row was bound. The list and the bound rows must therefore stay in step. The
                // entity travels under the extra key "QuestionListEntity".
                intent.putExtra("QuestionListEntity", mItems.get(position));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no bind ever reaches mItems.get.
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Caches the card and its text views. The score view reuses the layout's time_textView and is
     * styled once here (primary colour, 14sp, hidden), so binding only sets its text and
     * visibility.
     */
    public class HistoryQuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView txtViewType, txtViewTitle, txtViewScore;
        public CardView cardViewMain;

        public HistoryQuestionViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            cardViewMain = (CardView) itemLayoutView.findViewById(R.id.main_cardView);
            txtViewType = (TextView) itemLayoutView.findViewById(R.id.question_type_textView);
            txtViewTitle = (TextView) itemLayoutView.findViewById(R.id.title_textView);
            txtViewScore = (TextView) itemLayoutView.findViewById(R.id.time_textView);

            txtViewScore.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
            txtViewScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            txtViewScore.setVisibility(View.GONE);
        }
    }

}
