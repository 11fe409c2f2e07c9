/*
 * Connects Forum's annotated fields and click methods to its layout. Each field's view is found by
 * id as a required view, then cast to the field's type. The back, refresh and send buttons get
 * debouncing click listeners that call back, syncData and sendReply. The returned Unbinder clears
 * the view fields again.
 */
package com.brarovik.student.ui.course.fourm;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarovik.student.R;

public class Forum_ViewBinder<T extends Forum> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in the error that is raised when the id is missing
    // from the layout.
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'", android.widget.ProgressBar.class);
    view = finder.findRequiredView(source, R.id.header_title, "field 'course'");
    target.course = finder.castView(view, R.id.header_title, "field 'course'", android.widget.TextView.class);
    view = finder.findRequiredView(source, R.id.post_body, "field 'postBody'");
    target.postBody = finder.castView(view, R.id.post_body, "field 'postBody'", com.brarovik.student.ui.component.post.PostBody.class);
    view = finder.findRequiredView(source, R.id.reply_layout, "field 'reply_layout'");
    target.reply_layout = finder.castView(view, R.id.reply_layout, "field 'reply_layout'", android.widget.LinearLayout.class);
    view = finder.findRequiredView(source, R.id.replay_message, "field 'replayMessage'");
    target.replayMessage = finder.castView(view, R.id.replay_message, "field 'replayMessage'", android.widget.EditText.class);
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'", android.widget.ScrollView.class);
    view = finder.findRequiredView(source, R.id.back_btn, "method 'back'");
    // DebouncingOnClickListener drops a second click that arrives right after the first, so a
    // double tap runs the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.refresh_btn, "method 'syncData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.syncData();
      }
    });
    view = finder.findRequiredView(source, R.id.send, "method 'sendReply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendReply();
      }
    });
    return new Unbinder() {
      @Override
      public void unbind() {
        Forum_ViewBinder.this.unbind(target);
      }
    };
  }

  /**
   * Only the field references are set to null. The click listeners stay attached to the button
   * views.
   */
  public void unbind(T target) {
    target.progressBar = null;
    target.course = null;
    target.postBody = null;
    target.reply_layout = null;
    target.replayMessage = null;
    target.scrollView = null;
  }
}
