/*
 * Binds thirteen views of a feedback screen to fields of a FeedbackContentActivity by resource id,
 * and later clears them. The constructor looks up each view in source through the Finder, casts it
 * to the field's type and stores it on the target. unbind() reverses this by nulling every field
 * and then the target reference. A second unbind() on the same object throws.
 */
package com.brarovik.student.tab.tab4;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brarovik.student.R;

public class FeedbackContentActivity_ViewBinding<T extends FeedbackContentActivity> implements Unbinder {
  /**
   * Held from construction until unbind(); a null value marks the bindings as already cleared.
   */
  protected T target;

  public FeedbackContentActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. The quoted
    // field name is used only to label the error raised when a required view is missing.
    target.mAppBarLayout = finder.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The id, not the field name, decides the view: mScrollView gets the view with id mainLayout.
    target.mScrollView = finder.findRequiredViewAsType(source, R.id.mainLayout, "field 'mScrollView'", NestedScrollView.class);
    target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.title_textView, "field 'mTitleTextView'", TextView.class);
    target.mTimeTextView = finder.findRequiredViewAsType(source, R.id.time_textView, "field 'mTimeTextView'", TextView.class);
    target.mImageImageView = finder.findRequiredViewAsType(source, R.id.image_imageView, "field 'mImageImageView'", ImageView.class);
    target.mContentTextView = finder.findRequiredViewAsType(source, R.id.content_textView, "field 'mContentTextView'", TextView.class);
    target.mTeacherPhotoImageView = finder.findRequiredViewAsType(source, R.id.teacher_photo_imageView, "field 'mTeacherPhotoImageView'", ImageView.class);
    target.mTeacherNameTextView = finder.findRequiredViewAsType(source, R.id.teacher_name_textView, "field 'mTeacherNameTextView'", TextView.class);
    target.mRespondedTimeTextView = finder.findRequiredViewAsType(source, R.id.responded_time_textView, "field 'mRespondedTimeTextView'", TextView.class);
    target.mRespondedImageImageView = finder.findRequiredViewAsType(source, R.id.responded_image_imageView, "field 'mRespondedImageImageView'", ImageView.class);
    target.mRespondedContentTextView = finder.findRequiredViewAsType(source, R.id.responded_content_textView, "field 'mRespondedContentTextView'", TextView.class);
    target.mProgressLayout = finder.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind, since the target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references keeps the activity from holding the views after unbinding.
    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mScrollView = null;
    target.mTitleTextView = null;
    target.mTimeTextView = null;
    target.mImageImageView = null;
    target.mContentTextView = null;
    target.mTeacherPhotoImageView = null;
    target.mTeacherNameTextView = null;
    target.mRespondedTimeTextView = null;
    target.mRespondedImageImageView = null;
    target.mRespondedContentTextView = null;
    target.mProgressLayout = null;

    // Cleared last so that a later call reaches the guard above.
    this.target = null;
  }
}
