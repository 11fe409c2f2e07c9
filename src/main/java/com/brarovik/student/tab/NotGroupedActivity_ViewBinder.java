/*
 * Butter Knife entry point for NotGroupedActivity: bind builds a NotGroupedActivity_ViewBinding
 * for the target and source and returns it as the Unbinder.
 */
package com.brarovik.student.tab;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class NotGroupedActivity_ViewBinder implements ViewBinder<NotGroupedActivity> {
  @Override
  public Unbinder bind(Finder finder, NotGroupedActivity target, Object source) {
    return new NotGroupedActivity_ViewBinding<>(target, finder, source);
  }
}
