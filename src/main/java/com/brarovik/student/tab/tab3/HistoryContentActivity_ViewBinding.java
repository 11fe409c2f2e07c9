/*
 * Fills HistoryContentActivity's toolbar, list, progress layout and app bar fields from source.
 * Each view is found by id and cast to its type, so a missing or mistyped view fails in the
 * constructor. unbind nulls the same four fields and then target, so it may run once.
 */
package com.brarovik.student.tab.tab3;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brarovik.student.R;

/**
 * Binds HistoryContentActivity's toolbar, list, progress layout and app bar.
 */
public class HistoryContentActivity_ViewBinding<T extends HistoryContentActivity> implements Unbinder {
  protected T target;

  public HistoryContentActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressLayout = finder.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", RelativeLayout.class);
    target.mAppBarLayout = finder.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so this check turns a second call into an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mProgressLayout = null;
    target.mAppBarLayout = null;

    this.target = null;
  }
}
