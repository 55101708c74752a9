/*
 * Assigns AdvancedFiltedSelectedItem's title, subtitle and divider fields to views by id. It also
 * wires the delete view to onClickDelete and the edit layout to onClickChange through debouncing
 * click listeners. Every lookup is required, so the layout must contain all five ids. unbind
 * clears only the three fields and leaves the click listeners on their views.
 */
package com.quarenor.ui.searchfilter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.R;

public class AdvancedFiltedSelectedItem$$ViewBinder<T extends AdvancedFiltedSelectedItem> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.<TextView>castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.subtitle, "field 'mSubTitle'");
    target.mSubTitle = finder.<TextView>castView(view, R.id.subtitle, "field 'mSubTitle'");
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.delete, "method 'onClickDelete'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap posts a single bus
    // event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickDelete();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_layout, "method 'onClickChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickChange();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitle = null;
    target.mSubTitle = null;
    target.mDivider = null;
  }
}
