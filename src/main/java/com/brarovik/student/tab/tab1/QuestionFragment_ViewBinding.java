/*
 * Fills QuestionFragment's view fields from source, the root view they are looked up in, and
 * clears them on unbind. Each of the nine views is found by id and cast to the field's declared
 * class; unbind nulls all nine and then drops target.
 */
package com.brarovik.student.tab.tab1;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brarovik.pulltorefreshlayoutlib.PullToRefreshLayout;
import com.brarovik.student.R;

public class QuestionFragment_ViewBinding<T extends QuestionFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null here to detect a second call and
   * throw.
   */
  protected T target;

  public QuestionFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup fail at bind time with the quoted
    // field name in the message, so the layout bound here must keep all nine ids with these view
    // classes.
    target.mImageView = finder.findRequiredViewAsType(source, R.id.empty_imageView, "field 'mImageView'", ImageView.class);
    target.mMainTextView = finder.findRequiredViewAsType(source, R.id.empty_main_textView, "field 'mMainTextView'", TextView.class);
    target.mHintTextView = finder.findRequiredViewAsType(source, R.id.empty_hint_textView, "field 'mHintTextView'", TextView.class);
    target.mPullToRefreshLayout = finder.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'mPullToRefreshLayout'", PullToRefreshLayout.class);
    target.mProgressLayout = finder.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", RelativeLayout.class);
    target.mMainLinearLayout = finder.findRequiredViewAsType(source, R.id.main_linearLayout, "field 'mMainLinearLayout'", LinearLayout.class);
    target.mEmptyFormScrollView = finder.findRequiredViewAsType(source, R.id.empty_form_scrollView, "field 'mEmptyFormScrollView'", ScrollView.class);
    target.mEmptyForm = finder.findRequiredViewAsType(source, R.id.empty_form, "field 'mEmptyForm'", RelativeLayout.class);
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImageView = null;
    target.mMainTextView = null;
    target.mHintTextView = null;
    target.mPullToRefreshLayout = null;
    target.mProgressLayout = null;
    target.mMainLinearLayout = null;
    target.mEmptyFormScrollView = null;
    target.mEmptyForm = null;
    target.mRecyclerView = null;

    // After this every bound view field of the fragment is null, so code that touches them after
    // unbind gets a NullPointerException.
    this.target = null;
  }
}
