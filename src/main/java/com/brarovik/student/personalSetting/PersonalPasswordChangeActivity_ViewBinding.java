/*
 * Binds the password-change activity's views. The constructor looks up each required view in
 * source through Finder, casts it to its field's type and stores it on the target. It also
 * attaches a debouncing click listener to the success and submit buttons, each forwarding to
 * target.onClick. unbind undoes all of this and may be called only once.
 */
package com.brarovik.student.personalSetting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brarovik.student.R;

public class PersonalPasswordChangeActivity_ViewBinding<T extends PersonalPasswordChangeActivity> implements Unbinder {
  /**
   * Kept so unbind can clear the target's fields; set to null at the end of unbind, which marks
   * the binding as cleared.
   */
  protected T target;

  /**
   * Holds the success button so unbind can remove its click listener.
   */
  private View view2131689944;

  /**
   * Holds the submit button so unbind can remove its click listener.
   */
  private View view2131689676;

  public PersonalPasswordChangeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when a required view is absent
    // from source.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSuccessImageView = finder.findRequiredViewAsType(source, R.id.success_imageView, "field 'mSuccessImageView'", ImageView.class);
    target.mSuccessTextView = finder.findRequiredViewAsType(source, R.id.success_textView, "field 'mSuccessTextView'", TextView.class);
    // Looked up and cast in two steps because the same view also receives a click listener and is
    // stored in view2131689944.
    view = finder.findRequiredView(source, R.id.success_button, "field 'mSuccessButton' and method 'onClick'");
    target.mSuccessButton = finder.castView(view, R.id.success_button, "field 'mSuccessButton'", Button.class);
    view2131689944 = view;
    // The debouncing listener filters rapid repeat clicks, so a quick double tap on submit does
    // not post two 7000 messages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSuccessForm = finder.findRequiredViewAsType(source, R.id.success_form, "field 'mSuccessForm'", RelativeLayout.class);
    target.mOldPwEditText = finder.findRequiredViewAsType(source, R.id.old_pw_editText, "field 'mOldPwEditText'", EditText.class);
    target.mNewPwEditText = finder.findRequiredViewAsType(source, R.id.new_pw_editText, "field 'mNewPwEditText'", EditText.class);
    target.mNewPwConfrimEditText = finder.findRequiredViewAsType(source, R.id.new_pw_confrim_editText, "field 'mNewPwConfrimEditText'", EditText.class);
    view = finder.findRequiredView(source, R.id.submit_button, "field 'mSubmitButton' and method 'onClick'");
    target.mSubmitButton = finder.castView(view, R.id.submit_button, "field 'mSubmitButton'", Button.class);
    view2131689676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mChangePasswordForm = finder.findRequiredViewAsType(source, R.id.change_password_form, "field 'mChangePasswordForm'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mSuccessImageView = null;
    target.mSuccessTextView = null;
    target.mSuccessButton = null;
    target.mSuccessForm = null;
    target.mOldPwEditText = null;
    target.mNewPwEditText = null;
    target.mNewPwConfrimEditText = null;
    target.mSubmitButton = null;
    target.mChangePasswordForm = null;

    // Removing the listeners drops the anonymous classes that reference target, so the buttons no
    // longer reach the activity.
    view2131689944.setOnClickListener(null);
    view2131689944 = null;
    view2131689676.setOnClickListener(null);
    view2131689676 = null;

    this.target = null;
  }
}
