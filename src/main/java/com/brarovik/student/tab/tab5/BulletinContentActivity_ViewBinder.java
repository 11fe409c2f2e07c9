/*
 * Creates the BulletinContentActivity_ViewBinding that fills the activity's view fields from the
 * source and returns it as the Unbinder.
 */
package com.brarovik.student.tab.tab5;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BulletinContentActivity_ViewBinder implements ViewBinder<BulletinContentActivity> {
  @Override public Unbinder bind(Finder finder, BulletinContentActivity target, Object source) {
    return new BulletinContentActivity_ViewBinding<>(target, finder, source);
  }
}
