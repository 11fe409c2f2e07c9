/*
 * Connects the three annotated view fields of CurrentQuestion to the views in its layout, and
 * clears them again on unbind. bind looks up each id, casts the view to the field's type and
 * returns an Unbinder that calls unbind.
 */
package com.brarovik.student.ui.course.question;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarovik.student.R;

public class CurrentQuestion_ViewBinder<T extends CurrentQuestion> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, and castView
    // does the same when the view has another type.
    view = finder.findRequiredView(source, R.id.no_running_question, "field 'noRunningQuestion'");
    target.noRunningQuestion = finder.castView(view, R.id.no_running_question, "field 'noRunningQuestion'", android.widget.TextView.class);
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'", android.widget.ProgressBar.class);
    view = finder.findRequiredView(source, R.id.current_question_layout, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.current_question_layout, "field 'mainLayout'", android.widget.LinearLayout.class);
    return new Unbinder() {
      @Override public void unbind() {
        CurrentQuestion_ViewBinder.this.unbind(target);
      }
    };
  }

  public void unbind(T target) {
    target.noRunningQuestion = null;
    target.progressBar = null;
    target.mainLayout = null;
  }
}
