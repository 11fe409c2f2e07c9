/*
 * Binds PhotoViewActivity's photo view from its layout id and clears the field again on unbind.
 */
package com.brarovik.student.common;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brarovik.student.R;

import uk.co.senab.photoview.PhotoView;

public class PhotoViewActivity_ViewBinding<T extends PhotoViewActivity> implements Unbinder {
  protected T target;

  public PhotoViewActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view is not a PhotoView.
    target.mPhotoImageView = finder.findRequiredViewAsType(source, R.id.photo_imageView, "field 'mPhotoImageView'", PhotoView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPhotoImageView = null;

    this.target = null;
  }
}
