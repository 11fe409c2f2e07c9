/*
 * Puts ForumAddActivity's toolbar and its title and content text fields, found by id in source,
 * into the activity's fields. It throws at once if one is missing or of another type. unbind
 * clears them and target, and it may run only once.
 */
package com.brarovik.student.tab.tab4;

import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brarovik.student.R;

/**
 * Binds ForumAddActivity's toolbar and its title and content fields.
 */
public class ForumAddActivity_ViewBinding<T extends ForumAddActivity> implements Unbinder {
  protected T target;

  public ForumAddActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleEditText = finder.findRequiredViewAsType(source, R.id.title_editText, "field 'mTitleEditText'", EditText.class);
    target.mContextEditText = finder.findRequiredViewAsType(source, R.id.context_editText, "field 'mContextEditText'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mTitleEditText = null;
    target.mContextEditText = null;

    this.target = null;
  }
}
