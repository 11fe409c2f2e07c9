/*
 * Finds HistoryQuestionActivity's app bar, toolbar, main linear layout, progress layout and scroll
 * view by id and stores each in the activity's field. Any missing or mistyped view throws in the
 * constructor. unbind clears the same five fields and then drops target, so only one unbind call
 * is allowed.
 */
package com.brarovik.student.tab.tab3;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brarovik.student.R;

/**
 * Binds HistoryQuestionActivity's app bar, toolbar, content layout, progress layout and scroll view.
 */
public class HistoryQuestionActivity_ViewBinding<T extends HistoryQuestionActivity> implements Unbinder {
  protected T target;

  public HistoryQuestionActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mAppBarLayout = finder.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mMainLinearLayout = finder.findRequiredViewAsType(source, R.id.main_linearLayout, "field 'mMainLinearLayout'", LinearLayout.class);
    target.mProgressLayout = finder.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", RelativeLayout.class);
    // The field is filled from the id mainLayout, not from an id named after the field, so the
    // layout must give that id to a NestedScrollView or the cast fails.
    target.mScrollView = finder.findRequiredViewAsType(source, R.id.mainLayout, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mMainLinearLayout = null;
    target.mProgressLayout = null;
    target.mScrollView = null;

    this.target = null;
  }
}
