/*
 * Binds the views of ForumContentActivity's layout to that activity's fields and connects a click
 * on the response card to the activity's onClick. The constructor resolves each view by resource
 * id through the Finder. The response card view is also kept in view2131296617 so that unbind can
 * detach its listener. unbind reverses everything: it nulls each bound field, removes the card's
 * listener and drops the target reference. The constructor must run before unbind, and unbind may
 * run only once, because a second call finds target null and throws.
 */
package com.brarovik.student.tab.tab4;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brarovik.student.R;

public class ForumContentActivity_ViewBinding<T extends ForumContentActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null; a null value marks the bindings as
   * already cleared.
   */
  protected T target;

  /**
   * Holds the only view that gets a listener, so unbind can remove that listener without looking
   * the view up again.
   */
  private View view2131296617;

  /**
   * Each findRequiredViewAsType call finds the view by id in source and casts it to the given
   * class. The quoted string names the field in the error Finder raises when the view is missing
   * or has the wrong type.
   */
  public ForumContentActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mAppBarLayout = finder.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScrollView = finder.findRequiredViewAsType(source, R.id.mainLayout, "field 'mScrollView'", NestedScrollView.class);
    target.mProgressLayout = finder.findRequiredViewAsType(source, R.id.progressLayout, "field 'mProgressLayout'", RelativeLayout.class);
    target.mForumPhotoImageView = finder.findRequiredViewAsType(source, R.id.forum_photo_imageView, "field 'mForumPhotoImageView'", ImageView.class);
    target.mForumNameTextView = finder.findRequiredViewAsType(source, R.id.forum_name_textView, "field 'mForumNameTextView'", TextView.class);
    target.mForumTimeTextView = finder.findRequiredViewAsType(source, R.id.forum_time_textView, "field 'mForumTimeTextView'", TextView.class);
    target.mForumTitleTextView = finder.findRequiredViewAsType(source, R.id.forum_title_textView, "field 'mForumTitleTextView'", TextView.class);
    target.mForumContentTextView = finder.findRequiredViewAsType(source, R.id.forum_content_textView, "field 'mForumContentTextView'", TextView.class);
    target.mForumAttachmentLinearLayout = finder.findRequiredViewAsType(source, R.id.forum_attachment_linearLayout, "field 'mForumAttachmentLinearLayout'", LinearLayout.class);
    target.mForumResponseCountTextView = finder.findRequiredViewAsType(source, R.id.forum_responseCount_textView, "field 'mForumResponseCountTextView'", TextView.class);
    // The response card needs both a field and a click handler, so it is found as a plain View
    // first and cast in a separate step. The same View object is then stored and given the
    // listener.
    view = finder.findRequiredView(source, R.id.forum_response_main_cardView, "field 'mForumResponseMainCardView' and method 'onClick'");
    target.mForumResponseMainCardView = finder.castView(view, R.id.forum_response_main_cardView, "field 'mForumResponseMainCardView'", CardView.class);
    view2131296617 = view;
    // Butter Knife's debouncing listener ignores a rapid repeat click, so a double tap does not
    // call target.onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mForumResponsePhotoImageView = finder.findRequiredViewAsType(source, R.id.forum_response_photo_imageView, "field 'mForumResponsePhotoImageView'", ImageView.class);
    target.mForumResponseDescTextView = finder.findRequiredViewAsType(source, R.id.forum_response_desc_textView, "field 'mForumResponseDescTextView'", TextView.class);
    target.mForumResponseOnoffImageView = finder.findRequiredViewAsType(source, R.id.forum_response_onoff_imageView, "field 'mForumResponseOnoffImageView'", ImageView.class);
    target.mForumResponseRecyclerView = finder.findRequiredViewAsType(source, R.id.forum_response_recyclerView, "field 'mForumResponseRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Reading the field into a local gives one reference for both the null check and the clearing
    // below.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mScrollView = null;
    target.mProgressLayout = null;
    target.mForumPhotoImageView = null;
    target.mForumNameTextView = null;
    target.mForumTimeTextView = null;
    target.mForumTitleTextView = null;
    target.mForumContentTextView = null;
    target.mForumAttachmentLinearLayout = null;
    target.mForumResponseCountTextView = null;
    target.mForumResponseMainCardView = null;
    target.mForumResponsePhotoImageView = null;
    target.mForumResponseDescTextView = null;
    target.mForumResponseOnoffImageView = null;
    target.mForumResponseRecyclerView = null;

    // Removing the anonymous listener, which captured target, keeps the card view from holding the
    // activity after unbind.
    view2131296617.setOnClickListener(null);
    view2131296617 = null;

    // Clearing target last is what makes a second unbind call fail the null check above.
    this.target = null;
  }
}
