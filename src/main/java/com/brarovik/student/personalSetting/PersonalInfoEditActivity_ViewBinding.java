/*
 * Wires PersonalInfoEditActivity's annotated fields to the views in its layout, and sends clicks
 * on the submit, success and photo-edit views to its onClick. The constructor looks up each view
 * through the Finder; if a view is missing, the lookup fails with a message that names the field.
 * It keeps references to the three clickable views so unbind can detach their listeners. unbind
 * clears every field and listener and can run only once.
 */
package com.brarovik.student.personalSetting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brarovik.student.R;

public class PersonalInfoEditActivity_ViewBinding<T extends PersonalInfoEditActivity> implements Unbinder {
  /**
   * Set to null at the end of unbind, which makes the check there turn a second call into an
   * IllegalStateException.
   */
  protected T target;

  /**
   * Held only so unbind can remove the submit button's listener.
   */
  private View view2131689676;

  /**
   * Held only so unbind can remove the success button's listener.
   */
  private View view2131689944;

  /**
   * Held only so unbind can remove the photo-edit view's listener.
   */
  private View view2131689769;

  public PersonalInfoEditActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAccountTextView = finder.findRequiredViewAsType(source, R.id.account_textView, "field 'mAccountTextView'", TextView.class);
    target.mUserNameTextView = finder.findRequiredViewAsType(source, R.id.user_name_textView, "field 'mUserNameTextView'", TextView.class);
    target.mLastNameEditText = finder.findRequiredViewAsType(source, R.id.last_name_editText, "field 'mLastNameEditText'", EditText.class);
    target.mFirstNameEditText = finder.findRequiredViewAsType(source, R.id.first_name_editText, "field 'mFirstNameEditText'", EditText.class);
    // A clickable view is found first as a plain View, so the same reference can be cast into the
    // field, kept for unbind and given a listener.
    view = finder.findRequiredView(source, R.id.submit_button, "field 'mSubmitButton' and method 'onClick'");
    target.mSubmitButton = finder.castView(view, R.id.submit_button, "field 'mSubmitButton'", Button.class);
    view2131689676 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on submit does not send
    // the rename request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same target.onClick, which switches on the view id.
        target.onClick(p0);
      }
    });
    target.mSuccessImageView = finder.findRequiredViewAsType(source, R.id.success_imageView, "field 'mSuccessImageView'", ImageView.class);
    target.mSuccessTextView = finder.findRequiredViewAsType(source, R.id.success_textView, "field 'mSuccessTextView'", TextView.class);
    view = finder.findRequiredView(source, R.id.success_button, "field 'mSuccessButton' and method 'onClick'");
    target.mSuccessButton = finder.castView(view, R.id.success_button, "field 'mSuccessButton'", Button.class);
    view2131689944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSuccessForm = finder.findRequiredViewAsType(source, R.id.success_form, "field 'mSuccessForm'", RelativeLayout.class);
    target.mInfoEditForm = finder.findRequiredViewAsType(source, R.id.info_edit_form, "field 'mInfoEditForm'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.user_icon_edit_imageView, "field 'mUserIconEditImageView' and method 'onClick'");
    target.mUserIconEditImageView = finder.castView(view, R.id.user_icon_edit_imageView, "field 'mUserIconEditImageView'", ImageView.class);
    view2131689769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mUserIconImageView = finder.findRequiredViewAsType(source, R.id.user_icon_imageView, "field 'mUserIconImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields releases the activity's references to the views it was bound to.
    target.mToolbar = null;
    target.mAccountTextView = null;
    target.mUserNameTextView = null;
    target.mLastNameEditText = null;
    target.mFirstNameEditText = null;
    target.mSubmitButton = null;
    target.mSuccessImageView = null;
    target.mSuccessTextView = null;
    target.mSuccessButton = null;
    target.mSuccessForm = null;
    target.mInfoEditForm = null;
    target.mUserIconEditImageView = null;
    target.mUserIconImageView = null;

    // Removing the listeners drops each view's reference back to the activity through its click
    // handler.
    view2131689676.setOnClickListener(null);
    view2131689676 = null;
    view2131689944.setOnClickListener(null);
    view2131689944 = null;
    view2131689769.setOnClickListener(null);
    view2131689769 = null;

    this.target = null;
  }
}
