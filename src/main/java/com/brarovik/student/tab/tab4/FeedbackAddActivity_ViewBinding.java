/*
 * Binds FeedbackAddActivity's six view fields from the layout and wires its two clickable views to
 * the activity's onClick. Lookups happen once in the constructor, and the fab and delete views are
 * kept in fields so unbind can detach their listeners. Unbind then clears every bound field and
 * the target, so a second unbind fails.
 */
package com.brarovik.student.tab.tab4;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brarovik.student.R;

// Generated code from Butter Knife. Do not modify!
public class FeedbackAddActivity_ViewBinding<T extends FeedbackAddActivity> implements Unbinder {
  protected T target;

  private View fabView;
  private View feedbackImageDeleteView;

  public FeedbackAddActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups fail with the quoted description if the id is missing or the view has
    // another type.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFeedbackEditText = finder.findRequiredViewAsType(source, R.id.feedback_text_editText, "field 'mFeedbackEditText'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.fab, "field 'mFab' and method 'onClick'");
    target.mFab = finder.castView(view, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    // Kept only so unbind can remove the listener later.
    fabView = view;
    // DebouncingOnClickListener forwards to onClick through doClick and drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFeedbackImageView = finder.findRequiredViewAsType(source, R.id.feedback_image_imageView, "field 'mFeedbackImageView'", ImageView.class);
    view = finder.findRequiredView(source, R.id.feedback_image_delete_imageView, "field 'mFeedbackImageDeleteImageView' and method 'onClick'");
    target.mFeedbackImageDeleteImageView = finder.castView(view, R.id.feedback_image_delete_imageView, "field 'mFeedbackImageDeleteImageView'", ImageView.class);
    feedbackImageDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFeedbackImageFrameLayout = finder.findRequiredViewAsType(source, R.id.feedback_image_frameLayout, "field 'mFeedbackImageFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so calling it twice is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mFeedbackEditText = null;
    target.mFab = null;
    target.mFeedbackImageView = null;
    target.mFeedbackImageDeleteImageView = null;
    target.mFeedbackImageFrameLayout = null;

    // Listeners are detached before the references are dropped so the views no longer hold
    // callbacks into the activity.
    fabView.setOnClickListener(null);
    fabView = null;
    feedbackImageDeleteView.setOnClickListener(null);
    feedbackImageDeleteView = null;

    this.target = null;
  }
}
