/*
 * Wires CropViewActivity's views once its layout is set: it fills mCropImageView and sends
 * done-button clicks to target.onClick. unbind undoes both, so the activity keeps no view
 * references.
 */
package com.brarovik.student.common;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brarovik.student.R;

/**
 * Binds CropViewActivity's picture and routes the done button to target.onClick.
 */
public class CropViewActivity_ViewBinding<T extends CropViewActivity> implements Unbinder {
  protected T target;

  private View cropDoneButtonView;

  public CropViewActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Both bindings are required: a layout without these ids fails here, with the field or method
    // named in the message.
    target.mCropImageView = finder.findRequiredViewAsType(source, R.id.crop_imageView, "field 'mCropImageView'", ImageView.class);
    view = finder.findRequiredView(source, R.id.crop_done_button, "method 'onClick'");
    cropDoneButtonView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so one double tap saves only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCropImageView = null;

    cropDoneButtonView.setOnClickListener(null);
    cropDoneButtonView = null;

    this.target = null;
  }
}
