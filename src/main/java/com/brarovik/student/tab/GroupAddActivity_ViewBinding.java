/*
 * Binds GroupAddActivity's view fields and click handling from its layout, then clears them. The
 * constructor looks up each required view by id and assigns it to the activity's matching field;
 * for the success and submit buttons it also keeps the view and attaches a debouncing listener
 * that forwards taps to the activity's onClick. unbind reverses this, nulling every field and
 * removing both listeners.
 */
package com.brarovik.student.tab;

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

public class GroupAddActivity_ViewBinding<T extends GroupAddActivity> implements Unbinder {
  protected T target;

  /**
   * The two button views are kept so unbind can remove their click listeners.
   */
  private View successButtonView;

  private View submitButtonView;

  public GroupAddActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name if the id is missing from the layout
    // or has the wrong type.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mSuccessImageView = finder.findRequiredViewAsType(source, R.id.success_imageView, "field 'mSuccessImageView'", ImageView.class);
    target.mSuccessTextView = finder.findRequiredViewAsType(source, R.id.success_textView, "field 'mSuccessTextView'", TextView.class);
    view = finder.findRequiredView(source, R.id.success_button, "field 'mSuccessButton' and method 'onClick'");
    target.mSuccessButton = finder.castView(view, R.id.success_button, "field 'mSuccessButton'", Button.class);
    successButtonView = view;
    // DebouncingOnClickListener filters out rapid repeat taps before forwarding to the activity's
    // onClick, so a double tap on submit does not post two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSuccessForm = finder.findRequiredViewAsType(source, R.id.success_form, "field 'mSuccessForm'", RelativeLayout.class);
    target.mGroupNameEditText = finder.findRequiredViewAsType(source, R.id.group_name_editText, "field 'mGroupNameEditText'", EditText.class);
    view = finder.findRequiredView(source, R.id.submit_button, "field 'mSubmitButton' and method 'onClick'");
    target.mSubmitButton = finder.castView(view, R.id.submit_button, "field 'mSubmitButton'", Button.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mAddGroupForm = finder.findRequiredViewAsType(source, R.id.add_group_form, "field 'mAddGroupForm'", LinearLayout.class);
    target.mAddGroupMainForm = finder.findRequiredViewAsType(source, R.id.add_group_main_form, "field 'mAddGroupMainForm'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mSuccessImageView = null;
    target.mSuccessTextView = null;
    target.mSuccessButton = null;
    target.mSuccessForm = null;
    target.mGroupNameEditText = null;
    target.mSubmitButton = null;
    target.mAddGroupForm = null;
    target.mAddGroupMainForm = null;

    successButtonView.setOnClickListener(null);
    successButtonView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;

    this.target = null;
  }
}
