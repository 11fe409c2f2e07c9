/*
 * Wires GroupInfoActivity's views into its fields and sends join/leave button clicks to
 * target.onClick(). The constructor finds each view by id in source and casts it, so a missing id
 * or a wrong view type fails at once, before the activity uses any field. unbind nulls the same
 * eight fields, detaches the listener and drops target, so it may run only once; a second call
 * throws.
 */
package com.brarovik.student.tab;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brarovik.student.R;

/**
 * Binds GroupInfoActivity's views and routes the join/leave button to target.onClick.
 */
public class GroupInfoActivity_ViewBinding<T extends GroupInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.mButtonJoinLeave because unbind nulls that field before it detaches the
   * listener.
   */
  private View buttonJoinLeaveView;

  public GroupInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mTextViewGroupName = finder.findRequiredViewAsType(source, R.id.textViewGroupName, "field 'mTextViewGroupName'", TextView.class);
    target.mTextViewMemberCount = finder.findRequiredViewAsType(source, R.id.textViewMemberCount, "field 'mTextViewMemberCount'", TextView.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click method, so its failure message names both;
    // the raw View is kept, then cast separately.
    view = finder.findRequiredView(source, R.id.buttonJoinLeave, "field 'mButtonJoinLeave' and method 'onClick'");
    target.mButtonJoinLeave = finder.castView(view, R.id.buttonJoinLeave, "field 'mButtonJoinLeave'", Button.class);
    buttonJoinLeaveView = view;
    // The debouncing listener drops further clicks until a task it posts re-enables it, so a fast
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAppBarLayout = finder.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mScrollView = finder.findRequiredViewAsType(source, R.id.mainLayout, "field 'mScrollView'", NestedScrollView.class);
    target.mProgressLayout = finder.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextViewGroupName = null;
    target.mTextViewMemberCount = null;
    target.mRecyclerView = null;
    target.mButtonJoinLeave = null;
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mScrollView = null;
    target.mProgressLayout = null;

    // The anonymous listener captures target, so clearing it stops the button from keeping the
    // activity reachable.
    buttonJoinLeaveView.setOnClickListener(null);
    buttonJoinLeaveView = null;

    this.target = null;
  }
}
