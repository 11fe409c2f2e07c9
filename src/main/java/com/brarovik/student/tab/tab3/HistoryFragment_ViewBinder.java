/*
 * Butter Knife entry point that binds a HistoryFragment by creating a HistoryFragment_ViewBinding
 * for the given finder and source.
 */
package com.brarovik.student.tab.tab3;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryFragment_ViewBinder implements ViewBinder<HistoryFragment> {
  @Override
  public Unbinder bind(final Finder finder, final HistoryFragment target, Object source) {
    return new HistoryFragment_ViewBinding<>(target, finder, source);
  }
}
