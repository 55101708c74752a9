/*
 * Assigns AdvancedFilterFragment.mResultListView to the required list view with that id in the
 * given source, throwing if it is absent. unbind sets the field back to null so the fragment stops
 * holding the view.
 */
package com.quarenor.ui.searchfilter;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.quarenor.R;

public class AdvancedFilterFragment$$ViewBinder<T extends AdvancedFilterFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.result_listview, "field 'mResultListView'");
    target.mResultListView = finder.<ListView>castView(view, R.id.result_listview, "field 'mResultListView'");
  }

  @Override
  public void unbind(T target) {
    target.mResultListView = null;
  }
}
