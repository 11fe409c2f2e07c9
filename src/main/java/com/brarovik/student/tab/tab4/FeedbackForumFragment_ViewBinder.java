/*
 * Acts as the ButterKnife ViewBinder for FeedbackForumFragment; bind builds a
 * FeedbackForumFragment_ViewBinding, which does the view lookups and is returned as the Unbinder.
 */
package com.brarovik.student.tab.tab4;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FeedbackForumFragment_ViewBinder implements ViewBinder<FeedbackForumFragment> {
  @Override public Unbinder bind(Finder finder, FeedbackForumFragment target, Object source) {
    return new FeedbackForumFragment_ViewBinding<>(target, finder, source);
  }
}
