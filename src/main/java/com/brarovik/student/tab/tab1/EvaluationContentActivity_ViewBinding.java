/*
 * Generated Butter Knife binding that finds each required view of an EvaluationContentActivity in
 * the given source, stores it in the target's fields, and routes taps on the confirm button to the
 * target's onClick. The constructor does every lookup up front, so the fields are usable as soon
 * as binding returns. unbind reverses this by clearing the fields and the button listener, and a
 * binding can be unbound only once.
 */
package com.brarovik.student.tab.tab1;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brarovik.student.R;

public class EvaluationContentActivity_ViewBinding<T extends EvaluationContentActivity> implements Unbinder {
  protected T target;

  private View mConfirmButtonView;

  /**
   * Each findRequired call throws if its id is missing from the source's layout, so a layout that
   * lacks any of these ids fails here, at bind time, rather than later in the activity.
   */
  public EvaluationContentActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mAppBarLayout = finder.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProgressLayout = finder.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", RelativeLayout.class);
    target.mMainLinearLayout = finder.findRequiredViewAsType(source, R.id.main_linearLayout, "field 'mMainLinearLayout'", LinearLayout.class);
    // The confirm button is first fetched as a plain View so that the same instance can be cast
    // into the field and also kept in mConfirmButtonView, where unbind can remove its listener.
    View view = finder.findRequiredView(source, R.id.confirm_button, "field 'mConfirmButton' and method 'onClick'");
    target.mConfirmButton = finder.castView(view, R.id.confirm_button, "field 'mConfirmButton'", Button.class);
    mConfirmButtonView = view;
    // Butter Knife's debouncing listener ignores further taps that arrive before the current one
    // has been handled, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mEvaluationProfileIcon = finder.findRequiredViewAsType(source, R.id.evaluation_profile_icon, "field 'mEvaluationProfileIcon'", ImageView.class);
    target.mEvaluationName = finder.findRequiredViewAsType(source, R.id.evaluation_name, "field 'mEvaluationName'", TextView.class);
    target.mEvaluationComment = finder.findRequiredViewAsType(source, R.id.evaluation_comment, "field 'mEvaluationComment'", TextView.class);
    target.mMainScrollView = finder.findRequiredViewAsType(source, R.id.mainLayout, "field 'mMainScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is nulled at the end of this method, so a second unbind
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mProgressLayout = null;
    target.mMainLinearLayout = null;
    target.mConfirmButton = null;
    target.mEvaluationProfileIcon = null;
    target.mEvaluationName = null;
    target.mEvaluationComment = null;
    target.mMainScrollView = null;

    // Removing the listener drops the anonymous class's reference to the target, so the activity
    // is no longer held after unbinding.
    mConfirmButtonView.setOnClickListener(null);
    mConfirmButtonView = null;

    this.target = null;
  }
}
