/*
 * Routes taps on the shared empty-page button to WhoLikesMeEmptyPage.onClick, after the parent
 * binder has assigned the inherited fields.
 */
package com.quarenor.ui.empty.pages;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class WhoLikesMeEmptyPage$$ViewBinder<T extends WhoLikesMeEmptyPage> extends AbstractEmptyPage$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, 2131558721, "method 'onClick'");
    // The debouncing listener drops taps that arrive in quick succession, so one burst of taps
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
