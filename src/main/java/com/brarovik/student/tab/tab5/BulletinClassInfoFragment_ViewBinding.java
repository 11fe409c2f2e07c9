/*
 * Wires twelve views of a BulletinClassInfoFragment's layout into the fragment's fields and later
 * clears them. The constructor looks up each view by id in the given source through the Finder,
 * which requires the view to exist and to match the declared class. unbind() then sets every one
 * of those fields back to null and drops the target, so a binding is meant to be created once and
 * unbound once.
 */
package com.brarovik.student.tab.tab5;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brarovik.pulltorefreshlayoutlib.PullToRefreshLayout;
import com.brarovik.student.R;
import com.brarovik.student.view.SegmentedGroup;

public class BulletinClassInfoFragment_ViewBinding<T extends BulletinClassInfoFragment> implements Unbinder {
  /**
   * The fragment being filled in; it is non-null from construction until unbind() runs, and that
   * null state is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Every lookup is required, so the layout must contain all twelve ids with the expected view
   * types. A missing or mistyped view stops construction, with the quoted field description naming
   * the field in the error.
   */
  public BulletinClassInfoFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mSegmentButton1 = finder.findRequiredViewAsType(source, R.id.segment_button1, "field 'mSegmentButton1'", RadioButton.class);
    target.mSegmentButton2 = finder.findRequiredViewAsType(source, R.id.segment_button2, "field 'mSegmentButton2'", RadioButton.class);
    target.mSegmentGroup = finder.findRequiredViewAsType(source, R.id.segmentGroup, "field 'mSegmentGroup'", SegmentedGroup.class);
    target.mEmptyImageView = finder.findRequiredViewAsType(source, R.id.empty_imageView, "field 'mEmptyImageView'", ImageView.class);
    target.mEmptyMainTextView = finder.findRequiredViewAsType(source, R.id.empty_main_textView, "field 'mEmptyMainTextView'", TextView.class);
    target.mEmptyHintTextView = finder.findRequiredViewAsType(source, R.id.empty_hint_textView, "field 'mEmptyHintTextView'", TextView.class);
    target.mEmptyForm = finder.findRequiredViewAsType(source, R.id.empty_form, "field 'mEmptyForm'", RelativeLayout.class);
    target.mProgressLayout = finder.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", RelativeLayout.class);
    target.mMainContentView = finder.findRequiredViewAsType(source, R.id.main_linearLayout, "field 'mMainContentView'", LinearLayout.class);
    target.mPullToRefreshLayout = finder.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'mPullToRefreshLayout'", PullToRefreshLayout.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyFormScrollView = finder.findRequiredViewAsType(source, R.id.empty_form_scrollView, "field 'mEmptyFormScrollView'", ScrollView.class);
  }

  /**
   * Releases the fragment's view references so the views can be collected, for instance once the
   * fragment's view is gone.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSegmentButton1 = null;
    target.mSegmentButton2 = null;
    target.mSegmentGroup = null;
    target.mEmptyImageView = null;
    target.mEmptyMainTextView = null;
    target.mEmptyHintTextView = null;
    target.mEmptyForm = null;
    target.mProgressLayout = null;
    target.mMainContentView = null;
    target.mPullToRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyFormScrollView = null;

    // Clearing the reference last both frees the fragment and arms the guard above for any later
    // call.
    this.target = null;
  }
}
