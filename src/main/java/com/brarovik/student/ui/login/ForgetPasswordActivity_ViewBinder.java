/*
 * Binds the toolbar, email field and submit button of ForgetPasswordActivity and wires a click on
 * the submit button to submit(). It returns an Unbinder that nulls the three fields.
 */
package com.brarovik.student.ui.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarovik.student.R;

public class ForgetPasswordActivity_ViewBinder<T extends ForgetPasswordActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'", android.support.v7.widget.Toolbar.class);
    view = finder.findRequiredView(source, R.id.email, "field 'emailEditText'");
    target.emailEditText = finder.castView(view, R.id.email, "field 'emailEditText'", android.widget.EditText.class);
    view = finder.findRequiredView(source, R.id.submit_button, "field 'submitButton' and method 'submit'");
    target.submitButton = finder.castView(view, R.id.submit_button, "field 'submitButton'", com.dd.CircularProgressButton.class);
    // The debouncing listener drops a second tap that arrives before the main thread re-enables
    // clicks, so one tap triggers one validation and request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    return new Unbinder() {
      @Override public void unbind() {
        ForgetPasswordActivity_ViewBinder.this.unbind(target);
      }
    };
  }

  /**
   * Only clears fields; the click listener stays set on the view.
   */
  public void unbind(T target) {
    target.toolbar = null;
    target.emailEditText = null;
    target.submitButton = null;
  }
}
