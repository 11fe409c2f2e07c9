/*
 * Connects GroupJoinActivity's seven bound fields to their views. The constructor looks up each id
 * in source and writes the typed view straight into the matching package-visible field. unbind
 * sets those same seven fields to null and then clears target. A second unbind throws
 * IllegalStateException.
 */
package com.brarovik.student.tab;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brarovik.student.R;

// Generated code from Butter Knife. Do not modify!
public class GroupJoinActivity_ViewBinding<T extends GroupJoinActivity> implements Unbinder {
  /**
   * Holds the activity while bound; once unbind sets it to null, it serves as the marker that
   * bindings are cleared.
   */
  protected T target;

  public GroupJoinActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mEmptyImageView = finder.findRequiredViewAsType(source, R.id.empty_imageView, "field 'mEmptyImageView'", ImageView.class);
    target.mEmptyMainTextView = finder.findRequiredViewAsType(source, R.id.empty_main_textView, "field 'mEmptyMainTextView'", TextView.class);
    target.mEmptyHintTextView = finder.findRequiredViewAsType(source, R.id.empty_hint_textView, "field 'mEmptyHintTextView'", TextView.class);
    target.mEmptyForm = finder.findRequiredViewAsType(source, R.id.empty_form, "field 'mEmptyForm'", RelativeLayout.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressLayout = finder.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbar = null;
    target.mEmptyImageView = null;
    target.mEmptyMainTextView = null;
    target.mEmptyHintTextView = null;
    target.mEmptyForm = null;
    target.mRecyclerView = null;
    target.mProgressLayout = null;

    this.target = null;
  }
}
