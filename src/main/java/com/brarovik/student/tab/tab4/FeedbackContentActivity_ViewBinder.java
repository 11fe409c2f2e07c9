/*
 * Butter Knife binder that hands the activity to FeedbackContentActivity_ViewBinding, which
 * performs the view lookups and serves as the Unbinder.
 */
package com.brarovik.student.tab.tab4;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class FeedbackContentActivity_ViewBinder implements ViewBinder<FeedbackContentActivity> {
  @Override public Unbinder bind(Finder finder, FeedbackContentActivity target, Object source) {
    return new FeedbackContentActivity_ViewBinding<>(target, finder, source);
  }
}
