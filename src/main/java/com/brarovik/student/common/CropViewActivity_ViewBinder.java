/*
 * Implements ButterKnife's ViewBinder for CropViewActivity: bind passes target, finder and source
 * to a new CropViewActivity_ViewBinding and returns it as the Unbinder.
 */
package com.brarovik.student.common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CropViewActivity_ViewBinder implements ViewBinder<CropViewActivity> {
  @Override
  public Unbinder bind(Finder finder, CropViewActivity target, Object source) {
    return new CropViewActivity_ViewBinding<>(target, finder, source);
  }
}
