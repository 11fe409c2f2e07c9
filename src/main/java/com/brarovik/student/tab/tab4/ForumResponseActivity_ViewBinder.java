/*
 * Lets Butter Knife bind ForumResponseActivity by returning a new
 * ForumResponseActivity_ViewBinding for each bind call as its Unbinder.
 */
package com.brarovik.student.tab.tab4;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ForumResponseActivity_ViewBinder implements ViewBinder<ForumResponseActivity> {
  @Override public Unbinder bind(Finder finder, ForumResponseActivity target, Object source) {
    return new ForumResponseActivity_ViewBinding<>(target, finder, source);
  }
}
