/*
 * Butter Knife entry point that binds a HistoryQuestionActivity by creating its
 * HistoryQuestionActivity_ViewBinding for the given finder and source.
 */
package com.brarovik.student.tab.tab3;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryQuestionActivity_ViewBinder implements ViewBinder<HistoryQuestionActivity> {
  @Override
  public Unbinder bind(final Finder finder, final HistoryQuestionActivity target, Object source) {
    return new HistoryQuestionActivity_ViewBinding<>(target, finder, source);
  }
}
