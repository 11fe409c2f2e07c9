/*
 * Hands ButterKnife a ViewBinder for QuestionFragment whose bind returns a new
 * QuestionFragment_ViewBinding over the given source.
 */
package com.brarovik.student.tab.tab1;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QuestionFragment_ViewBinder implements ViewBinder<QuestionFragment> {
  @Override
  public Unbinder bind(Finder finder, QuestionFragment target, Object source) {
    return new QuestionFragment_ViewBinding<>(target, finder, source);
  }
}
