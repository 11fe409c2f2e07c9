/*
 * Connects the reply layout to SendResponseActivity by storing the content field and the send
 * button in the activity. It routes taps on send and back to the activity's send and back methods
 * through debouncing listeners that ignore rapid repeat taps. unbind clears the two view fields so
 * the activity no longer holds them.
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

public class SendResponseActivity_ViewBinder<T extends SendResponseActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.post_forum_content, "field 'contentEditText'");
    target.contentEditText = finder.castView(view, R.id.post_forum_content, "field 'contentEditText'", EditText.class);
    // The send view is stored in the field and also given the click handler from this single
    // lookup.
    view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'send'");
    target.send = finder.castView(view, R.id.send, "field 'send'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.send();
      }
    });
    // back_btn has no field, so its view is looked up only to attach the back handler.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    return new Unbinder() {
      @Override public void unbind() {
        SendResponseActivity_ViewBinder.this.unbind(target);
      }
    };
  }

  public void unbind(T target) {
    target.contentEditText = null;
    target.send = null;
  }
}
