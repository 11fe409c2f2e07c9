/*
 * Factory that Butter Knife calls to bind an EvaluationContentMineActivity; it constructs the
 * matching _ViewBinding and returns it as the Unbinder for clearing the bindings later.
 */
package com.brarovik.student.tab.tab1;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EvaluationContentMineActivity_ViewBinder implements ViewBinder<EvaluationContentMineActivity> {
  @Override public Unbinder bind(Finder finder, EvaluationContentMineActivity target, Object source) {
    return new EvaluationContentMineActivity_ViewBinding<>(target, finder, source);
  }
}
