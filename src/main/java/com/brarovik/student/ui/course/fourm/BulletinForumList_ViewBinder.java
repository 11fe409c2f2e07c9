/*
 * Binds BulletinForumList's list view and swipe-refresh layout by id, checking each view's type,
 * and nulls both fields when the returned Unbinder is called.
 */
package com.brarovik.student.ui.course.fourm;

import android.view.View;

import com.brarovik.student.R;

public class BulletinForumList_ViewBinder<T extends com.brarovik.student.ui.course.fourm.BulletinForumList> implements butterknife.internal.ViewBinder<T> {
  @Override public butterknife.Unbinder bind(final butterknife.internal.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, so the bound layout must contain both ids.
    view = finder.findRequiredView(source, R.id.forum_list, "field 'forumListView'");
    target.forumListView = finder.castView(view, R.id.forum_list, "field 'forumListView'", android.widget.ListView.class);
    view = finder.findRequiredView(source, R.id.pull_to_refresh, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.pull_to_refresh, "field 'swipeRefreshLayout'", android.support.v4.widget.SwipeRefreshLayout.class);
    return new butterknife.Unbinder() {
      @Override public void unbind() {
        BulletinForumList_ViewBinder.this.unbind(target);
      }
    };
  }

  /**
   * Called through the Unbinder returned by bind.
   */
  public void unbind(T target) {
    target.forumListView = null;
    target.swipeRefreshLayout = null;
  }
}
