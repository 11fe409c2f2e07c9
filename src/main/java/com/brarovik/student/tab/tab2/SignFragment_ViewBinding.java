/*
 * Binds SignFragment's annotated fields to views found in a source by id, and wires the rollcall
 * button to the fragment's onClick. The constructor does all lookups and listener setup at once.
 * unbind reverses this by nulling the fields and detaching the button listener. It holds the
 * target and the button view between the two calls, so unbind can be called only once per binding.
 */
package com.brarovik.student.tab.tab2;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brarovik.pulltorefreshlayoutlib.PullToRefreshLayout;
import com.brarovik.student.R;

public class SignFragment_ViewBinding<T extends SignFragment> implements Unbinder {
  protected T target;

  private View rollcallButtonView;

  public SignFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing or has the wrong type. The quoted string
    // names the field for that error message.
    target.mEmptyImageView = finder.findRequiredViewAsType(source, R.id.empty_imageView, "field 'mEmptyImageView'", ImageView.class);
    target.mEmptyMainTextView = finder.findRequiredViewAsType(source, R.id.empty_main_textView, "field 'mEmptyMainTextView'", TextView.class);
    target.mEmptyHintTextView = finder.findRequiredViewAsType(source, R.id.empty_hint_textView, "field 'mEmptyHintTextView'", TextView.class);
    target.mEmptyForm = finder.findRequiredViewAsType(source, R.id.empty_form, "field 'mEmptyForm'", RelativeLayout.class);
    target.mRollcallImageView = finder.findRequiredViewAsType(source, R.id.rollcall_imageView, "field 'mRollcallImageView'", ImageView.class);
    target.mRollcallTextView = finder.findRequiredViewAsType(source, R.id.rollcall_textView, "field 'mRollcallTextView'", TextView.class);
    // The button is looked up once and used both for the field and for the click listener, so the
    // raw view is kept for unbind.
    view = finder.findRequiredView(source, R.id.rollcall_button, "field 'mRollcallButton' and method 'onClick'");
    target.mRollcallButton = finder.castView(view, R.id.rollcall_button, "field 'mRollcallButton'", Button.class);
    rollcallButtonView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so one quick double tap
    // yields a single sign-in message.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mRollcallLinearLayout = finder.findRequiredViewAsType(source, R.id.rollcall_LinearLayout, "field 'mRollcallLinearLayout'", LinearLayout.class);
    target.mPullToRefreshLayout = finder.findRequiredViewAsType(source, R.id.pullToRefreshLayout, "field 'mPullToRefreshLayout'", PullToRefreshLayout.class);
    target.mMainScrollView = finder.findRequiredViewAsType(source, R.id.main_linearLayout, "field 'mMainScrollView'", ScrollView.class);
    target.mProgressLayout = finder.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", RelativeLayout.class);
    target.mMainContentLayout = finder.findRequiredViewAsType(source, R.id.main_content_layout, "field 'mMainContentLayout'", FrameLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEmptyImageView = null;
    target.mEmptyMainTextView = null;
    target.mEmptyHintTextView = null;
    target.mEmptyForm = null;
    target.mRollcallImageView = null;
    target.mRollcallTextView = null;
    target.mRollcallButton = null;
    target.mRollcallLinearLayout = null;
    target.mPullToRefreshLayout = null;
    target.mMainScrollView = null;
    target.mProgressLayout = null;
    target.mMainContentLayout = null;

    // Detaching the listener stops the button's view from keeping a reference to the fragment
    // after unbinding.
    rollcallButtonView.setOnClickListener(null);
    rollcallButtonView = null;

    this.target = null;
  }
}
