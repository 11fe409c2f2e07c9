/*
 * Gives ButterKnife a ViewBinder for QuestionContentActivity; bind only builds a
 * QuestionContentActivity_ViewBinding, which does the lookups and is returned as the Unbinder that
 * undoes them.
 */
package com.brarovik.student.tab.tab1;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 對外置物件，透過 ViewBinder 綁定到 ViewBinding 中
 */
public final class QuestionContentActivity_ViewBinder implements ViewBinder<QuestionContentActivity> {
  @Override
  public Unbinder bind(Finder finder, QuestionContentActivity target, Object source) {
    return new QuestionContentActivity_ViewBinding<>(target, finder, source);
  }
}
