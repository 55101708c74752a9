/*
 * Lets the user choose a payment provider and one of its price points, for either a credit product
 * or an unlimited trigger, and then posts that choice on the component bus. On first creation it
 * sends a credit or diamond price point request. A CommFinishedEvent with the same request id
 * stores the list and calls showLoadedPricepoints, which fills the provider list and may
 * auto-select a provider. A matching CommErrorEvent or an empty list instead finishes the activity
 * with result code 79847. onViewStateRestored builds the colored header carousel and wires the
 * listeners, and taps flow through onItemClick to selectProvider, selectPricePoint and finally
 * onClickPayNow.
 */
package com.quarenor.ui.billing;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.linearlistview.LinearListView;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.constant.SupportedProduct;
import com.quarenor.model.data.CreditPricePoint;
import com.quarenor.model.data.DiamondPricePoint;
import com.quarenor.model.data.PaymentProviderData;
import com.quarenor.model.data.PaymentSelection;
import com.quarenor.model.data.PricePoint;
import com.quarenor.model.data.Product;
import com.quarenor.model.data.Rule;
import com.quarenor.model.data.UnlimitedTrigger;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetCreditPricePointsRequest;
import com.quarenor.system.api.request.GetDiamondPricePointsRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.PaymentProviderAdapter;
import com.quarenor.ui.adapter.PricePointAdapter;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.CirclePageIndicator;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Threading;
import com.quarenor.util.UIUtil;

import icepick.Icicle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a ViewPager containing all available {@link com.quarenor.model.data.PaymentProvider}s and when selected, all accompanying
 * {@link com.quarenor.model.data.PricePoint}s
 *
 * You can either supply a {@link com.quarenor.model.data.Product} <b>or</b> a {@link com.quarenor.model.data.UnlimitedTrigger}
 * to instantiate correctly
 */
public class PaymentFragment extends TwooFragment implements ViewPager.OnPageChangeListener, LinearListView.OnItemClickListener {
    @InjectView(R.id.fragment_pricepoint_carousel_filler) ViewGroup mPagerFiller;
    @InjectView(R.id.fragment_pricepoint_carousel_pager) ViewPager mPager;
    @InjectView(R.id.fragment_pricepoint_carousel_pager_indicator) CirclePageIndicator mIndicator;
    @InjectView(R.id.state) MultiStateView mStateView;
    @InjectView(R.id.fragment_provider_container) LinearListView mProviderListContainer;
    @InjectView(R.id.fragment_pricepoint_container) LinearListView mPricePointListContainer;
    @InjectView(R.id.fragment_pricepoint_carousel_terms_details) TextView mCreditsTerms;
    @InjectView(R.id.fragment_pricepoint_promo_disclaimer) TextView mPromoDisclaimer;
    @InjectView(R.id.fragment_pricepoint_carousel_paynow_frame) ViewGroup mPayNowFrame;
    @InjectView(R.id.fragment_pricepoint_carousel_button_paynow) Button mPayNow;
    @InjectView(R.id.fragment_payment_content) LinearLayout mPaymentContent;
    @InjectView(R.id.fragment_payment_pricepoints_content) ViewGroup mPricePointsContent;
    @InjectView(R.id.fragment_payment_provider_content) ViewGroup mProviderContent;
    @InjectView(R.id.fragment_pricepoint_carousel_scrollview) ScrollView mScrollView;
    @InjectView(R.id.fragment_carousel_provider_header) TextView mProviderHeader;
    @InjectView(R.id.fragment_carousel_pricepoint_header) TextView mPricepointHeader;

    @Icicle protected Product product;
    @Icicle protected UnlimitedTrigger unlimitedTrigger;
    /**
     * Stays null until the price point response arrives or state is restored. While it is null,
     * onViewStateRestored keeps the loading state.
     */
    @Icicle protected ArrayList<PaymentProviderData<PricePoint>> mPricepointList;
    /**
     * -1 means no provider is chosen yet. selectProvider sets it, and the terms link, pay now and
     * price point selection use it to index mPricepointList.
     */
    @Icicle protected int mSelectedProviderIndex              = -1;
    @Icicle protected int mSelectedPricePointIndex            = -1;
    /**
     * Holds the id returned by Requestor.send, so the bus handlers react only to the reply for
     * this request. A second send in requestPricePoints overwrites it.
     */
    private int mPricePointRequestId;

