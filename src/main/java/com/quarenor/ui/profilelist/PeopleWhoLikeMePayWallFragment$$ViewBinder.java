/*
 * Binds the paywall fragment's header texts, premium button, play-games text and view pager to
 * their layout ids, all of them required. It also routes clicks on the button and on the
 * play-games text to onClickPaywall and onClickPlayGames. Unbind nulls each field but leaves the
 * click listeners on the views.
 */
package com.quarenor.ui.profilelist;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.R;

public class PeopleWhoLikeMePayWallFragment$$ViewBinder<T extends PeopleWhoLikeMePayWallFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The target is final because the anonymous click listeners capture it and call back into it
   * later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.wholikesmepaywall_header, "field 'paywallHeader'");
    target.paywallHeader = finder.castView(view, R.id.wholikesmepaywall_header, "field 'paywallHeader'");
    view = finder.findRequiredView(source, R.id.wholikesmepaywall_subheader, "field 'paywallSubHeader'");
    target.paywallSubHeader = finder.castView(view, R.id.wholikesmepaywall_subheader, "field 'paywallSubHeader'");
    // The description names both the field and the method, so a missing view reports everything
    // that depends on it.
    view = finder.findRequiredView(source, R.id.wholikesmepaywall_button, "field 'paywallPremiumbutton' and method 'onClickPaywall'");
    target.paywallPremiumbutton = finder.castView(view, R.id.wholikesmepaywall_button, "field 'paywallPremiumbutton'");
    // DebouncingOnClickListener ignores a click that arrives right after another, so a double tap
    // starts the paywall action only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickPaywall();
      }
    });
    view = finder.findRequiredView(source, R.id.wholikesmepaywall_playgames, "field 'paywallPlaydiscover' and method 'onClickPlayGames'");
    target.paywallPlaydiscover = finder.castView(view, R.id.wholikesmepaywall_playgames, "field 'paywallPlaydiscover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClickPlayGames();
      }
    });
    // The pager is bound without a listener; the fragment attaches its own page and touch
    // listeners.
    view = finder.findRequiredView(source, R.id.wholikesmepaywall_viewpager, "field 'paywallViewpager'");
    target.paywallViewpager = finder.castView(view, R.id.wholikesmepaywall_viewpager, "field 'paywallViewpager'");
  }

  @Override public void unbind(T target) {
    target.paywallHeader = null;
    target.paywallSubHeader = null;
    target.paywallPremiumbutton = null;
    target.paywallPlaydiscover = null;
    target.paywallViewpager = null;
  }
}
