/*
 * Connects CourseActivity to its view bindings: bind returns a new CourseActivity_ViewBinding
 * built from the target, finder and source.
 */
package com.brarovik.student.tab;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CourseActivity_ViewBinder implements ViewBinder<CourseActivity> {
  @Override
  public Unbinder bind(Finder finder, CourseActivity target, Object source) {
    return new CourseActivity_ViewBinding<>(target, finder, source);
  }
}
