/*
 * Fills a RegisterActivity's view fields from its layout and wires the submit button's click to
 * register(). Each id is looked up as a required view and cast to the field's type; the
 * description string names the field in the error raised when a lookup or cast fails. The returned
 * Unbinder clears the same fields so the views are not held after unbinding.
 */
package com.brarovik.student.ui.login;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dd.CircularProgressButton;
import com.brarovik.student.R;

/**
 * Typed on any subclass of RegisterActivity, so subclasses that inherit these fields can use the
 * same binder.
 */
public class RegisterActivity_ViewBinder<T extends RegisterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = finder.findRequiredView(source, R.id.last_name, "field 'lastNameText'");
    target.lastNameText = finder.castView(view, R.id.last_name, "field 'lastNameText'", EditText.class);
    view = finder.findRequiredView(source, R.id.first_name, "field 'firstNameText'");
    target.firstNameText = finder.castView(view, R.id.first_name, "field 'firstNameText'", EditText.class);
    view = finder.findRequiredView(source, R.id.register_account, "field 'accountText'");
    target.accountText = finder.castView(view, R.id.register_account, "field 'accountText'", EditText.class);
    view = finder.findRequiredView(source, R.id.register_password, "field 'passwordText'");
    target.passwordText = finder.castView(view, R.id.register_password, "field 'passwordText'", EditText.class);
    view = finder.findRequiredView(source, R.id.confirm_password, "field 'confirmPasswordText'");
    target.confirmPasswordText = finder.castView(view, R.id.confirm_password, "field 'confirmPasswordText'", EditText.class);
    // The ok_button lookup serves both the submitButton field and the click binding, so its
    // description names both.
    view = finder.findRequiredView(source, R.id.ok_button, "field 'submitButton' and method 'register'");
    target.submitButton = finder.castView(view, R.id.ok_button, "field 'submitButton'", CircularProgressButton.class);
    // The debouncing listener ignores a repeat tap in the same frame, so a quick double tap starts
    // validation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.register();
      }
    });
    return new Unbinder() {
      @Override
      public void unbind() {
        RegisterActivity_ViewBinder.this.unbind(target);
      }
    };
  }

  /**
   * Nulls all seven bound fields; the target must not touch its views after this runs.
   */
  public void unbind(T target) {
    target.toolbar = null;
    target.lastNameText = null;
    target.firstNameText = null;
    target.accountText = null;
    target.passwordText = null;
    target.confirmPasswordText = null;
    target.submitButton = null;
  }
}
