/*
 * Finds each of the ten views used by UpSellActivity's two layouts by id, stores them in the
 * activity's fields, and attaches click handlers to the four buttons; unbind clears the same ten
 * fields. Every lookup is optional because the activity inflates either the splash layout or the
 * list layout, so the other layout's fields stay null and their listeners are skipped. bind has to
 * run after setContentView, and each field name used here must match a field in the activity.
 */
package com.quarenor.ui.activities.payments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.R;
import com.quarenor.ui.custom.ProgressButton;

public class UpSellActivity$$ViewBinder<T extends UpSellActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Optional lookup returns null rather than failing when the id is absent from the inflated
    // layout.
    view = finder.findOptionalView(source, R.id.activity_addon_splash_image, null);
    target.addonSplashImage = finder.castView(view, R.id.activity_addon_splash_image, "field 'addonSplashImage'");
    view = finder.findOptionalView(source, R.id.activity_addon_splash_title, null);
    target.addonSplashTitle = finder.castView(view, R.id.activity_addon_splash_title, "field 'addonSplashTitle'");
    view = finder.findOptionalView(source, R.id.activity_addon_splash_body, null);
    target.addonSplashBody = finder.castView(view, R.id.activity_addon_splash_body, "field 'addonSplashBody'");
    view = finder.findOptionalView(source, R.id.activity_addon_splash_buy, null);
    target.addonSplashPurchaseButton = finder.castView(view, R.id.activity_addon_splash_buy, "field 'addonSplashPurchaseButton'");
    // The listener is attached only when the button exists; DebouncingOnClickListener suppresses
    // rapid repeated taps, so a double tap does not call onClickBuyOnSplash twice in a row.
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickBuyOnSplash();
        }
      });
    }
    // The cancel buttons in both layouts lead to the same finish-with-cancel path in the activity.
    view = finder.findOptionalView(source, R.id.activity_addon_splash_cancel, null);
    target.addonSplashCancelButton = finder.castView(view, R.id.activity_addon_splash_cancel, "field 'addonSplashCancelButton'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickSplashCancel();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.activity_addon_list_title, null);
    target.addonListTitle = finder.castView(view, R.id.activity_addon_list_title, "field 'addonListTitle'");
    view = finder.findOptionalView(source, R.id.activity_addon_list_body, null);
    target.addonListBody = finder.castView(view, R.id.activity_addon_list_body, "field 'addonListBody'");
    // This buy button starts the alias payment flow rather than the Google Play flow used by the
    // splash button.
    view = finder.findOptionalView(source, R.id.activity_addon_list_buy, null);
    target.addonListPurchaseButton = finder.castView(view, R.id.activity_addon_list_buy, "field 'addonListPurchaseButton'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickBuyOnList();
        }
      });
    }
    view = finder.findOptionalView(source, R.id.activity_addon_list_cancel, null);
    target.addonListCancelButton = finder.castView(view, R.id.activity_addon_list_cancel, "field 'addonListCancelButton'");
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClickListCancel();
        }
      });
    }
    // The list container has no listener here; its rows get listeners from the activity when they
    // are built.
    view = finder.findOptionalView(source, R.id.activity_addon_list_items, null);
    target.addonListItems = finder.castView(view, R.id.activity_addon_list_items, "field 'addonListItems'");
  }

  /**
   * Nulls exactly the fields bind set, so the activity keeps no view references after unbinding;
   * listeners remain on the views themselves.
   */
  @Override public void unbind(T target) {
    target.addonSplashImage = null;
    target.addonSplashTitle = null;
    target.addonSplashBody = null;
    target.addonSplashPurchaseButton = null;
    target.addonSplashCancelButton = null;
    target.addonListTitle = null;
    target.addonListBody = null;
    target.addonListPurchaseButton = null;
    target.addonListCancelButton = null;
    target.addonListItems = null;
  }
}
