/*
 * Connects FeedbackForumFragment's view fields to views in its layout and releases them again. The
 * constructor looks up twelve required views by id from the source and casts each one to its field
 * type. unbind nulls those same fields and then drops the target reference, so each binding can be
 * released exactly once.
 */
package com.brarovik.student.tab.tab4;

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

public class FeedbackForumFragment_ViewBinding<T extends FeedbackForumFragment> implements Unbinder {
  /**
   * Holds the bound fragment until unbind, and is null afterwards; that null is how a second
   * unbind is detected.
   */
  protected T target;

  public FeedbackForumFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType fails if the id is missing or the view is
    // not of the given class, and the quoted field name appears in that error.
    target.mSegmentButton1 = finder.findRequiredViewAsType(source, R.id.segment_button1, "field 'mSegmentButton1'", RadioButton.class);
    target.mSegmentButton2 = finder.findRequiredViewAsType(source, R.id.segment_button2, "field 'mSegmentButton2'", RadioButton.class);
    target.mSegmentGroup = finder.findRequiredViewAsType(source, R.id.segmentGroup, "field 'mSegmentGroup'", SegmentedGroup.class);
    target.mImageView = finder.findRequiredViewAsType(source, R.id.empty_imageView, "field 'mImageView'", ImageView.class);
    target.mMainTextView = finder.findRequiredViewAsType(source, R.id.empty_main_textView, "field 'mMainTextView'", TextView.class);
    target.mHintTextView = finder.findRequiredViewAsType(source, R.id.empty_hint_textView, "field 'mHintTextView'", TextView.class);
    target.mEmptyForm = finder.findRequiredViewAsType(source, R.id.empty_form, "field 'mEmptyForm'", RelativeLayout.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressLayout = finder.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", RelativeLayout.class);
    target.mMainContentView = finder.findRequiredViewAsType(source, R.id.main_linearLayout, "field 'mMainContentView'", LinearLayout.class);
    target.mPullToRefreshLayout = finder.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'mPullToRefreshLayout'", PullToRefreshLayout.class);
    target.mEmptyFormScrollView = finder.findRequiredViewAsType(source, R.id.empty_form_scrollView, "field 'mEmptyFormScrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of silently repeating the
    // clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields leaves the fragment with no view references after unbind; this list must
    // match the constructor's assignments one for one.
    target.mSegmentButton1 = null;
    target.mSegmentButton2 = null;
    target.mSegmentGroup = null;
    target.mImageView = null;
    target.mMainTextView = null;
    target.mHintTextView = null;
    target.mEmptyForm = null;
    target.mRecyclerView = null;
    target.mProgressLayout = null;
    target.mMainContentView = null;
    target.mPullToRefreshLayout = null;
    target.mEmptyFormScrollView = null;

    // Cleared last, so a repeated unbind hits the check above.
    this.target = null;
  }
}
