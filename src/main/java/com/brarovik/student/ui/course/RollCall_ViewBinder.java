/*
 * Fills RollCall's three view fields from the layout and clears them again on unbind.
 */
package com.brarovik.student.ui.course;

import android.view.View;

import com.brarovik.student.R;

public class RollCall_ViewBinder<T extends com.brarovik.student.ui.course.RollCall> implements butterknife.internal.ViewBinder<T> {
  @Override public butterknife.Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and castView checks that the found view has the
    // declared widget type before the field is assigned.
    view = finder.findRequiredView(source, R.id.sign_unavailable, "field 'signUnavailableTextView'");
    target.signUnavailableTextView = finder.castView(view, R.id.sign_unavailable, "field 'signUnavailableTextView'", android.widget.TextView.class);
    view = finder.findRequiredView(source, R.id.sign_in, "field 'signInView'");
    target.signInView = finder.castView(view, R.id.sign_in, "field 'signInView'", android.widget.ImageView.class);
    view = finder.findRequiredView(source, R.id.sign_done, "field 'signDoneView'");
    target.signDoneView = finder.castView(view, R.id.sign_done, "field 'signDoneView'", android.widget.ImageView.class);
    // The returned Unbinder only delegates to unbind, which nulls the same three fields.
    return new butterknife.Unbinder() {
      @Override public void unbind() {
        RollCall_ViewBinder.this.unbind(target);
      }
    };
  }

  public void unbind(T target) {
    target.signUnavailableTextView = null;
    target.signInView = null;
    target.signDoneView = null;
  }
}
