/*
 * Connects a Brarovik instance to its layout. Each of the four views is looked up by id through
 * Finder, cast to its field's type and stored in the target's field. choose_course_btn gets a
 * debouncing click listener that calls showEnrollCourseDialog. The returned Unbinder nulls the
 * four view fields.
 */
package com.brarovik.student;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarovik.student.ui.component.RightSideIndicatorExpandableListView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Binds Brarovik's list, refresh and button views; a missing id fails at bind time.
 */
public class Brarovik_ViewBinder<T extends com.brarovik.student.Brarovik> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    // The description string names the field, so a lookup or cast failure reports which field it
    // was for.
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'", MaterialProgressBar.class);
    view = finder.findRequiredView(source, R.id.setting_button, "field 'settingButton'");
    target.settingButton = finder.castView(view, R.id.setting_button, "field 'settingButton'", ImageButton.class);
    view = finder.findRequiredView(source, R.id.guides_list, "field 'courseList'");
    target.courseList = finder.castView(view, R.id.guides_list, "field 'courseList'", RightSideIndicatorExpandableListView.class);
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // This button is bound only for its click handler; no field is stored for it.
    view = finder.findRequiredView(source, R.id.choose_course_btn, "method 'showEnrollCourseDialog'");
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives right after another, so
    // a double tap opens NewCourseActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.showEnrollCourseDialog();
      }
    });
    return new Unbinder() {
      @Override public void unbind() {
        Brarovik_ViewBinder.this.unbind(target);
      }
    };
  }

  /**
   * Only the four fields are cleared; the click listener set on choose_course_btn is not removed.
   */
  public void unbind(T target) {
    target.progressBar = null;
    target.settingButton = null;
    target.courseList = null;
    target.swipeRefreshLayout = null;
  }
}
