/*
 * Butter Knife binder for ChapterHistoryActivity: bind finds the title and back button by id in
 * the source, casts each one to its field type and stores it on the target. The returned Unbinder
 * calls unbind, which sets both fields back to null.
 */
package com.brarovik.student.ui.course;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarovik.student.R;

public class ChapterHistoryActivity_ViewBinder<T extends ChapterHistoryActivity> implements ViewBinder<T> {
  /**
   * Writes the fields directly, which compiles because this class is in the activity's package and
   * the fields are protected.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'", TextView.class);
    view = finder.findRequiredView(source, R.id.back_btn, "field 'back_btn'");
    target.back_btn = finder.castView(view, R.id.back_btn, "field 'back_btn'", ImageButton.class);
    return new Unbinder() {
      @Override public void unbind() {
        ChapterHistoryActivity_ViewBinder.this.unbind(target);
      }
    };
  }

  public void unbind(T target) {
    target.title = null;
    target.back_btn = null;
  }
}
