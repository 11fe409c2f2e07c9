/*
 * Binds QuestionContentActivity's toolbar, confirm button, layouts, sticky scroll view and
 * pull-to-refresh layout from source into its fields, and routes confirm-button clicks to its
 * onClick method. The button's view is also kept in a field of this binding, so unbind can still
 * detach the listener after the target's fields have been nulled.
 */
package com.brarovik.student.tab.tab1;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brarovik.pulltorefreshlayoutlib.PullToRefreshLayout;
import com.brarovik.student.R;
import com.brarovik.student.view.StickyScrollView;

/**
 * 透過 ButterKnife apt 產生
 */
public class QuestionContentActivity_ViewBinding<T extends QuestionContentActivity> implements Unbinder {
  protected T target;

  /**
   * Needed because unbind clears target.mConfirmButton before it removes the click listener, so
   * the listener must be reached through this separate reference.
   */
  private View mConfirmButtonView;

  public QuestionContentActivity_ViewBinding(final T target, Finder finder, Object source) {
    // 指定綁定對象
    this.target = target;

    // 找尋對應物件並執行綁定
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // Looked up once as a plain View and then cast, because the same view both fills
    // mConfirmButton and receives the click listener.
    View view = finder.findRequiredView(source, R.id.confirm_button, "field 'mConfirmButton' and method 'onClick'");
    target.mConfirmButton = finder.castView(view, R.id.confirm_button, "field 'mConfirmButton'", Button.class);
    mConfirmButtonView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mMainLinearLayout = finder.findRequiredViewAsType(source, R.id.main_linearLayout, "field 'mMainLinearLayout'", LinearLayout.class);
    target.mProgressLayout = finder.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", RelativeLayout.class);
    target.mMainScrollView = finder.findRequiredViewAsType(source, R.id.mainLayout, "field 'mMainScrollView'", StickyScrollView.class);
    target.mPullToRefreshLayout = finder.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'mPullToRefreshLayout'", PullToRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // 指定對應物件給 gc
    target.mToolbar = null;
    target.mConfirmButton = null;
    target.mMainLinearLayout = null;
    target.mProgressLayout = null;
    target.mMainScrollView = null;
    target.mPullToRefreshLayout = null;

    // 解除綁定
    mConfirmButtonView.setOnClickListener(null);
    mConfirmButtonView = null;

    this.target = null;
  }
}
