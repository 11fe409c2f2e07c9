/*
 * Connects Bulletin2Activity's six view fields to the layout by id and routes clicks on back_btn
 * to back(); unbind clears the six fields.
 */
package com.brarovik.student.ui.course.fourm;

import android.view.View;

import com.brarovik.student.R;

public class Bulletin2Activity_ViewBinder<T extends com.brarovik.student.ui.course.fourm.Bulletin2Activity> implements butterknife.internal.ViewBinder<T> {
  @Override public butterknife.Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
    View view;
    // Each field is found with findRequiredView, which fails when the id is missing, then
    // type-checked by castView against the declared widget class.
    view = finder.findRequiredView(source, R.id.img1, "field 'img1'");
    target.img1 = finder.castView(view, R.id.img1, "field 'img1'", android.widget.ImageView.class);
    view = finder.findRequiredView(source, R.id.text1, "field 'name'");
    target.name = finder.castView(view, R.id.text1, "field 'name'", android.widget.TextView.class);
    view = finder.findRequiredView(source, R.id.text2, "field 'time'");
    target.time = finder.castView(view, R.id.text2, "field 'time'", android.widget.TextView.class);
    view = finder.findRequiredView(source, R.id.text3, "field 'title'");
    target.title = finder.castView(view, R.id.text3, "field 'title'", android.widget.TextView.class);
    view = finder.findRequiredView(source, R.id.text4, "field 'content'");
    target.content = finder.castView(view, R.id.text4, "field 'content'", android.widget.TextView.class);
    view = finder.findRequiredView(source, R.id.attach_list, "field 'attach_listview'");
    target.attach_listview = finder.castView(view, R.id.attach_list, "field 'attach_listview'", android.widget.ListView.class);
    // back_btn has no field; it is looked up only to attach the listener.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    return new butterknife.Unbinder() {
      @Override public void unbind() {
        Bulletin2Activity_ViewBinder.this.unbind(target);
      }
    };
  }

  /**
   * The Unbinder returned by bind calls this, nulling the same six fields.
   */
  public void unbind(T target) {
    target.img1 = null;
    target.name = null;
    target.time = null;
    target.title = null;
    target.content = null;
    target.attach_listview = null;
  }
}
