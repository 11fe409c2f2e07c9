/*
 * Butter Knife binder for History: bind finds the expandable list, the empty-record hint and the
 * swipe-refresh layout by id in the source, casts each one to its field type and assigns it to the
 * target's package-private fields. The returned Unbinder calls unbind, which sets all three fields
 * to null so the activity no longer refers to those views.
 */
package com.brarovik.student.ui.course;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.brarovik.student.R;

public class History_ViewBinder<T extends History> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the source; the string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'", ExpandableListView.class);
    view = finder.findRequiredView(source, R.id.no_record, "field 'emptyHintTextView'");
    target.emptyHintTextView = finder.castView(view, R.id.no_record, "field 'emptyHintTextView'", TextView.class);
    view = finder.findRequiredView(source, R.id.pull_to_refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.pull_to_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    return new Unbinder() {
      @Override public void unbind() {
        History_ViewBinder.this.unbind(target);
      }
    };
  }

  public void unbind(T target) {
    target.list = null;
    target.emptyHintTextView = null;
    target.refreshLayout = null;
  }
}
