/*
 * Binds the mJobName text view of a ListJobSuggestResultItem by looking it up through the finder
 * in bind, and clears that field again in unbind.
 */
package com.quarenor.ui.job;

import android.view.View;

public class ListJobSuggestResultItem$$ViewBinder<T extends com.quarenor.ui.job.ListJobSuggestResultItem> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is looked up as required, so a missing view fails the bind instead of leaving
    // mJobName null.
    view = finder.findRequiredView(source, 2131558802, "field 'mJobName'");
    view = finder.castView(view, 2131558802, "field 'mJobName'");
    target.mJobName = (android.widget.TextView) view;
  }

  @Override public void unbind(T target) {
    target.mJobName = null;
  }
}
