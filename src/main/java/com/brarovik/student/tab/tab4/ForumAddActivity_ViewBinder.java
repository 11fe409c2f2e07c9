/*
 * ButterKnife ViewBinder for ForumAddActivity; bind creates a ForumAddActivity_ViewBinding from
 * the given finder and source and returns it as the Unbinder.
 */
package com.brarovik.student.tab.tab4;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForumAddActivity_ViewBinder implements ViewBinder<ForumAddActivity> {
  @Override public Unbinder bind(Finder finder, ForumAddActivity target, Object source) {
    return new ForumAddActivity_ViewBinding<>(target, finder, source);
  }
}
