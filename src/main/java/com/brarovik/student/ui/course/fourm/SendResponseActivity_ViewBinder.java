package com.brarovik.student.ui.course.fourm;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brarovik.student.R;

/**
 * ButterKnife binder for SendResponseActivity. Missing ids in activity_send_response make bind
 * fail at runtime.
 */
public class SendResponseActivity$$ViewBinder<T extends SendResponseActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.post_forum_content, "field 'contentEditText'");
    target.contentEditText = finder.castView(view, R.id.post_forum_content, "field 'contentEditText'");
    view = finder.findRequiredView(source, R.id.send, "field 'send' and method 'send'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
    // The debounce stops only same-frame double taps. Repeated confirms can still send several
    // replies.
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
  }

  /**
   * The click listeners on send and back_btn are left in place after unbind.
   */
  @Override public void unbind(T target) {
    target.contentEditText = null;
    target.send = null;
  }
}
