package com.brarovik.student;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brarovik.student.ui.component.RightSideIndicatorExpandableListView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds Brarovik's list, refresh and button views; a missing id fails at bind time.
 */
public class Brarovik$$ViewBinder<T extends com.brarovik.student.Brarovik> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.setting_button, "field 'settingButton'");
    target.settingButton = finder.castView(view, R.id.setting_button, "field 'settingButton'");
    view = finder.findRequiredView(source, R.id.guides_list, "field 'courseList'");
    target.courseList = finder.castView(view, R.id.guides_list, "field 'courseList'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'swipeRefreshLayout'");
    // The enroll button has only a click handler, so unbind leaves it alone.
    view = finder.findRequiredView(source, R.id.choose_course_btn, "method 'showEnrollCourseDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.showEnrollCourseDialog();
      }
    });
  }

  /**
   * Clears only the view fields bound above.
   */
  @Override public void unbind(T target) {
    target.progressBar = null;
    target.settingButton = null;
    target.courseList = null;
    target.swipeRefreshLayout = null;
  }
}
