/*
 * Gives ButterKnife a PersonalInfoEditActivity_ViewBinding for the activity, whose constructor
 * binds the views and which later undoes them.
 */
package com.brarovik.student.personalSetting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonalInfoEditActivity_ViewBinder implements ViewBinder<PersonalInfoEditActivity> {
  @Override
  public Unbinder bind(Finder finder, PersonalInfoEditActivity target, Object source) {
    return new PersonalInfoEditActivity_ViewBinding<>(target, finder, source);
  }
}
