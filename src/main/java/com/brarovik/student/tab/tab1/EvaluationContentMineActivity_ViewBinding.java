/*
 * Wires the views of EvaluationContentMineActivity's layout into its fields and clears them again.
 * The constructor looks up each view by resource id in source through the Finder and assigns it,
 * cast to the expected class, to a field of target. unbind nulls the same ten fields and then
 * drops target, so a binding can be released once.
 */
package com.brarovik.student.tab.tab1;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brarovik.student.R;

public class EvaluationContentMineActivity_ViewBinding<T extends EvaluationContentMineActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here marks a binding that has already been
   * released.
   */
  protected T target;

  public EvaluationContentMineActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: the quoted description names the field in ButterKnife's error if
    // the id is absent from source or the view is not of the given class, so a layout change that
    // drops or retypes one of these views fails at bind time.
    target.mAppBarLayout = finder.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mProgressLayout = finder.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", RelativeLayout.class);
    target.mMainLinearLayout = finder.findRequiredViewAsType(source, R.id.main_linearLayout, "field 'mMainLinearLayout'", LinearLayout.class);
    target.mEvaluationProfileIcon = finder.findRequiredViewAsType(source, R.id.evaluation_profile_icon, "field 'mEvaluationProfileIcon'", ImageView.class);
    target.mMainScrollView = finder.findRequiredViewAsType(source, R.id.mainLayout, "field 'mMainScrollView'", NestedScrollView.class);
    target.mEvaluationAverage = finder.findRequiredViewAsType(source, R.id.evaluation_average, "field 'mEvaluationAverage'", TextView.class);
    target.mEvaluationRank = finder.findRequiredViewAsType(source, R.id.evaluation_rank, "field 'mEvaluationRank'", TextView.class);
    target.mAverageRankView = finder.findRequiredViewAsType(source, R.id.average_rank_view, "field 'mAverageRankView'", LinearLayout.class);
    target.mEvaluationName = finder.findRequiredViewAsType(source, R.id.evaluation_name, "field 'mEvaluationName'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind call throws here rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mProgressLayout = null;
    target.mMainLinearLayout = null;
    target.mEvaluationProfileIcon = null;
    target.mMainScrollView = null;
    target.mEvaluationAverage = null;
    target.mEvaluationRank = null;
    target.mAverageRankView = null;
    target.mEvaluationName = null;

    this.target = null;
  }
}
