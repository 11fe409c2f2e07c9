/*
 * Connects the PostForum layout to its activity by finding each required view by id, casting it
 * into the matching field, and attaching debouncing click listeners. findRequiredView fails with
 * the quoted description if an id is missing from the layout, and castView fails if the view has
 * the wrong type. The back and cancel_button views both route to the same back method, and
 * ok_button routes to send.
 */
package com.brarovik.student.ui.course.fourm;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarovik.student.R;

public class PostForum_ViewBinder<T extends PostForum> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'", TextView.class);
    view = finder.findRequiredView(source, R.id.post_forum_title, "field 'titleEditText'");
    target.titleEditText = finder.castView(view, R.id.post_forum_title, "field 'titleEditText'", EditText.class);
    view = finder.findRequiredView(source, R.id.post_forum_content, "field 'contentEditText'");
    target.contentEditText = finder.castView(view, R.id.post_forum_content, "field 'contentEditText'", EditText.class);
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // Clickable views that have no field are looked up only so their listener can be attached.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.cancel_button, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.ok_button, "method 'send'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.send();
      }
    });
    return new Unbinder() {
      @Override public void unbind() {
        PostForum_ViewBinder.this.unbind(target);
      }
    };
  }

  /**
   * Only the four view fields are cleared, and the click listeners remain on the views.
   */
  public void unbind(T target) {
    target.title = null;
    target.titleEditText = null;
    target.contentEditText = null;
    target.progressBar = null;
  }
}
