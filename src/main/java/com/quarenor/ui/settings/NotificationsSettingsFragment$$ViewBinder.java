/*
 * Connects a NotificationsSettingsFragment to its layout through ButterKnife: bind fetches five
 * views by numeric id, assigns them to the push, like, match, message and visit selector fields,
 * and gives each a click listener that calls the fragment's matching handler. unbind sets the same
 * five fields back to null, so any use of them afterwards meets null.
 */
package com.quarenor.ui.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.ui.custom.input.InputSelector;

public class NotificationsSettingsFragment$$ViewBinder<T extends NotificationsSettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup fails with the quoted field and method description if the view is missing, and
    // castView fails with the field description if the view is not of the field's type.
    view = finder.findRequiredView(source, 2131558958, "field 'mPushNotification' and method 'onPushClick'");
    target.mPushNotification = finder.castView(view, 2131558958, "field 'mPushNotification'");
    // The debouncing listener drops a click that follows right after another, so a quick double
    // tap calls the handler once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onPushClick();
      }
    });
    view = finder.findRequiredView(source, 2131558959, "field 'mLikeNotification' and method 'onLikeClick'");
    target.mLikeNotification = finder.castView(view, 2131558959, "field 'mLikeNotification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onLikeClick();
      }
    });
    view = finder.findRequiredView(source, 2131558961, "field 'mMatchNotification' and method 'onMatchClick'");
    target.mMatchNotification = finder.castView(view, 2131558961, "field 'mMatchNotification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onMatchClick();
      }
    });
    view = finder.findRequiredView(source, 2131558962, "field 'mMessageNotification' and method 'onMessageClick'");
    target.mMessageNotification = finder.castView(view, 2131558962, "field 'mMessageNotification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onMessageClick();
      }
    });
    view = finder.findRequiredView(source, 2131558960, "field 'mVisitNotification' and method 'onVisitClick'");
    target.mVisitNotification = finder.castView(view, 2131558960, "field 'mVisitNotification'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onVisitClick();
      }
    });
  }

  /**
   * Only the fragment's references are cleared; the listeners added in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mPushNotification = null;
    target.mLikeNotification = null;
    target.mMatchNotification = null;
    target.mMessageNotification = null;
    target.mVisitNotification = null;
  }
}
