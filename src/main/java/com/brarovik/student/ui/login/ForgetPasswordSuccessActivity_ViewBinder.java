/*
 * Attaches debounced click listeners that call next() for the OK button and resent() for the
 * resent link. With no bound fields there is nothing to clear, so bind returns Unbinder.EMPTY and
 * unbind does nothing.
 */
package com.brarovik.student.ui.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarovik.student.R;

public class ForgetPasswordSuccessActivity_ViewBinder<T extends ForgetPasswordSuccessActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ok_button, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
    // A later setOnClickListener on this view in the activity overrides this one.
    view = finder.findRequiredView(source, R.id.resent, "method 'resent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.resent();
      }
    });
    return Unbinder.EMPTY;
  }

  public void unbind(T target) {
  }
}
