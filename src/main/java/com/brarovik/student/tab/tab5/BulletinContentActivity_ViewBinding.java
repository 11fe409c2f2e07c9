/*
 * Fills eleven view fields of a BulletinContentActivity from its layout and can clear them again.
 * The constructor looks up each field by id in the source through the Finder, requiring the view
 * to be present and of the declared type; the activity's onCreate depends on these fields being
 * set before it touches the toolbar and scroll view. unbind() nulls the same eleven fields and
 * then the target, so each binding supports exactly one unbind.
 */
package com.brarovik.student.tab.tab5;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brarovik.student.R;

public class BulletinContentActivity_ViewBinding<T extends BulletinContentActivity> implements Unbinder {
  /**
   * The activity whose fields are written; it stays set until unbind() and acts as the
   * already-cleared marker once it is null.
   */
  protected T target;

  /**
   * The layout must contain all eleven ids. In particular mainLayout must be a NestedScrollView
   * and appBarLayout an AppBarLayout, or the lookup fails and names the field in its error.
   */
  public BulletinContentActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mAppBarLayout = finder.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = finder.findRequiredViewAsType(source, R.id.mainLayout, "field 'mScrollView'", NestedScrollView.class);
    target.mProgressLayout = finder.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", RelativeLayout.class);
    target.mProfilePhotoImageView = finder.findRequiredViewAsType(source, R.id.profile_photo_imageView, "field 'mProfilePhotoImageView'", ImageView.class);
    target.mNameTextView = finder.findRequiredViewAsType(source, R.id.name_textView, "field 'mNameTextView'", TextView.class);
    target.mTimeTextView = finder.findRequiredViewAsType(source, R.id.time_textView, "field 'mTimeTextView'", TextView.class);
    target.mImageLinearLayout = finder.findRequiredViewAsType(source, R.id.image_linearLayout, "field 'mImageLinearLayout'", LinearLayout.class);
    target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.title_textView, "field 'mTitleTextView'", TextView.class);
    target.mContentTextView = finder.findRequiredViewAsType(source, R.id.content_textView, "field 'mContentTextView'", TextView.class);
    target.mAttachmentLinearLayout = finder.findRequiredViewAsType(source, R.id.attachment_linearLayout, "field 'mAttachmentLinearLayout'", LinearLayout.class);
  }

  /**
   * Drops the activity's references to its views. No view in this class is bound to a listener, so
   * there is nothing else to release.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind() a second time is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mScrollView = null;
    target.mProgressLayout = null;
    target.mProfilePhotoImageView = null;
    target.mNameTextView = null;
    target.mTimeTextView = null;
    target.mImageLinearLayout = null;
    target.mTitleTextView = null;
    target.mContentTextView = null;
    target.mAttachmentLinearLayout = null;

    // Nulling the target last releases the activity and makes any further unbind() hit the guard
    // above.
    this.target = null;
  }
}
