/*
 * Connects PwEditActivity's annotated fields to the views in its layout and wires the submit
 * click. bind looks up each id through the Finder, casts the view to the field's declared type and
 * stores it on the target. It returns an Unbinder that calls unbind, which sets the same seven
 * fields back to null.
 */
package com.brarovik.student.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dd.CircularProgressButton;
import com.brarovik.student.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * The type bound lets the same binder fill the fields of any PwEditActivity subclass.
 */
public class PwEditActivity_ViewBinder<T extends PwEditActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    View view;
    // Each description string names the field, and for ok_button also the method, that is reported
    // if a required view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.back_btn, "field 'back_btn'");
    target.back_btn = finder.castView(view, R.id.back_btn, "field 'back_btn'", ImageButton.class);
    // ok_button is looked up once and serves both as the submitButton field and as the click
    // source for submit().
    view = finder.findRequiredView(source, R.id.ok_button, "field 'submitButton' and method 'submit'");
    target.submitButton = finder.castView(view, R.id.ok_button, "field 'submitButton'", CircularProgressButton.class);
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // quick double tap calls submit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.editTextOldPW, "field 'editTextOldPW'");
    target.editTextOldPW = finder.castView(view, R.id.editTextOldPW, "field 'editTextOldPW'", EditText.class);
    view = finder.findRequiredView(source, R.id.editTextNewPW, "field 'editTextNewPW'");
    target.editTextNewPW = finder.castView(view, R.id.editTextNewPW, "field 'editTextNewPW'", EditText.class);
    view = finder.findRequiredView(source, R.id.editTextNewPW2, "field 'editTextNewPW2'");
    target.editTextNewPW2 = finder.castView(view, R.id.editTextNewPW2, "field 'editTextNewPW2'", EditText.class);
    view = finder.findRequiredView(source, R.id.pbar, "field 'progress_bar'");
    target.progress_bar = finder.castView(view, R.id.pbar, "field 'progress_bar'", MaterialProgressBar.class);
    view = finder.findRequiredView(source, R.id.tip, "field 'MessegeTip'");
    target.MessegeTip = finder.castView(view, R.id.tip, "field 'MessegeTip'", TextView.class);
    return new Unbinder() {
      @Override public void unbind() {
        PwEditActivity_ViewBinder.this.unbind(target);
      }
    };
  }

  /**
   * Sets exactly the fields that bind assigned back to null, so the activity keeps no references
   * to its views after unbinding.
   */
  public void unbind(T target) {
    target.back_btn = null;
    target.submitButton = null;
    target.editTextOldPW = null;
    target.editTextNewPW = null;
    target.editTextNewPW2 = null;
    target.progress_bar = null;
    target.MessegeTip = null;
  }
}
