/*
 * ButterKnife ViewBinder for ForumContentActivity; bind creates a ForumContentActivity_ViewBinding
 * from the given finder and source and returns it as the Unbinder.
 */
package com.brarovik.student.tab.tab4;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForumContentActivity_ViewBinder implements ViewBinder<ForumContentActivity> {
  @Override public Unbinder bind(Finder finder, ForumContentActivity target, Object source) {
    return new ForumContentActivity_ViewBinding<>(target, finder, source);
  }
}
