/*
 * Lists current questions in one flat RecyclerView list that mixes section headers and question
 * cards. getItemViewType treats an entry as a header when its question id equals "Head", and both
 * onCreateViewHolder and onBindViewHolder branch on that type. A header reuses its description
 * field as a YES flag for its time-limit label. A card shows the question's type, title, status
 * tags and remaining time. Tapping a card starts QuestionContentActivity with the QuestionResult
 * bound to it.
 */
package com.brarovik.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarovik.student.R;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.question.QuestionResult;
import com.brarovik.student.tab.tab1.QuestionContentActivity;

import java.util.List;
import java.util.Locale;

public class QuestionListAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<QuestionResult> mItems;
    private LayoutInflater mLayoutInflater;

    /**
     * Values returned by getItemViewType. onCreateViewHolder inflates the section layout for
     * TYPE_HEAD and the question item layout for anything else.
     */
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_CHILD = 1;

    public QuestionListAdapter(Context context, List<QuestionResult> list) {
        mItems = list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEAD) {
            View itemView = mLayoutInflater.inflate(R.layout.layout_list_question_section, parent, false);
            holder = new QuestionListAdapter.HeadViewHolder(itemView);
        } else {
            View itemView = mLayoutInflater.inflate(R.layout.layout_list_question_item, parent, false);
            holder = new QuestionListAdapter.ChildViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int type = getItemViewType(position);
        final QuestionResult question = mItems.get(position);

        if (type == TYPE_HEAD) {
            HeadViewHolder viewHolder = (HeadViewHolder) holder;
            // For a header, a description of "YES" shows 時間限制 and any other value shows 無時間限制. A
            // null description throws.
            if (question.getQuestionDescription().equals("YES"))
                viewHolder.txtViewTimeLimit.setText("時間限制");
            else
                viewHolder.txtViewTimeLimit.setText("無時間限制");
        } else {
            ChildViewHolder viewHolder = (ChildViewHolder) holder;

            viewHolder.txtViewType.setText(Utils.getQuestionTypeTitle(mContext, question.getQuestionType()));

            // The first tag added gets 10 as this argument and every later tag gets 5. For
            // example, an answered group question gets 已作答 with 10 and then 分組 with 5. With no
            // answered state, 分組 would take 10 instead.
            int nowLeftMargin = 10;

            final LinearLayout linearLayout = (LinearLayout) viewHolder.cardViewMain.findViewById(R.id.question_tag_ll);
            // Keeps the first child and removes the tags from a previous bind, so a reused card
            // starts with no tags.
            if (linearLayout.getChildCount() > 1)
                linearLayout.removeViews(1, linearLayout.getChildCount() - 1);

            // A null answered state adds no tag. "YES" adds 已作答, and any other non-null value adds
            // 未作答.
            if (question.getQuestionIsAnswered() != null) {
                if (question.getQuestionIsAnswered().equals("YES")) {
                    linearLayout.addView(Utils.addTag(mContext, "已作答", nowLeftMargin, 1));
                } else {
                    linearLayout.addView(Utils.addTag(mContext, "未作答", nowLeftMargin, 0));
                }
                nowLeftMargin = 5;
            }

            if (question.getQuestionAType() != null) {
                // Any non-null answer type other than "personal" adds the 分組 tag.
                if (!question.getQuestionAType().equals("personal")) {
                    linearLayout.addView(Utils.addTag(mContext, "分組", nowLeftMargin, 0));
                    nowLeftMargin = 5;
                }
            }

            if (question.getQuestionIsAnonymous() != null) {
                if (question.getQuestionIsAnonymous().equals("YES")) {
                    linearLayout.addView(Utils.addTag(mContext, "匿名", nowLeftMargin, 0));
                }
            }

            if (question.isQuestionPausing()) {
                viewHolder.txtViewTime.setText("暫停播放中");
            } else {
                // The colour is reset before choosing a text, because the branches below may set
                // red and the holder can be reused for a row with more time left.
                viewHolder.txtViewTime.setTextColor(mContext.getResources().getColor(R.color.colorText4));
                // Only the first non-null unit is used, checked in the order day, hour, minute,
                // second. For example, day "2" shows 剩餘2天 even if hours are also set.
                if (question.getQuestionDay() != null) {
                    viewHolder.txtViewTime.setText(String.format("剩餘%s天", question.getQuestionDay()));
                } else if (question.getQuestionHour() != null) {
                    viewHolder.txtViewTime.setText(String.format("剩餘%s時", question.getQuestionHour()));
                } else if (question.getQuestionMinute() != null) {
                    // The minute string must be an integer, or Integer.valueOf throws
                    // NumberFormatException. The seconds string must be one too when present.
                    int minute = Integer.valueOf(question.getQuestionMinute());
                    // Under five minutes the text turns red and includes seconds. For example,
                    // minute "3" and second "7" give 剩餘03分07秒, and minute "3" alone gives
                    // 剩餘03分00秒. Minute "12" gives 剩餘12分 in the normal colour.
                    if (Integer.valueOf(question.getQuestionMinute()) < 5) {
                        if (question.getQuestionSecond() != null) {
                            int second = Integer.valueOf(question.getQuestionSecond());
                            viewHolder.txtViewTime.setText(String.format(Locale.getDefault(), "剩餘%02d分%02d秒", minute, second));
                        } else
                            viewHolder.txtViewTime.setText(String.format(Locale.getDefault(), "剩餘%02d分00秒", minute));
                        viewHolder.txtViewTime.setTextColor(Color.RED);
                    } else
                        viewHolder.txtViewTime.setText(String.format(Locale.getDefault(), "剩餘%02d分", minute));
                } else if (question.getQuestionSecond() != null) {
                    // Seconds alone always show in red. For example, "45" gives 剩餘45秒.
                    int second = Integer.valueOf(question.getQuestionSecond());
                    viewHolder.txtViewTime.setText(String.format(Locale.getDefault(), "剩餘%02d秒", second));
                    viewHolder.txtViewTime.setTextColor(Color.RED);
                } else
                    viewHolder.txtViewTime.setText("");
            }

            viewHolder.txtViewTitle.setText(question.getQuestionDescription());

            // Only the last card gets the fragment_horizontal_margin dimension as bottom space.
            // The others are reset to 0 for reuse.
            if (position == mItems.size() - 1) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.cardViewMain.getLayoutParams();
                params.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.fragment_horizontal_margin);
                viewHolder.cardViewMain.setLayoutParams(params);
            } else {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.cardViewMain.getLayoutParams();
                params.bottomMargin = 0;
                viewHolder.cardViewMain.setLayoutParams(params);
            }

            // The listener captures the QuestionResult from this bind, so a tap opens exactly the
            // entity shown. It is sent under the extra key "QuestionResult".
            viewHolder.cardViewMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, QuestionContentActivity.class);
                    intent.putExtra("QuestionResult", question);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The question id must be non-null and equal "Head" exactly to count as a header.
        // Everything else is a card.
        return mItems.get(position).getQuestionId().equals("Head") ? TYPE_HEAD : TYPE_CHILD;
    }

    /**
     * Header rows handle their own clicks by showing a short toast with the row's position.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtViewTimeLimit;

        public HeadViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            itemLayoutView.setOnClickListener(this);
            txtViewTimeLimit = (TextView) itemLayoutView.findViewById(R.id.time_limit_textView);
        }

        @Override
        public void onClick(View view) {
            Toast.makeText(view.getContext(), "position = " + getPosition(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Holds the card and its three text views. txtViewTime carries the remaining-time or paused
     * text.
     */
    public class ChildViewHolder extends RecyclerView.ViewHolder {

        public TextView txtViewType, txtViewTitle, txtViewTime;
        public CardView cardViewMain;

        public ChildViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            cardViewMain = (CardView) itemLayoutView.findViewById(R.id.main_cardView);
            txtViewType = (TextView) itemLayoutView.findViewById(R.id.question_type_textView);
            txtViewTitle = (TextView) itemLayoutView.findViewById(R.id.title_textView);
            txtViewTime = (TextView) itemLayoutView.findViewById(R.id.time_textView);
        }

    }

}
