/*
 * Binds NewCourseActivity's annotated fields to views found in the given source and wires its
 * submit click. Each view is fetched with findRequiredView, which fails with the quoted field
 * description if the id is missing, then cast to the field's type. The fields are protected and in
 * the same package, so they can be assigned directly. The returned Unbinder nulls all five fields
 * again through unbind.
 */
package com.brarovik.student;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dd.CircularProgressButton;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewCourseActivity_ViewBinder<T extends NewCourseActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_btn, "field 'back_btn'");
    target.back_btn = finder.castView(view, R.id.back_btn, "field 'back_btn'", ImageButton.class);
    view = finder.findRequiredView(source, R.id.ok_button, "field 'submitButton' and method 'submit'");
    target.submitButton = finder.castView(view, R.id.ok_button, "field 'submitButton'", CircularProgressButton.class);
    // ButterKnife's debouncing listener ignores further clicks until the current click has been
    // handled, so a quick double tap calls submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.editTextCode, "field 'editTextCode'");
    target.editTextCode = finder.castView(view, R.id.editTextCode, "field 'editTextCode'", EditText.class);
    view = finder.findRequiredView(source, R.id.pbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.pbar, "field 'progressBar'", MaterialProgressBar.class);
    view = finder.findRequiredView(source, R.id.tip, "field 'MessegeTip'");
    target.MessegeTip = finder.castView(view, R.id.tip, "field 'MessegeTip'", TextView.class);
    return new Unbinder() {
      @Override public void unbind() {
        NewCourseActivity_ViewBinder.this.unbind(target);
      }
    };
  }

  /**
   * Only the field references are cleared; the click listener stays on the view.
   */
  public void unbind(T target) {
    target.back_btn = null;
    target.submitButton = null;
    target.editTextCode = null;
    target.progressBar = null;
    target.MessegeTip = null;
  }
}
