/*
 * Shows a swipeable row of BillingPage views whose background follows the current page. Every
 * constructor calls inflate, which binds the pager, gives it an adapter over the page list and
 * attaches the indicator, which also receives this class as its page change listener. A build
 * method then replaces the page list and hands it to the adapter, and onPageScrolled reads the
 * same list to fade the background and tint the indicator. mCurrentPagePosition is shared by both
 * paths and must stay a valid index into the current list.
 */
package com.quarenor.ui.billing;

import android.content.Context;
import android.graphics.Color;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.quarenor.R;
import com.quarenor.model.constant.SupportedProduct;
import com.quarenor.model.data.Product;
import com.quarenor.model.data.Rule;
import com.quarenor.model.data.UnlimitedTrigger;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.custom.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PaymentCarousel extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Starts empty so the adapter made in inflate has a list; the build methods replace this
     * reference, so a new list reaches the pager only through mPageAdapter.swap.
     */
    private List<BillingPage> mBillingPages = new ArrayList<BillingPage>();
    private BillingPageAdapter mPageAdapter;

    private int mCurrentPagePosition;
    @Bind(R.id.pager) ViewPager mPager;
    @Bind(R.id.pager_indicator) CirclePageIndicator mIndicator;

    public PaymentCarousel(Context context) {
        super(context);
        inflate();
    }

    public PaymentCarousel(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate();
    }

    public PaymentCarousel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate();
    }

    public void inflate() {
        View.inflate(getContext(), R.layout.gui_payment_carrousel, this);
        ButterKnife.bind(this);

        mPageAdapter = new BillingPageAdapter(mBillingPages);
        mPager.setAdapter(mPageAdapter);

        mIndicator.setViewPager(mPager);
        mIndicator.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // position is the first page currently shown, so this runs when a different page takes
        // that place; moving from page 0 to 1 animates from page 0's color to page 1's and stores
        // 1.
        if (position != mCurrentPagePosition) {
            // ObjectAnimator drives this view's setBackgroundColor by property name, and
            // ArgbEvaluator blends each color channel instead of stepping through raw int values.
            ValueAnimator animation = ObjectAnimator.ofInt(PaymentCarousel.this, "backgroundColor",
                    mBillingPages.get(mCurrentPagePosition).getBackgroundColor(),
                    mBillingPages.get(position).getBackgroundColor()
            );
            animation.setDuration(300);
            animation.setEvaluator(new ArgbEvaluator());
            animation.start();
            mCurrentPagePosition = position;
        }

        // Reapplied on every scroll callback: the dot for position is filled with that page's
        // getDarkCoin shade, the others white.
        mIndicator.setCurrentPageFillColor(mBillingPages.get(position).getDarkCoin());
        mIndicator.setOtherPageFillColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * When the purchased id is nonzero its page comes first; then each showInCarroussel product
     * follows in enum order, skipping that id so it appears once. With carousel products A, B, C
     * and B purchased, pages are B, A, C.
     */
    public void buildProductPages(Product mProduct) {
        List<BillingPage> pages = new ArrayList<BillingPage>();

        // build the first page
        if (mProduct.getId() != 0) {
            SupportedProduct product = SupportedProduct.getById(mProduct.getId());
            pages.add(new BillingPage(getContext(),
                            getResources().getColor(product.getPaywallColorRes()),
                            product.getPaywallIconRes(),
                            Sentence.get(product.getPaywallTitleRes()),
                            Sentence.get(product.getPaywallBodyRes())
                    )
            );
        }

        // Add the other pages to the pagers backing list
        for (SupportedProduct product : SupportedProduct.values()) {
            if (product.showInCarroussel()) {
                if (mProduct.getId() != product.getId()) {
                    pages.add(new BillingPage(getContext(),
                                    getResources().getColor(product.getPaywallColorRes()),
                                    product.getPaywallIconRes(),
                                    Sentence.get(product.getPaywallTitleRes()),
                                    Sentence.get(product.getPaywallBodyRes())
                            )
                    );
                }
            }
        }

        mBillingPages = pages;
        mPageAdapter.swap(mBillingPages);
        // Set directly rather than animated, from the page at the stored position, so the new list
        // must hold that index.
        setBackgroundColor(mBillingPages.get(mCurrentPagePosition).getBackgroundColor());
    }

    public void buildUnlimitedTriggerPages(UnlimitedTrigger unlimitedTrigger) {
        List<BillingPage> pages = new ArrayList<BillingPage>();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse; titles
        // and bodies go in as given, without a Sentence lookup.
        for (Rule.Carousel carousel : unlimitedTrigger.getCarousel()) {
            pages.add(new BillingPage(getContext(),
                    Color.parseColor(carousel.getColor()),
                    carousel.getDrawable(),
                    carousel.getTitle(),
                    carousel.getBody()
            ));
        }

        mBillingPages = pages;
        mPageAdapter.swap(mBillingPages);
        setBackgroundColor(mBillingPages.get(mCurrentPagePosition).getBackgroundColor());
    }
}
