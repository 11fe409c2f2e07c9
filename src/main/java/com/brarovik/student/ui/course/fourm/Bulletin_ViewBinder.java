/*
 * Binds Bulletin's progress bar, header title and post body by id. It also wires two buttons:
 * back_btn to back() and refresh_btn to syncData(). unbind clears the three fields.
 */
package com.brarovik.student.ui.course.fourm;

import android.view.View;

import com.brarovik.student.R;

public class Bulletin_ViewBinder<T extends com.brarovik.student.ui.course.fourm.Bulletin> implements butterknife.internal.ViewBinder<T> {
  @Override public butterknife.Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    // castView checks that each found view has the field's declared type, PostBody included.
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'", android.widget.ProgressBar.class);
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerTitle'");
    target.headerTitle = finder.castView(view, R.id.header_title, "field 'headerTitle'", android.widget.TextView.class);
    view = finder.findRequiredView(source, R.id.post_body, "field 'postBody'");
    target.postBody = finder.castView(view, R.id.post_body, "field 'postBody'", com.brarovik.student.ui.component.post.PostBody.class);
    view = finder.findRequiredView(source, R.id.back_btn, "method 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    // refresh_btn calls the same syncData that onCreate runs, so a tap fetches the bulletin again.
    view = finder.findRequiredView(source, R.id.refresh_btn, "method 'syncData'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.syncData();
        }
      });
    return new butterknife.Unbinder() {
      @Override public void unbind() {
        Bulletin_ViewBinder.this.unbind(target);
      }
    };
  }

  public void unbind(T target) {
    target.progressBar = null;
    target.headerTitle = null;
    target.postBody = null;
  }
}
