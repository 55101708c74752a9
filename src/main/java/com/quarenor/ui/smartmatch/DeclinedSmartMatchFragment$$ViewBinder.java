/*
 * Looks up each view that DeclinedSmartMatchFragment needs in the given source and casts it into
 * the matching field of the target. It also gives the goto button a click listener that calls
 * onClickDeclindedGoto. unbind clears the same six fields again.
 */
package com.quarenor.ui.smartmatch;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class DeclinedSmartMatchFragment$$ViewBinder<T extends com.quarenor.ui.smartmatch.DeclinedSmartMatchFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Butterknife's findRequiredView throws when the view is absent, and the description string lets
   * that error name the field. The local view only holds the latest lookup and is overwritten by
   * the next one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558971, "field 'mDeclinedFrame'");
    target.mDeclinedFrame = finder.castView(view, 2131558971, "field 'mDeclinedFrame'");
    view = finder.findRequiredView(source, 2131558973, "field 'mDeclinedTitle'");
    target.mDeclinedTitle = finder.castView(view, 2131558973, "field 'mDeclinedTitle'");
    view = finder.findRequiredView(source, 2131558972, "field 'mDeclinedAvatar'");
    target.mDeclinedAvatar = finder.castView(view, 2131558972, "field 'mDeclinedAvatar'");
    view = finder.findRequiredView(source, 2131558974, "field 'mDeclinedNextTitle'");
    target.mDeclinedNextTitle = finder.castView(view, 2131558974, "field 'mDeclinedNextTitle'");
    view = finder.findRequiredView(source, 2131558975, "field 'mDeclinedNextText'");
    target.mDeclinedNextText = finder.castView(view, 2131558975, "field 'mDeclinedNextText'");
    view = finder.findRequiredView(source, 2131558976, "field 'mDeclinedGoto' and method 'onClickDeclindedGoto'");
    target.mDeclinedGoto = finder.castView(view, 2131558976, "field 'mDeclinedGoto'");
    // The listener goes on view, which at this point still holds the goto button's lookup.
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a burst of
    // taps runs onClickDeclindedGoto once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickDeclindedGoto();
        }
      });
  }

  /**
   * Nulling the fields drops the target's references to the views. The click listener set in bind
   * is not removed here.
   */
  @Override public void unbind(T target) {
    target.mDeclinedFrame = null;
    target.mDeclinedTitle = null;
    target.mDeclinedAvatar = null;
    target.mDeclinedNextTitle = null;
    target.mDeclinedNextText = null;
    target.mDeclinedGoto = null;
  }
}
