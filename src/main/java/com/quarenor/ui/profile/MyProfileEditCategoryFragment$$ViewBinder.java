/*
 * Binds the fragment's layout. It looks up the category frame and the progress bar and stores them
 * in the fragment's fields. It also wires the done button to onDoneClick through a debouncing
 * click listener that drops rapid repeat taps. Every lookup is required, so binding fails if any
 * of these views is missing. unbind clears the two view fields.
 */
package com.quarenor.ui.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MyProfileEditCategoryFragment$$ViewBinder<T extends MyProfileEditCategoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558904, "field 'mCategoryFrame'");
    target.mCategoryFrame = finder.castView(view, 2131558904, "field 'mCategoryFrame'");
    view = finder.findRequiredView(source, 2131558903, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, 2131558903, "field 'mProgressBar'");
    view = finder.findRequiredView(source, 2131558905, "method 'onDoneClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDoneClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mCategoryFrame = null;
    target.mProgressBar = null;
  }
}
