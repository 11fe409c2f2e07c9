/*
 * Lets Butter Knife bind BulletinClassInfoFragment by returning a new
 * BulletinClassInfoFragment_ViewBinding for each bind call as its Unbinder.
 */
package com.brarovik.student.tab.tab5;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BulletinClassInfoFragment_ViewBinder implements ViewBinder<BulletinClassInfoFragment> {
  @Override public Unbinder bind(Finder finder, BulletinClassInfoFragment target, Object source) {
    return new BulletinClassInfoFragment_ViewBinding<>(target, finder, source);
  }
}
