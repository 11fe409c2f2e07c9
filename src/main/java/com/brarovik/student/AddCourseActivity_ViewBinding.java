/*
 * Fills AddCourseActivity's view fields from a source view hierarchy and routes clicks on the
 * submit and success buttons to its onClick; unbind reverses all of it. Each id is looked up with
 * a required lookup, so a missing view or a wrong type fails at bind time, naming the quoted
 * field. The two button views are kept in fields so unbind can detach their listeners before every
 * reference is dropped.
 */
package com.brarovik.student;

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

public class AddCourseActivity_ViewBinding<T extends AddCourseActivity> implements Unbinder {
  protected T target;

  /**
   * Submit button view, kept so unbind can remove its click listener.
   */
  private View view2131689676;

  /**
   * Success button view, kept for the same reason.
   */
  private View view2131689944;

  public AddCourseActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCourseCodeEditText = finder.findRequiredViewAsType(source, R.id.course_code_editText, "field 'mCourseCodeEditText'", EditText.class);
    // Fetched as a plain View because the same view is both cast into the field and given the
    // click listener.
    view = finder.findRequiredView(source, R.id.submit_button, "field 'mSubmitButton' and method 'onClick'");
    target.mSubmitButton = finder.castView(view, R.id.submit_button, "field 'mSubmitButton'", Button.class);
    view2131689676 = view;
    // DebouncingOnClickListener drops clicks that follow another one too quickly, so a rapid
    // double tap does not post message 7000 twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    target.mAddCourseForm = finder.findRequiredViewAsType(source, R.id.add_course_form, "field 'mAddCourseForm'", LinearLayout.class);
    target.mMainAddCourseView = finder.findRequiredViewAsType(source, R.id.mainAddCourseView, "field 'mMainAddCourseView'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mCourseCodeEditText = null;
    target.mSubmitButton = null;
    target.mSuccessImageView = null;
    target.mSuccessTextView = null;
    target.mSuccessButton = null;
    target.mSuccessForm = null;
    target.mAddCourseForm = null;
    target.mMainAddCourseView = null;

    // Listeners are removed so the views stop referring to the activity through the listeners'
    // captured target.
    view2131689676.setOnClickListener(null);
    view2131689676 = null;
    view2131689944.setOnClickListener(null);
    view2131689944 = null;

    this.target = null;
  }
}
