/*
 * Looks up the pager and its page indicator in a PaymentCarousel's layout and stores them in the
 * carousel's fields; unbind sets both fields back to null.
 */
package com.quarenor.ui.billing;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.ui.custom.CirclePageIndicator;

public class PaymentCarousel$$ViewBinder<T extends PaymentCarousel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.mPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.pager, "field 'mPager'"), R.id.pager, "field 'mPager'");
    // The view under pager_indicator must be a CirclePageIndicator, or castView fails naming
    // mIndicator.
    target.mIndicator = (CirclePageIndicator) finder.castView((View) finder.findRequiredView(source, R.id.pager_indicator, "field 'mIndicator'"), R.id.pager_indicator, "field 'mIndicator'");
  }

  @Override public void unbind(T target) {
    target.mPager = null;
    target.mIndicator = null;
  }
}
