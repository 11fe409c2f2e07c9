/*
 * Binds ForumResponseActivity's reply text field, toolbar and floating action button by id. The
 * constructor fails if any of them is absent or has the wrong type. No click listener is set here,
 * so unbind has no listener to remove. It nulls the three fields and then target, so a second call
 * throws.
 */
package com.brarovik.student.tab.tab4;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brarovik.student.R;

/**
 * Binds ForumResponseActivity's reply field, toolbar and send button.
 */
public class ForumResponseActivity_ViewBinding<T extends ForumResponseActivity> implements Unbinder {
  protected T target;

  public ForumResponseActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mFeedbackEditText = finder.findRequiredViewAsType(source, R.id.feedback_text_editText, "field 'mFeedbackEditText'", EditText.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFab = finder.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFeedbackEditText = null;
    target.mToolbar = null;
    target.mFab = null;

    this.target = null;
  }
}
