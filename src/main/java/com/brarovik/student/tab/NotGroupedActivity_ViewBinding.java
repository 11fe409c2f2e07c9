/*
 * Binds NotGroupedActivity's toolbar and sends clicks on both the create and the join button to
 * one method, target.onClick(View), which receives the tapped view. Both views are kept so unbind
 * can detach their listeners. Once unbind has run, target is null and a second call throws.
 */
package com.brarovik.student.tab;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brarovik.student.R;

/**
 * Binds NotGroupedActivity's toolbar and routes the create and join buttons to target.onClick.
 */
public class NotGroupedActivity_ViewBinding<T extends NotGroupedActivity> implements Unbinder {
  protected T target;

  private View buttonCreateView;

  private View buttonJoinView;

  public NotGroupedActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Only a method uses this id, so the view is stored here but not on target; a missing button
    // still throws at this point.
    view = finder.findRequiredView(source, R.id.button_create, "method 'onClick'");
    buttonCreateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_join, "method 'onClick'");
    buttonJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;

    buttonCreateView.setOnClickListener(null);
    buttonCreateView = null;
    buttonJoinView.setOnClickListener(null);
    buttonJoinView = null;

    this.target = null;
  }
}
