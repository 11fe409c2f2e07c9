/*
 * Feeds an ExpandableListView with semesters as groups and each semester's courses as children.
 * Group and child rows are inflated once, their text views are cached in a holder stored in the
 * view's tag, and recycled views are refilled on every call. A child row's background and bottom
 * margin depend on whether it is the last course of its group and whether that group is the last
 * semester, so each group's courses read as one block.
 */
package com.brarovik.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarovik.student.R;
import com.brarovik.student.common.Utils;
import com.brarovik.student.entity.course.CourseEntity;
import com.brarovik.student.entity.course.SemesterEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SemesterListAdapter extends BaseExpandableListAdapter {
    /**
     * Starts empty so a null list passed to the constructor gives zero groups instead of failing
     * on size().
     */
    private List<SemesterEntity> items = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public SemesterListAdapter(Context context, List<SemesterEntity> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        if (list != null) {
            this.items = list;
        }
    }


    /**
     * Replaces the list without notifying the view. Rows change only after notifyDataSetChanged is
     * called.
     */
    public void setItems(List<SemesterEntity> items) {
        this.items = items;
    }

    @Override
    public int getGroupCount() {
        return this.items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each semester's course list must be non-null, here and wherever the adapter sizes or
        // reads courses.
        return this.items.get(groupPosition).getCourses().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this.items.get(groupPosition).getCourses().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        HeadViewHolder groupHolder;
        if (convertView == null) {
            groupHolder = new HeadViewHolder();
            // Inflating with a null parent drops the root's XML layout params. The header's
            // spacing is therefore set in code below.
            convertView = inflater.inflate(R.layout.layout_expand_group_head, null);
            groupHolder.titleTextView = (TextView) convertView.findViewById(R.id.title_textView);
            groupHolder.subTitleTextView = (TextView) convertView.findViewById(R.id.subtitle_textView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (HeadViewHolder) convertView.getTag();
        }
        SemesterEntity semesterEntity = (SemesterEntity) getGroup(groupPosition);
        groupHolder.titleTextView.setText(semesterEntity.getName());
        // The subtitle is the course count. For example, four courses give 4堂課程.
        groupHolder.subTitleTextView.setText(String.format(Locale.getDefault(), "%d堂課程", semesterEntity.getCourses().size()));

        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.expand_group_head);
        // Each header's inner layout gets new full-width params with a 10dp top margin, which
        // separates one semester from the next.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = Utils.dpToPx(context, 10);
        linearLayout.setLayoutParams(params);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        BodyViewHolder childHolder;
        if (convertView == null) {
            childHolder = new BodyViewHolder();
            convertView = inflater.inflate(R.layout.layout_expand_group_body, null);
            childHolder.courseNameTextView = (TextView) convertView.findViewById(R.id.title_textView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (BodyViewHolder) convertView.getTag();
        }

        CourseEntity courseInfo = (CourseEntity) getChild(groupPosition, childPosition);
        childHolder.courseNameTextView.setText(courseInfo.getCourseName());

        LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.text_form);
        // The row's existing params are edited in place, so every branch below sets bottomMargin
        // explicitly for recycled views.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll.getLayoutParams();

        // Example: in the last semester with three courses, child 2 gets the bottom background and
        // a 10dp bottom margin, while children 0 and 1 get the mid background and a 0 margin. In
        // any earlier semester, the last child gets the bottom background with a 0 margin.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            ll.setBackgroundResource(R.drawable.bg_expand_group_bottom);
            if (groupPosition == getGroupCount() - 1) {
                params.bottomMargin = Utils.dpToPx(context, 10);
                ll.setLayoutParams(params);
            } else {
                params.bottomMargin = 0;
                ll.setLayoutParams(params);
            }
        } else {
            ll.setBackgroundResource(R.drawable.bg_expand_group_mid);
            params.bottomMargin = 0;
            ll.setLayoutParams(params);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Plain static holders kept in each view's tag by getGroupView and getChildView.
     */
    public static class HeadViewHolder {
        TextView titleTextView;
        TextView subTitleTextView;
    }

    public static class BodyViewHolder {
        TextView courseNameTextView;
    }
}
