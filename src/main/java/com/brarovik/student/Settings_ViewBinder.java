/*
 * Connects a Settings instance to its layout. Each of the six views is looked up by id, cast to
 * its field's type and stored in the target's field. l_info, l_pwd and l_logout are both stored
 * and given click handlers; imageView only gets a handler, which opens the photo dialog. Each
 * handler is a debouncing listener, so a quick double tap triggers its action once. The returned
 * Unbinder nulls the six view fields.
 */
package com.brarovik.student;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class Settings_ViewBinder<T extends com.brarovik.student.Settings> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time when the layout lacks the id, and the description string
    // names the field in that failure.
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'", MaterialProgressBar.class);
    view = finder.findRequiredView(source, R.id.user_photo_image_view, "field 'userPhotoImageView'");
    target.userPhotoImageView = finder.castView(view, R.id.user_photo_image_view, "field 'userPhotoImageView'", ImageView.class);
    view = finder.findRequiredView(source, R.id.user_name_text_view, "field 'userNameTextView'");
    target.userNameTextView = finder.castView(view, R.id.user_name_text_view, "field 'userNameTextView'", TextView.class);
    // The description names both the field and the method, because this one view is stored in
    // layoutInfo and also triggers createNameDialog.
    view = finder.findRequiredView(source, R.id.l_info, "field 'layoutInfo' and method 'createNameDialog'");
    target.layoutInfo = finder.castView(view, R.id.l_info, "field 'layoutInfo'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.createNameDialog();
      }
    });
    // Same pattern as l_info: this view is stored in layoutPW and also opens the password editor
    // through createPasswordDialog.
    view = finder.findRequiredView(source, R.id.l_pwd, "field 'layoutPW' and method 'createPasswordDialog'");
    target.layoutPW = finder.castView(view, R.id.l_pwd, "field 'layoutPW'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.createPasswordDialog();
      }
    });
    // The logout row is stored in layoutLogout, and its click runs logout, which also finishes the
    // activity.
    view = finder.findRequiredView(source, R.id.l_logout, "field 'layoutLogout' and method 'logout'");
    target.layoutLogout = finder.castView(view, R.id.l_logout, "field 'layoutLogout'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.logout();
      }
    });
    // imageView is bound only for its click, so Settings has no field for it.
    view = finder.findRequiredView(source, R.id.imageView, "method 'createUploadPictureDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.createUploadPictureDialog();
      }
    });
    return new Unbinder() {
      @Override public void unbind() {
        Settings_ViewBinder.this.unbind(target);
      }
    };
  }

  /**
   * Only the six fields are cleared; the four click listeners stay attached to their views.
   */
  public void unbind(T target) {
    target.progressBar = null;
    target.userPhotoImageView = null;
    target.userNameTextView = null;
    target.layoutInfo = null;
    target.layoutPW = null;
    target.layoutLogout = null;
  }
}
