/*
 * Binds an MIABEmptyPage to its views. inject first runs the AbstractEmptyPage binder for the base
 * class's views, then sends taps on the custom button to target.onClick(). reset only passes the
 * target back to that binder's unbind.
 */
package com.quarenor.ui.empty.pages;

import android.view.View;

import butterknife.ButterKnife;

import com.quarenor.R;

public class MIABEmptyPage$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.quarenor.ui.empty.pages.MIABEmptyPage target, Object source) {
    new AbstractEmptyPage$$ViewBinder<com.quarenor.ui.empty.pages.MIABEmptyPage>().bind(finder, target, source);
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.custom_aep_button, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
  }
  public static void reset(com.quarenor.ui.empty.pages.MIABEmptyPage target) {
    new AbstractEmptyPage$$ViewBinder<com.quarenor.ui.empty.pages.MIABEmptyPage>().unbind(target);
  }
}
