/*
 * Connects an IntroView's title and subtitle fields to their views in the inflated layout and
 * routes clicks on the begin view to onStartClick; unbind clears the two fields again.
 */
package com.quarenor.ui.qa;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class IntroView$$ViewBinder<T extends com.quarenor.ui.qa.IntroView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131559172, "field 'mTitle'");
    target.mTitle = finder.castView(view, 2131559172, "field 'mTitle'");
    view = finder.findRequiredView(source, 2131559173, "field 'mSubtitle'");
    target.mSubtitle = finder.castView(view, 2131559173, "field 'mSubtitle'");
    // The begin view is looked up only to attach the click listener, so no field holds it and
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, 2131559174, "method 'onStartClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onStartClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mSubtitle = null;
  }
}
