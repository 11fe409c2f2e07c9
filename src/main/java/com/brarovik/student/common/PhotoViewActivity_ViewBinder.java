/*
 * Implements ButterKnife's ViewBinder for PhotoViewActivity by returning a new
 * PhotoViewActivity_ViewBinding, which also serves as the Unbinder.
 */
package com.brarovik.student.common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PhotoViewActivity_ViewBinder implements ViewBinder<PhotoViewActivity> {
  @Override
  public Unbinder bind(Finder finder, PhotoViewActivity target, Object source) {
    return new PhotoViewActivity_ViewBinding<>(target, finder, source);
  }
}
