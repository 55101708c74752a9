/*
 * Binds the four views of an ExpireView into its fields. The yes and no buttons each get their own
 * debouncing listener, which calls onClickYes or onClickNo. unbind nulls all four fields.
 */
package com.quarenor.ui.smartmatch;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ExpireView$$ViewBinder<T extends com.quarenor.ui.smartmatch.ExpireView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558770, "field 'mExpireTime'");
    target.mExpireTime = finder.castView(view, 2131558770, "field 'mExpireTime'");
    view = finder.findRequiredView(source, 2131558771, "field 'mExpireSubtitle'");
    target.mExpireSubtitle = finder.castView(view, 2131558771, "field 'mExpireSubtitle'");
    // Each button gets its own listener, attached while view still holds that button's lookup. A
    // burst of quick taps therefore posts only one answer.
    view = finder.findRequiredView(source, 2131558772, "field 'mYes' and method 'onClickYes'");
    target.mYes = finder.castView(view, 2131558772, "field 'mYes'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickYes();
        }
      });
    view = finder.findRequiredView(source, 2131558773, "field 'mNo' and method 'onClickNo'");
    target.mNo = finder.castView(view, 2131558773, "field 'mNo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickNo();
        }
      });
  }

  /**
   * Only the field references are cleared; the listeners stay on the buttons.
   */
  @Override public void unbind(T target) {
    target.mExpireTime = null;
    target.mExpireSubtitle = null;
    target.mYes = null;
    target.mNo = null;
  }
}
