/*
 * Binds AccountSettingsFragment's view fields to views in the inflated layout and sends clicks on
 * six of them to the fragment's handlers. bind looks up each required view by id and casts it to
 * the field's type. For each clickable row it also attaches a listener that calls the matching
 * method. unbind sets every bound field back to null.
 */
package com.quarenor.ui.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.ui.custom.input.InputSelector;

public class AccountSettingsFragment$$ViewBinder<T extends com.quarenor.ui.settings.AccountSettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this field and method if the id is not in the
    // layout, rather than leaving the field null.
    view = finder.findRequiredView(source, 2131558946, "field 'mStatus' and method 'onStatusClick'");
    target.mStatus = (InputSelector) finder.castView(view, 2131558946, "field 'mStatus'");
    // DebouncingOnClickListener ignores further clicks until its reset has been posted on the main
    // thread, so a quick double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onStatusClick();
      }
    });
    view = finder.findRequiredView(source, 2131558948, "field 'mUnlimited' and method 'onUnlimitedClick'");
    target.mUnlimited = (InputSelector) finder.castView(view, 2131558948, "field 'mUnlimited'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onUnlimitedClick();
      }
    });
    view = finder.findRequiredView(source, 2131558949, "field 'mCredits' and method 'onCreditClick'");
    target.mCredits = (InputSelector) finder.castView(view, 2131558949, "field 'mCredits'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCreditClick();
      }
    });
    view = finder.findRequiredView(source, 2131558950, "field 'mAutoRenew' and method 'onAutoRenewClick'");
    target.mAutoRenew = (InputSelector) finder.castView(view, 2131558950, "field 'mAutoRenew'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onAutoRenewClick();
      }
    });
    view = finder.findRequiredView(source, 2131558952, "field 'mPrivateList' and method 'onClickPrivateList'");
    target.mPrivateList = (InputSelector) finder.castView(view, 2131558952, "field 'mPrivateList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickPrivateList();
      }
    });
    view = finder.findRequiredView(source, 2131558953, "field 'mBlockedList' and method 'onClickBlockList'");
    target.mBlockedList = (InputSelector) finder.castView(view, 2131558953, "field 'mBlockedList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickBlockList();
      }
    });
    // The header and the recurring-products container are bound without any click handler.
    view = finder.findRequiredView(source, 2131558947, "field 'mUnlimitedHeader'");
    target.mUnlimitedHeader = (TextView) finder.castView(view, 2131558947, "field 'mUnlimitedHeader'");
    view = finder.findRequiredView(source, 2131558951, "field 'mRecurringProducts'");
    target.mRecurringProducts = (LinearLayout) finder.castView(view, 2131558951, "field 'mRecurringProducts'");
  }

  /**
   * Clearing the fields drops the fragment's references to the old views. The listeners set in
   * bind stay attached to those views.
   */
  @Override public void unbind(T target) {
    target.mStatus = null;
    target.mUnlimited = null;
    target.mCredits = null;
    target.mAutoRenew = null;
    target.mPrivateList = null;
    target.mBlockedList = null;
    target.mUnlimitedHeader = null;
    target.mRecurringProducts = null;
  }
}