    private int mCurrentPagePosition;
    private PricePointAdapter mPricePointsListAdapter;
    private PaymentProviderAdapter mProviderListAdapter;
    private List<BillingPage> mBillingPages;
    private BillingPageAdapter mPageAdapter;

    /**
     * Either argument may be null. A non-null product selects the credit carousel.
     * requestPricePoints sends one request per non-null argument, so passing both sends two
     * requests and keeps only the second id.
     */
    public static PaymentFragment newInstance(Product product, UnlimitedTrigger unlimitedTrigger) {
        PaymentFragment frag = new PaymentFragment();
        frag.product = product;
        frag.unlimitedTrigger = unlimitedTrigger;
        return frag;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pricepoint_carousel, container, false);
        // Views must be bound here, because onViewStateRestored runs after this and reads them
        // directly.
        PaymentFragment$$ViewInjector.inject(ButterKnife.Finder.VIEW, this, view);
        return view;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetches only on a fresh start. After recreation the list and indices come from saved
        // state instead.
        if (savedInstanceState == null) {
            requestPricePoints();
        }
    }

    @Override public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // isLoading(false) already calls showLoadedPricepoints, so it is not called again below.
        isLoading(mPricepointList == null);

        // With no product, the unlimited carousel is built, so unlimitedTrigger must be non-null
        // in that case.
        if (product != null) {
            buildCreditPages();
        } else {
            buildUnlimitedPages();
        }

        mPageAdapter = new BillingPageAdapter(mBillingPages);
        mPager.setAdapter(mPageAdapter);
        // mBillingPages must be non-empty, because page 0 supplies the initial filler color.
        mPagerFiller.setBackgroundColor(mBillingPages.get(mCurrentPagePosition).getBackgroundColor());
        mIndicator.setViewPager(mPager);
        // Page callbacks are registered on the indicator, not on mPager, and they arrive in
        // onPageScrolled below.
        mIndicator.setOnPageChangeListener(this);

        // List adapter for pricepoints and credit providers
        mPricePointListContainer.setOnItemClickListener(this);
        // Both lists share onItemClick, which tells them apart by the parent passed in.
        mProviderListContainer.setOnItemClickListener(this);
    }

    @OnClick(R.id.fragment_pricepoint_carousel_terms_details) public void onClickTermsConditions() {
        try {
            String pricepoints                 = "";
            int indexInternalPromoId           = 0;

            // Joins the selected provider's price point ids with commas, so ids 11, 12 and 13 give
            // "11,12,13". indexInternalPromoId ends up holding the promo id of the last price
            // point only. A provider must already be selected, or get(-1) throws.
            for(int i = 0; i < mPricepointList.get(mSelectedProviderIndex).getPricepoints().size(); i++) {
                indexInternalPromoId = mPricepointList.get(mSelectedProviderIndex).getPricepoints().get(i).getInternalPromoId();
                pricepoints += mPricepointList.get(mSelectedProviderIndex).getPricepoints().get(i).getPricepointId();
                if (i + 1 < mPricepointList.get(mSelectedProviderIndex).getPricepoints().size()) {
                    pricepoints += ",";
                }
            }

            String TnCURL = getState().getConfiguration().getPaymentTermsURL();
            TnCURL = addQueryParameter(TnCURL, "pricepointids", pricepoints);
            if (product != null) {
                TnCURL = addQueryParameter(TnCURL, "type", "CREDITS");
            } else {
                TnCURL = addQueryParameter(TnCURL, "type", "UNLIMITED");
            }

            // The promo parameter is added only when that last promo id is positive. A value of 0
            // or less leaves it out.
            if(indexInternalPromoId > 0) {
                TnCURL = addQueryParameter(TnCURL, "internalPromoId", "" + indexInternalPromoId);
            }

            startActivity(IntentHelper.getIntentForTermsConditionsPricepoint(getActivity(), TnCURL));

        } catch (UnsupportedEncodingException e) {
            Timber.e(e);
        }
    }

    /**
     * Appends name=value with both parts URL-encoded. It uses '?' when the URL has no '?' yet and
     * '&' otherwise, and inserts the pair before any '#' fragment. For example, "/terms#top" with
     * type=CREDITS becomes "/terms?type=CREDITS#top", and a second call adds "&name=value" just
     * before "#top".
     */
    public String addQueryParameter(String originalURL, String name, String value) throws UnsupportedEncodingException {
        String finalURL;

        int qpos = originalURL.indexOf('?');
        int hpos = originalURL.indexOf('#');
        char sep = qpos==-1 ? '?' : '&';
        String seg = sep + URLEncoder.encode(name, "UTF-8") + '=' + URLEncoder.encode(value, "UTF-8");

        if (hpos == -1) {
            finalURL = originalURL + seg;
        } else {
            finalURL = originalURL.substring(0,hpos) + seg + originalURL.substring(hpos);
        }

        return finalURL;
    }

    /**
     * true shows the spinner and hides the pay-now frame. false shows content and runs
     * showLoadedPricepoints, which may finish the activity when the list is empty.
     */
    public void isLoading(boolean isLoading) {
        mStateView.setState(isLoading ? MultiStateView.ContentState.LOADING : MultiStateView.ContentState.CONTENT);
        UIUtil.switchVisibility(mPayNowFrame, !isLoading);

        if (! isLoading) {
            showLoadedPricepoints();
        }
    }

    /**
     * Clears the highlights in both lists and rebuilds the provider list from mPricepointList. The
     * pay-now frame, terms and price point section stay hidden until a provider is chosen.
     */
    private void showProviders() {
        unselectAll(mProviderListContainer);
        unselectAll(mPricePointListContainer);

        mProviderHeader.setText(Sentence.get(R.string.select_payment_method));
        mProviderListAdapter = new PaymentProviderAdapter(getActivity(), mPricepointList);
        mProviderListContainer.setAdapter(mProviderListAdapter);

        mPayNowFrame.setVisibility(View.GONE);
        mCreditsTerms.setVisibility(View.GONE);
        mPricePointsContent.setVisibility(View.GONE);
    }

    /**
     * A provider with more than one price point gets its list shown, the first point preselected
     * and pay now enabled. A provider with one or zero points skips the list and goes straight to
     * onClickPayNow. collapsable goes to switchVisibility unchanged in the first branch and
     * inverted in the second.
     */
    private void selectProvider(int position, boolean collapsable, boolean scrollDown) {
        mSelectedProviderIndex = position;
        PaymentProviderData<PricePoint> paymentprovider = mPricepointList.get(mSelectedProviderIndex);
        if(paymentprovider.getPricepoints().size() > 1) {
            mPricepointHeader.setText(Sentence.get(R.string.buy_credits_text));
            mPricePointsListAdapter = new PricePointAdapter(getActivity(), paymentprovider);
            mPricePointListContainer.setAdapter(mPricePointsListAdapter);

            mPayNowFrame.setVisibility(View.VISIBLE);
            mPayNow.setEnabled(false);
            mCreditsTerms.setVisibility(View.VISIBLE);
            mPricePointsContent.setVisibility(View.VISIBLE);

            // Highlights the first price point row and the chosen provider row, so the UI matches
            // the selectPricePoint(0) call that follows.
            mPricePointListContainer.getChildAt(0).setSelected(true);
            mProviderListContainer.getChildAt(mSelectedProviderIndex).setSelected(true);
            selectPricePoint(0, scrollDown);

            UIUtil.switchVisibility(mProviderContent, collapsable);
            UIUtil.switchVisibility(mProviderHeader, collapsable);
        } else {
            // Index 0 lets onClickPayNow take the only price point. With zero points, its get
            // throws, and onClickPayNow logs the IndexOutOfBoundsException.
            mSelectedPricePointIndex = 0;
            mPricePointListContainer.setAdapter(null);
            mPayNowFrame.setVisibility(View.GONE);
            mPayNow.setEnabled(false);
            mCreditsTerms.setVisibility(View.GONE);
            mPricePointsContent.setVisibility(View.GONE);

            UIUtil.switchVisibility(mProviderContent, collapsable ? false : true);
            onClickPayNow();
        }
    }

    /**
     * Refreshes the promo disclaimer for the chosen point and enables pay now. scrollDown is true
     * only for user taps, not for automatic selection.
     */
    private void selectPricePoint(int position,  boolean scrollDown) {
        mSelectedPricePointIndex = position;
        PaymentProviderData<PricePoint> paymentprovider = mPricepointList.get(mSelectedProviderIndex);
        PricePoint pricePoint = paymentprovider.getPricepoints().get(mSelectedPricePointIndex);

        // Check for topup disclaimer
        if(pricePoint instanceof CreditPricePoint) {
            CreditPricePoint creditPricePoint = (CreditPricePoint) pricePoint;

            // For credit points the disclaimer is visible when the point has a promo or supports
            // top-up.
            UIUtil.switchVisibility(mPromoDisclaimer, creditPricePoint.hasPromo() || creditPricePoint.isSupportsTopup());

            // Top-up with a promo shows the discount price, full price and the provider's top-up
            // cap. Top-up alone shows only the cap.
            if(creditPricePoint.isSupportsTopup() && creditPricePoint.hasPromo()) {
                Map<String, Object> replacermap = new HashMap<>();

                replacermap.put("discountPrice", creditPricePoint.getDiscountPrice());
                replacermap.put("fullPrice", creditPricePoint.getPrice());
                replacermap.put("credits", paymentprovider.getProvider().getTopupCap());

                mPromoDisclaimer.setText(Sentence.from(R.string.payment_promo_credits_topup_disclaimer).put(replacermap).format());
            } else if(creditPricePoint.isSupportsTopup()) {
                Map<String, Object> replacermap = new HashMap<>();
                replacermap.put("credits", paymentprovider.getProvider().getTopupCap());

                mPromoDisclaimer.setText(Sentence.from(R.string.payment_promo_credits_disclaimer).put(replacermap).format());
            }
        }

        // For diamond points the disclaimer appears only with a promo, and its text gives the
        // discount price, full price and package description.
        if(pricePoint instanceof DiamondPricePoint) {
            DiamondPricePoint diamondPricePoint = (DiamondPricePoint)pricePoint;

            UIUtil.switchVisibility(mPromoDisclaimer, diamondPricePoint.hasPromo());

            if(diamondPricePoint.hasPromo()) {
                Map<String, Object> replacermap = new HashMap<>();

                replacermap.put("discountPrice", diamondPricePoint.getDiscountPrice());
                replacermap.put("fullPrice", diamondPricePoint.getPrice());
                replacermap.put("frequency", diamondPricePoint.getPackageDescription());

                mPromoDisclaimer.setText(Sentence.from(R.string.payment_promo_unlimited_disclaimer).put(replacermap).format());
            }
        }

        mPayNow.setEnabled(true);
        if (scrollDown) {
            scrollDown();
        }
    }

    protected void scrollDown() {
        // Posts the scroll to the main thread with a 100 ms delay rather than scrolling
        // immediately.
        Threading.onMain(new Runnable() {
            @Override public void run() {
                mScrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 100);
    }

    private void requestPricePoints() {
        if(product != null) {
            // Requests credit price points for the product's credit amount. The reply is matched
            // by mPricePointRequestId in the bus handlers below.
            mPricePointRequestId = Requestor.send(getActivity(), new GetCreditPricePointsRequest(product.getCredits()));
        }

        if(unlimitedTrigger != null) {
            mPricePointRequestId = Requestor.send(getActivity(), new GetDiamondPricePointsRequest());
        }
    }

    /**
     * Posts the selection as CONTINUE when the provider has an alias and as CLICK otherwise. It
     * then leaves the view loading with pay now hidden until a later event changes the state.
     */
    @OnClick(R.id.fragment_pricepoint_carousel_button_paynow) protected void onClickPayNow() {
        PaymentProviderData<PricePoint> paymentprovider = mPricepointList.get(mSelectedProviderIndex);
        try {
            // If there is no price point at the selected index, get throws, and the catch logs the
            // provider identifier and user id instead of posting anything.
            PricePoint pricePoint = paymentprovider.getPricepoints().get(mSelectedPricePointIndex);
            PaymentSelection<PricePoint> paymentSelection = new PaymentSelection<>(paymentprovider.getProvider(), pricePoint);

            PaymentProviderData<PricePoint> paymentprovidercheck = mPricepointList.get(mSelectedProviderIndex);
            // Single-point providers reach this method straight from selectProvider, so their
            // leftover highlights are cleared here.
            if(paymentprovidercheck.getPricepoints().size() == 1) {
                // Clear the visual selection of provider and pricepoints
                unselectAll(mProviderListContainer);
                unselectAll(mPricePointListContainer);
            }
            if (paymentprovider.getHasAlias()) {
                Bus.COMPONENT.post(new ComponentEvent(PaymentFragment.class, ComponentEvent.Action.CONTINUE, paymentSelection));
            } else {
                Bus.COMPONENT.post(new ComponentEvent(PaymentFragment.class, ComponentEvent.Action.CLICK, paymentSelection));
            }

            mStateView.setState(MultiStateView.ContentState.LOADING);
            mPayNow.setEnabled(false);
            mPayNowFrame.setVisibility(View.GONE);
        } catch(IndexOutOfBoundsException iob) {
            Timber.e(new RuntimeException("Provider (" + paymentprovider.getProvider().getIdentifier() + ") has no price points. User (" + getState().getCurrentUser().getUserid() + ")"));
        }
    }

    @Override
    public void onItemClick(LinearListView parent, View view, int position, long id) {
        // Clears every row in the tapped list before highlighting the tapped row, so each list
        // keeps at most one selected row.
        unselectAll(parent);
        view.setSelected(true);

        if (parent.equals(mProviderListContainer)) {
            // A provider tap passes collapsable true and scrolls down. Any other tap comes from
            // the price point list.
            selectProvider(position, true, true);
        } else {
            selectPricePoint(position, true);
        }
    }

    public void unselectAll(LinearListView containerView) {
        int viewCount = containerView.getChildCount();

        for (int i = 0; i < viewCount; i++) {
            View child = containerView.getChildAt(i);

            // Null children are skipped rather than assumed present.
            if (child != null) {
                child.setSelected(false);
            }
        }
    }

    @Override
    public void registerToEventBus() {
        // The component bus delivers UPDATE requests, and the comm bus delivers the outcome of the
        // price point request.
        Bus.COMPONENT.register(this, ComponentEvent.class);
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMPONENT.unregister(this);
        Bus.COMM.unregister(this);
    }

    public void onEventMainThread(ComponentEvent event) {
        // Only UPDATE events addressed to this class trigger a refetch. The CONTINUE and CLICK
        // events this class posts are ignored here.
        if (event.componentClass.equals(PaymentFragment.class) && event.action.equals(ComponentEvent.Action.UPDATE)) {
            requestPricePoints();
        }
    }

    public void onEventMainThread(CommErrorEvent event) {
        // A failed price point request ends the screen the same way an empty list does. It returns
        // the product under RETURN_PROCESSED_PRODUCT with result code 79847.
        if (event.requestId == mPricePointRequestId) {
            Intent intent = new Intent();
            intent.putExtra("RETURN_PROCESSED_PRODUCT", product);
            getActivity().setResult(79847, intent);
            getActivity().finish();
        }
    }

    public void onEventMainThread(CommFinishedEvent event) {
        if (event.requestId == mPricePointRequestId) {
            mStateView.setState(MultiStateView.ContentState.CONTENT);
            // Replaces the list with the response's RETURN_PRICEPOINTS value, and
            // showLoadedPricepoints then chooses the provider again.
            mPricepointList = (ArrayList<PaymentProviderData<PricePoint>>) event.bundle.get("RETURN_PRICEPOINTS");
            showLoadedPricepoints();
        }
    }

    /**
     * Prepares the PaymentFragment for user interaction or closes it when no
     * price points were received. A provider with an alias (saved billing
     * information) is selected first; otherwise the first provider offering
     * more than one price point is selected.
     */
    private void showLoadedPricepoints() {
        if(mPricepointList == null || mPricepointList.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("RETURN_PROCESSED_PRODUCT", product);
            getActivity().setResult(79847, intent);
            getActivity().finish();
            return;
        }

        showProviders();

        // An aliased provider wins even when it has a single price point, and in that case
        // selectProvider goes straight on to pay now.
        for(int i = 0; i < mPricepointList.size(); i++) {
            if (mPricepointList.get(i).getHasAlias()) {
                selectProvider(i, false, false);
                return;
            }
        }

        // When no provider has an alias and none offers more than one point, nothing is selected
        // and the list waits for a tap.
        for(int i = 0; i < mPricepointList.size(); i++) {
            if(mPricepointList.get(i).getPricepoints().size() > 1) {
                selectProvider(i, true, false);
                return;
            }
        }
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // onPageScrolled reports the leftmost visible page. Swiping from page 0 to 1 keeps
        // position at 0 until the swipe settles, while swiping back from 1 to 0 reports 0
        // immediately. Each change animates the filler between the two page colors over 300 ms
        // using ARGB interpolation.
        if (position != mCurrentPagePosition) {
            ValueAnimator colorAnimation = ObjectAnimator.ofInt(mPagerFiller, "backgroundColor",
                    mBillingPages.get(mCurrentPagePosition).getBackgroundColor(),
                    mBillingPages.get(position).getBackgroundColor());
            colorAnimation.setDuration(300);
            colorAnimation.setEvaluator(new ArgbEvaluator());
            colorAnimation.start();
            mCurrentPagePosition = position;
        }
        // Runs on every scroll callback. The current page dot uses that page's dark color, and all
        // other dots are white.
        mIndicator.setCurrentPageFillColor(mBillingPages.get(position).getDarkCoin());
        mIndicator.setOtherPageFillColor(getResources().getColor(R.color.white));
    }

    @Override public void onPageSelected(int position) {

    }

    @Override public void onPageScrollStateChanged(int state) {

    }

    private void buildCreditPages() {
        mBillingPages = new ArrayList<>();

        // Build products according to carousel
        SupportedProduct supportedProduct;
        // A nonzero product id puts that product's page first. The loop below then adds every
        // carousel product except that one, so a matching product appears only once, in first
        // place.
        if(product.getId() != 0) {
            supportedProduct = SupportedProduct.getById(product.getId());

            mBillingPages.add(new BillingPage(getActivity(),
                    getResources().getColor(supportedProduct.getPaywallColorRes()),
                    supportedProduct.getPaywallIconRes(),
                    Sentence.get(supportedProduct.getPaywallTitleRes()),
                    Sentence.get(supportedProduct.getPaywallBodyRes())));
        }

        for (SupportedProduct item: SupportedProduct.values()) {
            if (item.showInCarroussel()) {
                if (product.getId() != item.getId()) {
                    mBillingPages.add(new BillingPage(getActivity(),
                            getResources().getColor(item.getPaywallColorRes()),
                            item.getPaywallIconRes(),
                            Sentence.get(item.getPaywallTitleRes()),
                            Sentence.get(item.getPaywallBodyRes())
                    ));
                }
            }
        }
    }

    private void buildUnlimitedPages() {
        mBillingPages = new ArrayList<>();

        // Adds one page per carousel entry. Color.parseColor throws IllegalArgumentException on a
        // color string it cannot parse.
        for(Rule.Carousel carousel : unlimitedTrigger.getCarousel()) {
            mBillingPages.add(new BillingPage(getActivity(),
                    Color.parseColor(carousel.getColor()),
                    carousel.getDrawable(),
                    carousel.getTitle(),
                    carousel.getBody()));
        }
    }
}
