/*
 * Binds SpotlightFragment's horizontal result list and its add-me text view by id, throwing if
 * either is missing. Clicks on add-me go to onAddToSpotlightClick through a debounced listener.
 * unbind nulls both fields.
 */
package com.quarenor.ui.spotlight;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.ui.custom.HorizontalListView;

public class SpotlightFragment$$ViewBinder<T extends com.quarenor.ui.spotlight.SpotlightFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558830, "field 'mResultListView'");
    target.mResultListView = finder.castView(view, 2131558830, "field 'mResultListView'");
    view = finder.findRequiredView(source, 2131558980, "field 'mAddMe' and method 'onAddToSpotlightClick'");
    target.mAddMe = finder.castView(view, 2131558980, "field 'mAddMe'");
    // Debouncing drops a second tap in quick succession, so one burst of taps sends a single add
    // request before onAddToSpotlightClick disables the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAddToSpotlightClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mResultListView = null;
    target.mAddMe = null;
  }
}
