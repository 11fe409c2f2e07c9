/*
 * Connects the PostForum2 layout to its activity. It looks up the title field, the content field
 * and the send button by id and stores them in the activity's fields. It routes taps on send and
 * back to the activity's send and back methods through debouncing listeners that ignore rapid
 * repeat taps.
 */
package com.brarovik.student.ui.course.fourm;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarovik.student.R;

public class PostForum2_ViewBinder<T extends PostForum2> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.post_forum_title, "field 'titleEditText'");
    target.titleEditText = finder.castView(view, R.id.post_forum_title, "field 'titleEditText'", EditText.class);
    view = finder.findRequiredView(source, R.id.post_forum_content, "field 'contentEditText'");
    target.contentEditText = finder.castView(view, R.id.post_forum_content, "field 'contentEditText'", EditText.class);
    // The send view is both stored as a field and given the click handler, so one lookup serves
    // both purposes.
    view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'send'");
    target.send = finder.castView(view, R.id.send, "field 'send'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.send();
      }
    });
    view = finder.findRequiredView(source, R.id.back_btn, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    return new Unbinder() {
      @Override public void unbind() {
        PostForum2_ViewBinder.this.unbind(target);
      }
    };
  }

  /**
   * Only the three view fields are cleared, and the click listeners stay attached to their views.
   */
  public void unbind(T target) {
    target.titleEditText = null;
    target.contentEditText = null;
    target.send = null;
  }
}
