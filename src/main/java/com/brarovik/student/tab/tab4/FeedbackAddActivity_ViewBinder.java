/*
 * Butter Knife binder that creates a FeedbackAddActivity_ViewBinding for the target, which does
 * all view lookups and returns itself as the Unbinder.
 */
package com.brarovik.student.tab.tab4;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class FeedbackAddActivity_ViewBinder implements ViewBinder<FeedbackAddActivity> {
  @Override public Unbinder bind(Finder finder, FeedbackAddActivity target, Object source) {
    return new FeedbackAddActivity_ViewBinding<>(target, finder, source);
  }
}
