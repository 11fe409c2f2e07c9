package com.brarovik.student.ui.course.question;

import android.view.View;

import butterknife.ButterKnife;

import com.brarovik.student.R;

public class CurrentQuestion$$ViewBinder<T extends CurrentQuestion> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_running_question, "field 'noRunningQuestion'");
    target.noRunningQuestion = finder.castView(view, R.id.no_running_question, "field 'noRunningQuestion'");
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.current_question_layout, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.current_question_layout, "field 'mainLayout'");
  }

  @Override public void unbind(T target) {
    target.noRunningQuestion = null;
    target.progressBar = null;
    target.mainLayout = null;
  }
}
