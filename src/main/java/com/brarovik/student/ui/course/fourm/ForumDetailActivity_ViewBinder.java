/*
 * Connects ForumDetailActivity's view fields and click handlers to the views of a given source.
 * bind looks up each id through Finder, requires the view to exist, casts it to the field's type
 * and assigns it, then attaches debounced click listeners to back_btn and lay_bottom. The returned
 * Unbinder calls unbind, which clears the ten view fields but leaves the click listeners on the
 * views. The layout's generic ids map to named fields here, such as text1 to name and text5 to
 * replycnt.
 */
package com.brarovik.student.ui.course.fourm;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarovik.student.R;

public class ForumDetailActivity_ViewBinder<T extends com.brarovik.student.ui.course.fourm.ForumDetailActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with an error that names the field given in the string when the id is
    // missing; the cast step likewise names it when the view has the wrong type.
    view = finder.findRequiredView(source, R.id.img1, "field 'img1'");
    target.img1 = finder.castView(view, R.id.img1, "field 'img1'", ImageView.class);
    view = finder.findRequiredView(source, R.id.img2, "field 'profileIcon'");
    target.profileIcon = finder.castView(view, R.id.img2, "field 'profileIcon'", ImageView.class);
    view = finder.findRequiredView(source, R.id.text1, "field 'name'");
    target.name = finder.castView(view, R.id.text1, "field 'name'", TextView.class);
    view = finder.findRequiredView(source, R.id.text2, "field 'time'");
    target.time = finder.castView(view, R.id.text2, "field 'time'", TextView.class);
    view = finder.findRequiredView(source, R.id.text3, "field 'title'");
    target.title = finder.castView(view, R.id.text3, "field 'title'", TextView.class);
    view = finder.findRequiredView(source, R.id.text4, "field 'content'");
    target.content = finder.castView(view, R.id.text4, "field 'content'", TextView.class);
    view = finder.findRequiredView(source, R.id.reply_list, "field 'reply_list'");
    target.reply_list = finder.castView(view, R.id.reply_list, "field 'reply_list'", ListView.class);
    view = finder.findRequiredView(source, R.id.attach_listview, "field 'attach_listview'");
    target.attach_listview = finder.castView(view, R.id.attach_listview, "field 'attach_listview'", ListView.class);
    view = finder.findRequiredView(source, R.id.text5, "field 'replycnt'");
    target.replycnt = finder.castView(view, R.id.text5, "field 'replycnt'", TextView.class);
    view = finder.findRequiredView(source, R.id.text6, "field 'text6'");
    target.text6 = finder.castView(view, R.id.text6, "field 'text6'", TextView.class);
    view = finder.findRequiredView(source, R.id.back_btn, "method 'back'");
    // DebouncingOnClickListener ignores taps that follow too quickly after a handled one, so a
    // double tap finishes the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.lay_bottom, "method 'lay_bottom'");
    // Calls lay_bottom, which itself checks ForumFragment.forum_reply before opening the reply
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.lay_bottom();
      }
    });
    // The Unbinder keeps the target so unbind can later clear its fields.
    return new Unbinder() {
      @Override public void unbind() {
        ForumDetailActivity_ViewBinder.this.unbind(target);
      }
    };
  }

  /**
   * Only the view fields are cleared; mForumPost, the adapters and the lists stay as they are.
   */
  public void unbind(T target) {
    target.img1 = null;
    target.profileIcon = null;
    target.name = null;
    target.time = null;
    target.title = null;
    target.content = null;
    target.reply_list = null;
    target.attach_listview = null;
    target.replycnt = null;
    target.text6 = null;
  }
}
