/*
 * Butter Knife entry point for GroupJoinActivity: bind builds a GroupJoinActivity_ViewBinding that
 * fills the activity's bound views from source and returns it as the Unbinder.
 */
package com.brarovik.student.tab;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class GroupJoinActivity_ViewBinder implements ViewBinder<GroupJoinActivity> {
  @Override
  public Unbinder bind(Finder finder, GroupJoinActivity target, Object source) {
    return new GroupJoinActivity_ViewBinding<>(target, finder, source);
  }
}
