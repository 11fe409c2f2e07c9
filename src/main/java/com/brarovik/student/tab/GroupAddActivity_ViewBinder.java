/*
 * Connects GroupAddActivity to its view bindings: bind returns a new GroupAddActivity_ViewBinding
 * built from the target, finder and source.
 */
package com.brarovik.student.tab;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupAddActivity_ViewBinder implements ViewBinder<GroupAddActivity> {
  @Override
  public Unbinder bind(Finder finder, GroupAddActivity target, Object source) {
    return new GroupAddActivity_ViewBinding<>(target, finder, source);
  }
}
