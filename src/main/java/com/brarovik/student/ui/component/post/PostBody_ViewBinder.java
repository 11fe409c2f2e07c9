/*
 * Connects PostBody's six @BindView fields to views in its inflated layout and clears them again.
 * bind looks up each id in source through the Finder, checks the view's type and assigns the
 * field. It then returns an Unbinder whose unbind sets all six fields to null.
 */
package com.brarovik.student.ui.component.post;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarovik.student.R;

public class PostBody_ViewBinder<T extends com.brarovik.student.ui.component.post.PostBody> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field if the id is missing, and castView
    // fails if the view is not of the expected class, so a layout change surfaces at bind time.
    view = (View) finder.findRequiredView(source, R.id.post_title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.post_title, "field 'title'", TextView.class);
    view = (View) finder.findRequiredView(source, R.id.post_time, "field 'time'");
    target.time = (TextView) finder.castView(view, R.id.post_time, "field 'time'", TextView.class);
    view = (View) finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = (ImageView) finder.castView(view, R.id.line, "field 'line'", ImageView.class);
    view = (View) finder.findRequiredView(source, R.id.post_content, "field 'content'");
    target.content = (TextView) finder.castView(view, R.id.post_content, "field 'content'", TextView.class);
    view = (View) finder.findRequiredView(source, R.id.poster_name, "field 'poster'");
    target.poster = (TextView) finder.castView(view, R.id.poster_name, "field 'poster'", TextView.class);
    view = (View) finder.findRequiredView(source, R.id.attachment_list, "field 'attachmentListLayout'");
    target.attachmentListLayout = (LinearLayout) finder.castView(view, R.id.attachment_list, "field 'attachmentListLayout'", LinearLayout.class);
    // The returned Unbinder delegates to unbind below for the same target.
    return new Unbinder() {
      @Override public void unbind() {
        PostBody_ViewBinder.this.unbind(target);
      }
    };
  }

  /**
   * Setting the fields to null releases the views; the target must be bound again before
   * init(Post) uses them.
   */
  public void unbind(T target) {
    target.title = null;
    target.time = null;
    target.line = null;
    target.content = null;
    target.poster = null;
    target.attachmentListLayout = null;
  }
}
