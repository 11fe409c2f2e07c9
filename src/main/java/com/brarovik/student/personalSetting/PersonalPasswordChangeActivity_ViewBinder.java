/*
 * Supplies ButterKnife's ViewBinder for PersonalPasswordChangeActivity, returning a
 * PersonalPasswordChangeActivity_ViewBinding that performs the actual view lookups and listener
 * wiring.
 */
package com.brarovik.student.personalSetting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonalPasswordChangeActivity_ViewBinder implements ViewBinder<PersonalPasswordChangeActivity> {
  @Override public Unbinder bind(Finder finder, PersonalPasswordChangeActivity target, Object source) {
    return new PersonalPasswordChangeActivity_ViewBinding<>(target, finder, source);
  }
}
