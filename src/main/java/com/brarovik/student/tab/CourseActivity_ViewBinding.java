/*
 * Binds CourseActivity's toolbar, tabs, floating buttons, feedback panels and emoji images by id
 * into the target's fields, and wires nine of them to forward clicks to target.onClick. Those nine
 * views are also kept in private fields, because unbind must reach them again to detach their
 * listeners after the target's fields have been nulled. The constructor runs once, after the
 * target's layout exists, and unbind once, after which the binding is spent.
 */
package com.brarovik.student.tab;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brarovik.student.R;

/**
 * Binds CourseActivity's views and routes the FAB and emoji clicks to target.onClick.
 */
public class CourseActivity_ViewBinding<T extends CourseActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it as its already-cleared check.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's listener; the other eight view fields do the same
   * for their views.
   */
  private View feedbackTextFabView;

  private View feedbackEmojiFabView;

  private View feedbackAddFabView;

  private View forumAddFabView;

  private View emojiCancelView;

  private View emojiInterestingView;

  private View emojiUnderstandView;

  private View emojiConfuseView;

  private View emojiFastView;

  /**
   * source is the object searched for views and finder knows how to search it; every lookup is
   * required, so an id missing from the layout makes construction fail with the quoted field
   * description instead of leaving a null field.
   */
  public CourseActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each clickable view, holding the raw View between lookup and cast.
    View view;
    // Plain fields are found and cast in one call since no listener is needed.
    target.mToolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mTab4View = finder.findRequiredViewAsType(source, R.id.tab4_view, "field 'mTab4View'", LinearLayout.class);
    // Clickable views are looked up as a plain View first so the same object can be cast into the
    // target field, stored for unbind and given a listener.
    view = finder.findRequiredView(source, R.id.feedback_text_fab, "field 'mFeedbackTextFab' and method 'onClick'");
    target.mFeedbackTextFab = finder.castView(view, R.id.feedback_text_fab, "field 'mFeedbackTextFab'", FloatingActionButton.class);
    feedbackTextFabView = view;
    // The debouncing listener screens out rapid repeat clicks and calls doClick only for those it
    // lets through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine views call the same target.onClick with themselves as the argument, so onClick
        // tells them apart by the View it gets.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.feedback_emoji_fab, "field 'mFeedbackEmojiFab' and method 'onClick'");
    target.mFeedbackEmojiFab = finder.castView(view, R.id.feedback_emoji_fab, "field 'mFeedbackEmojiFab'", FloatingActionButton.class);
    feedbackEmojiFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.feedback_add_fab, "field 'mAddFab' and method 'onClick'");
    target.mAddFab = finder.castView(view, R.id.feedback_add_fab, "field 'mAddFab'", FloatingActionButton.class);
    feedbackAddFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.forum_add_fab, "field 'mForumAddFab' and method 'onClick'");
    target.mForumAddFab = finder.castView(view, R.id.forum_add_fab, "field 'mForumAddFab'", FloatingActionButton.class);
    forumAddFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The next seven containers and text views take no click listener, so they are bound like the
    // toolbar.
    target.mFabFrameLayout = finder.findRequiredViewAsType(source, R.id.fab_frameLayout, "field 'mFabFrameLayout'", FrameLayout.class);
    target.mFeedbackUnreadView = finder.findRequiredViewAsType(source, R.id.feedback_unread_view, "field 'mFeedbackUnreadView'", LinearLayout.class);
    target.mFeedbackReplyTextView = finder.findRequiredViewAsType(source, R.id.feedback_reply_textView, "field 'mFeedbackReplyTextView'", TextView.class);
    target.mFeedbackCloseView = finder.findRequiredViewAsType(source, R.id.feedback_close_view, "field 'mFeedbackCloseView'", LinearLayout.class);
    target.mFeedbackAllFrameLayout = finder.findRequiredViewAsType(source, R.id.feedback_all_frameLayout, "field 'mFeedbackAllFrameLayout'", FrameLayout.class);
    target.mFabMainFrameLayout = finder.findRequiredViewAsType(source, R.id.fab_main_frameLayout, "field 'mFabMainFrameLayout'", FrameLayout.class);
    target.mEmojiMainLayout = finder.findRequiredViewAsType(source, R.id.emoji_mainLayout, "field 'mEmojiMainLayout'", RelativeLayout.class);
    // The five emoji images follow the same pattern as the four floating buttons above.
    view = finder.findRequiredView(source, R.id.emoji_cancel_imageView, "field 'mEmojiCancelImageView' and method 'onClick'");
    target.mEmojiCancelImageView = finder.castView(view, R.id.emoji_cancel_imageView, "field 'mEmojiCancelImageView'", ImageView.class);
    emojiCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.emoji_interesting_imageView, "field 'mEmojiInterestingImageView' and method 'onClick'");
    target.mEmojiInterestingImageView = finder.castView(view, R.id.emoji_interesting_imageView, "field 'mEmojiInterestingImageView'", ImageView.class);
    emojiInterestingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.emoji_understand_imageView, "field 'mEmojiUnderstandImageView' and method 'onClick'");
    target.mEmojiUnderstandImageView = finder.castView(view, R.id.emoji_understand_imageView, "field 'mEmojiUnderstandImageView'", ImageView.class);
    emojiUnderstandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.emoji_confuse_imageView, "field 'mEmojiConfuseImageView' and method 'onClick'");
    target.mEmojiConfuseImageView = finder.castView(view, R.id.emoji_confuse_imageView, "field 'mEmojiConfuseImageView'", ImageView.class);
    emojiConfuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.emoji_fast_imageView, "field 'mEmojiFastImageView' and method 'onClick'");
    target.mEmojiFastImageView = finder.castView(view, R.id.emoji_fast_imageView, "field 'mEmojiFastImageView'", ImageView.class);
    emojiFastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once, while the target is still bound.
   */
  @Override
  public void unbind() {
    // Local copy so the fields are cleared through one reference before this.target itself is
    // dropped.
    T target = this.target;
    // A second call finds target null and throws, which is what makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every view field the constructor set, so the activity no longer references its views.
    target.mToolbar = null;
    target.mTabLayout = null;
    target.mTab4View = null;
    target.mFeedbackTextFab = null;
    target.mFeedbackEmojiFab = null;
    target.mAddFab = null;
    target.mForumAddFab = null;
    target.mFabFrameLayout = null;
    target.mFeedbackUnreadView = null;
    target.mFeedbackReplyTextView = null;
    target.mFeedbackCloseView = null;
    target.mFeedbackAllFrameLayout = null;
    target.mFabMainFrameLayout = null;
    target.mEmojiMainLayout = null;
    target.mEmojiCancelImageView = null;
    target.mEmojiInterestingImageView = null;
    target.mEmojiUnderstandImageView = null;
    target.mEmojiConfuseImageView = null;
    target.mEmojiFastImageView = null;

    // Removes each stored listener, since each anonymous listener captures target, then drops the
    // stored view.
    feedbackTextFabView.setOnClickListener(null);
    feedbackTextFabView = null;
    feedbackEmojiFabView.setOnClickListener(null);
    feedbackEmojiFabView = null;
    feedbackAddFabView.setOnClickListener(null);
    feedbackAddFabView = null;
    forumAddFabView.setOnClickListener(null);
    forumAddFabView = null;
    emojiCancelView.setOnClickListener(null);
    emojiCancelView = null;
    emojiInterestingView.setOnClickListener(null);
    emojiInterestingView = null;
    emojiUnderstandView.setOnClickListener(null);
    emojiUnderstandView = null;
    emojiConfuseView.setOnClickListener(null);
    emojiConfuseView = null;
    emojiFastView.setOnClickListener(null);
    emojiFastView = null;

    // Cleared last; from here on the guard above rejects any further call.
    this.target = null;
  }
}
