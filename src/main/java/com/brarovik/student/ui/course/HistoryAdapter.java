/*
 * Adapts roll-call records and chapters to an expandable list. Group 0 is always the roll-call
 * section, whose children are the records. Each later group g stands for chapterList.get(g - 1),
 * and its children are that chapter's questions. Question rows report taps with the question's id
 * through an optional OnQuestionClickListener, while roll-call rows show a status label and icon
 * and ignore clicks.
 */
package com.brarovik.student.ui.course;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarovik.student.R;
import com.brarovik.student.entity.Chapter;
import com.brarovik.student.entity.question.Question;
import com.brarovik.student.entity.rocall.RollCallRecord;

import java.util.List;

public class HistoryAdapter extends BaseExpandableListAdapter
{

    private final Context context;
    private final List<Chapter> chapterList;
    private final List<RollCallRecord> rollCallRecordList;

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * The lists are kept by reference, so counts and rows always reflect what the caller's lists
     * hold when the view asks for them.
     */
    public HistoryAdapter(Context context, List<RollCallRecord> rollCallRecords, List<Chapter> chapters) {

        this.context = context;
        this.rollCallRecordList = rollCallRecords;
        this.chapterList = chapters;

    }



    /**
     * Receives the id of a tapped question row; with no listener set, taps do nothing.
     */
    public interface OnQuestionClickListener
    {
        void OnQuestionClick(String questionId);
    }

    private OnQuestionClickListener onQuestionClickListener;

    public void setOnQuestionClickListener(OnQuestionClickListener onQuestionClickListener) {
        this.onQuestionClickListener = onQuestionClickListener;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.expandable_listview_group_item, null);
        }

        // Group 0 keeps the roll-call heading; every other group shows its chapter's name, e.g.
        // group 1 shows chapterList.get(0).
        String title = convertView.getResources().getString(R.string.roll_call_record);

        if (groupPosition > 0) {
            title = chapterList.get(groupPosition - 1).getName();
        }

        TextView textView = (TextView) convertView.findViewById(R.id.content);
        textView.setText(title);
        ((TextView) convertView.findViewById(R.id.content)).setText(title);
        convertView.requestLayout();

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.history_item, null);
        }

        TextView recordTextView = (TextView) convertView.findViewById(R.id.record_text);
        ImageView recordImageView = (ImageView) convertView.findViewById(R.id.record_icon);
        String title;

        // Rows are recycled across groups, so each branch resets what the other branch sets:
        // roll-call rows drop any click listener and show the icon, and question rows clear the
        // status text and hide the icon.
        if (groupPosition == 0) {
            RollCallRecord rollCallRecord = rollCallRecordList.get(childPosition);
            title = rollCallRecord.getName();
            convertView.setOnClickListener(null);

            recordImageView.setVisibility(View.VISIBLE);
            // Maps the record's type to a status label and a matching icon.
            switch (rollCallRecord.getType()) {
                case PUNCTUAL:
                    recordTextView.setText(R.string.on_time);
                    recordImageView.setImageResource(R.drawable.record_ontime);
                    break;
                case LATE:
                    recordTextView.setText(R.string.late);
                    recordImageView.setImageResource(R.drawable.record_late);
                    break;
                case NONARRIVAL:
                    recordTextView.setText(R.string.absent);
                    recordImageView.setImageResource(R.drawable.record_absent);
                    break;
            }
        } else {
            // The listener captures this final local, so a tap reports the question the row was
            // filled with on this call.
            final Question question = chapterList.get(groupPosition - 1).getQuestionAt(childPosition);
            title = question.getDescription();
            recordTextView.setText(null);
            recordImageView.setVisibility(View.GONE);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onQuestionClickListener != null)
                        onQuestionClickListener.OnQuestionClick(question.getId());
                }
            });
        }

        ((TextView) convertView.findViewById(R.id.content)).setText(title);

        return convertView;
    }

    @Override
    public int getGroupCount() {
        // The extra group is for roll call, so it exists even with no chapters; 3 chapters give 4
        // groups.
        return chapterList.size() + 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return groupPosition == 0 ? rollCallRecordList.size() : chapterList.get(groupPosition - 1).getQuestionCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The roll-call group has no backing object, so it returns null.
        return groupPosition == 0 ? null : chapterList.get(groupPosition - 1);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return groupPosition == 0 ? rollCallRecordList.get(childPosition) : chapterList.get(groupPosition - 1).getQuestionAt(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within a group, and hasStableIds reports false.
        return childPosition;
    }

}
