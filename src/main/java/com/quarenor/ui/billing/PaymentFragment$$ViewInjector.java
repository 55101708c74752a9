/*
 * Binds the views of PaymentFragment's inflated layout to its fields and wires its two click
 * handlers, and reset clears those same fields. inject looks up each id through the ButterKnife
 * Finder, which throws when a required view is missing. It casts each view to the field's declared
 * type and assigns it. The terms text and the pay-now button also get listeners that forward
 * clicks to onClickTermsConditions and onClickPayNow. PaymentFragment calls inject from
 * onCreateView with the inflated root as the source, so every field is set before
 * onViewStateRestored reads it.
 */
package com.quarenor.ui.billing;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.linearlistview.LinearListView;
import com.quarenor.R;
import com.quarenor.ui.custom.CirclePageIndicator;
import com.quarenor.ui.custom.MultiStateView;

public class PaymentFragment$$ViewInjector {
    /**
     * With Finder.VIEW the source is the inflated root view. The string argument only names the
     * field and method in the error raised when an id is not found.
     */
    public static void inject(final ButterKnife.Finder finder, final PaymentFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_pricepoint_carousel_filler, "field 'mPagerFiller'");
        // Each cast must match the widget type declared in the layout, otherwise binding fails
        // with a ClassCastException instead of a missing-view error.
        target.mPagerFiller = (ViewGroup) view;
        view = finder.findRequiredView(source, R.id.fragment_pricepoint_carousel_pager, "field 'mPager'");
        target.mPager = (ViewPager) view;
        view = finder.findRequiredView(source, R.id.fragment_pricepoint_carousel_pager_indicator, "field 'mIndicator'");
        target.mIndicator = (CirclePageIndicator) view;
        view = finder.findRequiredView(source, R.id.state, "field 'mStateView'");
        target.mStateView = (MultiStateView) view;
        view = finder.findRequiredView(source, R.id.fragment_provider_container, "field 'mProviderListContainer'");
        target.mProviderListContainer = (LinearListView) view;
        view = finder.findRequiredView(source, R.id.fragment_pricepoint_container, "field 'mPricePointListContainer'");
        target.mPricePointListContainer = (LinearListView) view;
        view = finder.findRequiredView(source, R.id.fragment_pricepoint_carousel_terms_details, "field 'mCreditsTerms' and method 'onClickTermsConditions'");
        target.mCreditsTerms = (TextView) view;
        // The anonymous listener captures target, which is why the parameter is final. The clicked
        // view p0 is ignored, and the handler is called with no arguments.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.onClickTermsConditions();
                    }
                });
        view = finder.findRequiredView(source, R.id.fragment_pricepoint_promo_disclaimer, "field 'mPromoDisclaimer'");
        target.mPromoDisclaimer = (TextView) view;
        view = finder.findRequiredView(source, R.id.fragment_pricepoint_carousel_paynow_frame, "field 'mPayNowFrame'");
        target.mPayNowFrame = (ViewGroup) view;
        // This button is the only click path to onClickPayNow from the layout. The fragment also
        // calls that method directly when the selected provider offers a single price point.
        view = finder.findRequiredView(source, R.id.fragment_pricepoint_carousel_button_paynow, "field 'mPayNow' and method 'onClickPayNow'");
        target.mPayNow = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View p0) {
                        target.onClickPayNow();
                    }
                });
        // Binding order does not matter, since each lookup is independent and only writes its own
        // field.
        view = finder.findRequiredView(source, R.id.fragment_payment_content, "field 'mPaymentContent'");
        target.mPaymentContent = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.fragment_payment_pricepoints_content, "field 'mPricePointsContent'");
        target.mPricePointsContent = (ViewGroup) view;
        view = finder.findRequiredView(source, R.id.fragment_payment_provider_content, "field 'mProviderContent'");
        target.mProviderContent = (ViewGroup) view;
        view = finder.findRequiredView(source, R.id.fragment_pricepoint_carousel_scrollview, "field 'mScrollView'");
        target.mScrollView = (ScrollView) view;
        view = finder.findRequiredView(source, R.id.fragment_carousel_provider_header, "field 'mProviderHeader'");
        target.mProviderHeader = (TextView) view;
        view = finder.findRequiredView(source, R.id.fragment_carousel_pricepoint_header, "field 'mPricepointHeader'");
        target.mPricepointHeader = (TextView) view;
    }

    /**
     * Nulls the same sixteen fields that inject assigns. The click listeners stay attached to the
     * views, and any fragment method that reads these fields after reset gets null.
     */
    public static void reset(PaymentFragment target) {
        target.mPagerFiller = null;
        target.mPager = null;
        target.mIndicator = null;
        target.mStateView = null;
        target.mProviderListContainer = null;
        target.mPricePointListContainer = null;
        target.mCreditsTerms = null;
        target.mPromoDisclaimer = null;
        target.mPayNowFrame = null;
        target.mPayNow = null;
        target.mPaymentContent = null;
        target.mPricePointsContent = null;
        target.mProviderContent = null;
        target.mScrollView = null;
        target.mProviderHeader = null;
        target.mPricepointHeader = null;
    }
}
