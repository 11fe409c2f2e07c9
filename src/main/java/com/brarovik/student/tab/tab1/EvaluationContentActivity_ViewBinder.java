/*
 * Factory that Butter Knife calls to bind an EvaluationContentActivity; it constructs the matching
 * EvaluationContentActivity_ViewBinding, which does every lookup and serves as the Unbinder.
 */
package com.brarovik.student.tab.tab1;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EvaluationContentActivity_ViewBinder implements ViewBinder<EvaluationContentActivity> {
  @Override public Unbinder bind(Finder finder, EvaluationContentActivity target, Object source) {
    return new EvaluationContentActivity_ViewBinding<>(target, finder, source);
  }
}
