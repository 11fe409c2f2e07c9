/*
 * Creates an AddCourseActivity_ViewBinding for a target and source; that object does the view
 * lookup and listener wiring.
 */
package com.brarovik.student;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AddCourseActivity_ViewBinder implements ViewBinder<AddCourseActivity> {
  @Override
  public Unbinder bind(Finder finder, AddCourseActivity target, Object source) {
    return new AddCourseActivity_ViewBinding<>(target, finder, source);
  }
}
