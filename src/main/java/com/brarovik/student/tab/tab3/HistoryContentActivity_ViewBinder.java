/*
 * Butter Knife entry point that binds a HistoryContentActivity by creating its view-binding object
 * for the given finder and source.
 */
package com.brarovik.student.tab.tab3;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HistoryContentActivity_ViewBinder implements ViewBinder<HistoryContentActivity> {
  @Override
  public Unbinder bind(final Finder finder, final HistoryContentActivity target, Object source) {
    return new HistoryContentActivity_ViewBinding<>(target, finder, source);
  }
}
