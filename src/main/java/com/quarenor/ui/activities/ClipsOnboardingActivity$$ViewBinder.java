/*
 * Binds ClipsOnboardingActivity's view pager, page indicator and continue button from the given
 * source, and routes continue clicks to onClickContinue. unbind clears the three fields again.
 */
package com.quarenor.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quarenor.R;

public class ClipsOnboardingActivity$$ViewBinder<T extends ClipsOnboardingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent, so the layout
    // must contain all three views.
    view = finder.findRequiredView(source, R.id.onboarding_viewpager, "field 'onboardingViewpager'");
    target.onboardingViewpager = finder.castView(view, R.id.onboarding_viewpager, "field 'onboardingViewpager'");
    view = finder.findRequiredView(source, R.id.onboarding_indicator, "field 'onboardingIndicator'");
    target.onboardingIndicator = finder.castView(view, R.id.onboarding_indicator, "field 'onboardingIndicator'");
    view = finder.findRequiredView(source, R.id.onboarding_continue, "field 'onboardingContinue' and method 'onClickContinue'");
    target.onboardingContinue = finder.castView(view, R.id.onboarding_continue, "field 'onboardingContinue'");
    // DebouncingOnClickListener drops clicks that arrive right after a previous one, so a double
    // tap cannot advance two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickContinue();
      }
    });
  }

  /**
   * Nulling the fields drops the view references; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.onboardingViewpager = null;
    target.onboardingIndicator = null;
    target.onboardingContinue = null;
  }
}
