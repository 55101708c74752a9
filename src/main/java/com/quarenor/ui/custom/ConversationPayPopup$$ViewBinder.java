/*
 * Looks up the four views of a ConversationPayPopup inside the given source by resource id, casts
 * each into the popup's field, and wires the two buttons to the popup's click handlers; unbind
 * sets all four fields back to null. findRequiredView fails when an id is missing from the
 * inflated layout, and the quoted description names the field in that failure, so the layout must
 * hold every id used here.
 */
package com.quarenor.ui.custom;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.R;

public class ConversationPayPopup$$ViewBinder<T extends ConversationPayPopup> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.conversation_paywall_unlimited_notmatched_title, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.conversation_paywall_unlimited_notmatched_title, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.conversation_paywall_unlimited_notmatched_subtitle, "field 'mSubheader'");
    target.mSubheader = finder.castView(view, R.id.conversation_paywall_unlimited_notmatched_subtitle, "field 'mSubheader'");
    view = finder.findRequiredView(source, R.id.conversation_paywall_see_premium_offers, "field 'mUnlimited' and method 'onClickUnlimited'");
    target.mUnlimited = finder.castView(view, R.id.conversation_paywall_see_premium_offers, "field 'mUnlimited'");
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so a rapid
    // double tap reaches onClickUnlimited only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickUnlimited();
      }
    });
    view = finder.findRequiredView(source, R.id.conversation_paywall_unlock_like, "field 'mUnlock' and method 'onClickUnlock'");
    target.mUnlock = finder.castView(view, R.id.conversation_paywall_unlock_like, "field 'mUnlock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickUnlock();
      }
    });
  }

  /**
   * After this runs the four fields are null, so any popup method that touches them must not run
   * until the popup is bound again.
   */
  @Override public void unbind(T target) {
    target.mHeader = null;
    target.mSubheader = null;
    target.mUnlimited = null;
    target.mUnlock = null;
  }
}
