/*
 * Binds LoginActivity's five view fields by id, with required lookups and type-checked casts. It
 * attaches debounced click listeners that call login(), register() and showForgetPasswordDialog().
 * The returned Unbinder nulls the fields but leaves the listeners on the views.
 */
package com.brarovik.student.ui.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarovik.student.R;

public class LoginActivity_ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login_account, "field 'accountEditText'");
    target.accountEditText = finder.castView(view, R.id.login_account, "field 'accountEditText'", android.widget.EditText.class);
    view = finder.findRequiredView(source, R.id.login_password, "field 'passwordEditText'");
    target.passwordEditText = finder.castView(view, R.id.login_password, "field 'passwordEditText'", android.widget.EditText.class);
    view = finder.findRequiredView(source, R.id.stay_login_check_box, "field 'rememberCheckBox'");
    target.rememberCheckBox = finder.castView(view, R.id.stay_login_check_box, "field 'rememberCheckBox'", android.widget.CheckBox.class);
    // The login button is both a field and a click target, so the same found view is cast and
    // given a listener.
    view = finder.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'login'");
    target.loginButton = finder.castView(view, R.id.login_button, "field 'loginButton'", com.dd.CircularProgressButton.class);
    // Debouncing drops extra taps until the main thread re-enables clicks, a first guard against
    // double login alongside login()'s progress check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
    // Lookups run in this order, so a missing or wrongly typed view fails here after the fields
    // above are already set.
    view = finder.findRequiredView(source, R.id.logo, "field 'imgLogo'");
    target.imgLogo = finder.castView(view, R.id.logo, "field 'imgLogo'", android.widget.ImageView.class);
    // register_account and forget_password have no field; only their clicks are bound, so unbind
    // does not touch them.
    view = finder.findRequiredView(source, R.id.register_account, "method 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.register();
      }
    });
    view = finder.findRequiredView(source, R.id.forget_password, "method 'showForgetPasswordDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showForgetPasswordDialog();
      }
    });
    return new Unbinder() {
      @Override public void unbind() {
        LoginActivity_ViewBinder.this.unbind(target);
      }
    };
  }

  public void unbind(T target) {
    target.accountEditText = null;
    target.passwordEditText = null;
    target.rememberCheckBox = null;
    target.loginButton = null;
    target.imgLogo = null;
  }
}
