/*
 * Hands ButterKnife a SignFragment_ViewBinding that binds the fragment's views and its click
 * handler to a source.
 */
package com.brarovik.student.tab.tab2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SignFragment_ViewBinder implements ViewBinder<SignFragment> {
  @Override public Unbinder bind(Finder finder, SignFragment target, Object source) {
    return new SignFragment_ViewBinding<>(target, finder, source);
  }
}
