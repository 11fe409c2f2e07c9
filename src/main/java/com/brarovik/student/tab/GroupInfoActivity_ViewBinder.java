/*
 * Butter Knife entry point for GroupInfoActivity: bind builds a GroupInfoActivity_ViewBinding that
 * fills the activity's bound views from source and returns it as the Unbinder.
 */
package com.brarovik.student.tab;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class GroupInfoActivity_ViewBinder implements ViewBinder<GroupInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, GroupInfoActivity target, Object source) {
    return new GroupInfoActivity_ViewBinding<>(target, finder, source);
  }
}
