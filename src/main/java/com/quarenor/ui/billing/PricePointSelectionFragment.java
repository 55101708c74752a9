/*
 * Lets the user choose a payment provider and a price point for a credits, unlimited or package
 * purchase, then hands the choice on over the component event bus. On first creation it sends one
 * price point request and keeps its id. The matching CommFinishedEvent stores the returned
 * provider list and triggers display, while a matching CommErrorEvent or an empty result finishes
 * the host activity with a fixed result code. Display auto-selects a provider, and a provider with
 * too few price points skips straight to the pay step. The loaded list and both selection indices
 * are the fields PricePointSelectionFragment$$Icicle writes to a Bundle and reads back.
 */
package com.quarenor.ui.billing;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.linearlistview.LinearListView;
import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.data.CreditPricePoint;
import com.quarenor.model.data.DiamondPricePoint;
import com.quarenor.model.data.PaymentProviderData;
import com.quarenor.model.data.PaymentSelection;
import com.quarenor.model.data.PricePoint;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.GetCreditPricePointsRequest;
import com.quarenor.system.api.request.GetDiamondPricePointsRequest;
import com.quarenor.system.api.request.GetPackagePricePointsRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.adapter.PaymentProviderAdapter;
import com.quarenor.ui.adapter.PricePointAdapter;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.custom.MultiStateView;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Threading;
import com.quarenor.util.DeviceUtil;
import com.quarenor.util.UIUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment that shows credits packages for users to buy
 */
public class PricePointSelectionFragment extends TwooFragment implements LinearListView.OnItemClickListener {

	/**
	 * Purchase kinds; mType decides which price point request is sent, the type parameter of the
	 * terms URL, and whether a provider needs more than one price point to show its list.
	 */
	public final static int TYPE_CREDITS = 1;
	public final static int TYPE_UNLIMITED = 2;
	public final static int TYPE_PACKAGE = 3;

	protected int mType;
    protected int mMinCreditsRequirement;
	protected String mPackagetype;
	protected String mOrderId;

	private PricePointAdapter mPricePointsListAdapter;
	private PaymentProviderAdapter mProviderListAdapter;

	@Bind(R.id.google_inapp_billing_content)        LinearLayout        mPaymentContent;
    @Bind(R.id.google_inapp_billing_provider_content)   ViewGroup       mProviderContent;
    @Bind(R.id.google_inapp_billing_provider_header)    TextView        mProviderHeader;
    @Bind(R.id.google_inapp_billing_providers)          LinearListView  mProviderListContainer;
    @Bind(R.id.google_inapp_billing_pricepoint_header) TextView     mPricepointHeader;
    @Bind(R.id.google_inapp_billing_pricepoints)       LinearListView     mPricePointListContainer;
    @Bind(R.id.google_inapp_billing_paydialog_container)   ScrollView          mScrollView;
    @Bind(R.id.google_inapp_billing_paydialog_content)     ViewGroup           mPricePointsContent;
    @Bind(R.id.google_inapp_billing_pay_now_frame)          ViewGroup           mPayNowFrame;
    @Bind(R.id.google_inapp_billing_pay_now)                Button              mPayNow;
    @Bind(R.id.google_inapp_billing_terms_conditions)      TextView            mCreditsTerms;
    @Bind(R.id.google_inapp_billing_promo_disclaimer)      TextView            mPromoDisclaimer;
    @Bind(R.id.google_inapp_billing_loading)    MultiStateView mStateView;

	/**
	 * Providers with their price points, null until the request succeeds; a null value keeps the
	 * view in the loading state after restoration.
	 */
	protected ArrayList<PaymentProviderData<PricePoint>> mPricepointList;

	/**
	 * Both indices stay at -1 until selectProvider and selectPricePoint set them.
	 */
	protected int mSelectedProviderIndex = -1;
	protected int mSelectedPricePointIndex = -1;

	/**
	 * Id returned by Requestor.send; bus events carrying any other request id are ignored.
	 */
	private int mPricePointRequestId;

	/**
	 * When true, showLoadedPricepoints no longer auto-selects a provider that has an alias.
	 */
	private boolean previousAliasPaymentFailed;


	/**
	 * Creates a new Instance for the given type
	 * @param type one of TYPE_CREDITS, TYPE_UNLIMITED or TYPE_PACKAGE
	 * @return the newly created fragment
	 */
	public static PricePointSelectionFragment newInstance(int type) {
		PricePointSelectionFragment f = new PricePointSelectionFragment();
		f.mType = type;
		return f;
	}

	/**
	 * Creates a new Instance for the given type
	 * @param type one of TYPE_CREDITS, TYPE_UNLIMITED or TYPE_PACKAGE
	 * @param minimumcredits the required minimum number of credits
	 * @return the newly created fragment
	 */

	public static PricePointSelectionFragment newInstance(int type, int minimumcredits) {
		PricePointSelectionFragment f = new PricePointSelectionFragment();
		f.mType = type;
        f.mMinCreditsRequirement = minimumcredits;
		return f;
	}


	/**
	 * Package purchases carry the package type and order id, which are sent with
	 * GetPackagePricePointsRequest.
	 */
	public static PricePointSelectionFragment newInstance(String packagetype, String orderId) {
		PricePointSelectionFragment f = new PricePointSelectionFragment();
		f.mType = TYPE_PACKAGE;
		f.mPackagetype = packagetype;
		f.mOrderId = orderId;
		return f;
	}




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_google_inapp_billing, container, false);
        ButterKnife.bind(this, view);

		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a fresh fragment requests price points; a recreated one relies on the restored
		// list.
		if (savedInstanceState == null) {
			requestPricePoints();
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Restored or already loaded data goes straight to display; otherwise the loading state
		// stays until CommFinishedEvent arrives.
		isLoading(mPricepointList == null);
		mPricePointListContainer.setOnItemClickListener(this);
		mProviderListContainer.setOnItemClickListener(this);
	}

	@OnClick(R.id.google_inapp_billing_terms_conditions)
	public void onClickTermsConditions(){
		try {
			int internalPromoId = 0;
            String pricepointIds = "";
            // Joins the selected provider's price point ids with commas, e.g. ids 11 and 12 give
            // "11,12"; internalPromoId ends up holding the last price point's value.
            for (int i = 0; i < mPricepointList.get(mSelectedProviderIndex).getPricepoints().size(); i++) {
                internalPromoId = mPricepointList.get(mSelectedProviderIndex).getPricepoints().get(i).getInternalPromoId();
                pricepointIds += mPricepointList.get(mSelectedProviderIndex).getPricepoints().get(i).getPricepointId();
                if ((i + 1) < mPricepointList.get(mSelectedProviderIndex).getPricepoints().size()) {
                    pricepointIds += ",";
                }
            }
            // Parameters are appended in the order pricepointids, type, optional internalPromoId,
            // then lng, each through addQueryParameter.
            String url = getState().getConfiguration().getPaymentTermsURL();
            url = addQueryParameter(url, "pricepointids", pricepointIds);

            switch (mType){
                case TYPE_CREDITS:
                    url = addQueryParameter(url, "type", "CREDITS");
                    break;
                case TYPE_UNLIMITED:
                    url = addQueryParameter(url, "type", "UNLIMITED");
                    break;
                case TYPE_PACKAGE:
                    url = addQueryParameter(url, "type", "PACKAGE");
                    break;
            }

            if (internalPromoId > 0) {
                url = addQueryParameter(url, "internalPromoId", String.valueOf(internalPromoId));
            }
			String urlWithLocale = addQueryParameter(url, "lng", DeviceUtil.getDeviceLocale());
            Intent targetIntent = IntentHelper.getIntentForTermsConditionsPricepoint(getActivity(), urlWithLocale);
            startActivity(targetIntent);
		} catch (UnsupportedEncodingException e) {
			Timber.e(e);
		}
	}

	/**
	 * Appends param=param2, both URL-encoded as UTF-8, before any fragment part. Example:
	 * "/terms#top" with a and b has no '?', so it becomes "/terms?a=b#top"; adding c and d then
	 * uses '&' and gives "/terms?a=b&c=d#top".
	 */
	public String addQueryParameter(String URL, String param, String param2) throws UnsupportedEncodingException {
		int q = URL.indexOf('?');
		int h = URL.indexOf('#');

		char p = (q == -1) ? '?' : '&';

        String add = p + URLEncoder.encode(param, "UTF-8") + "=" + URLEncoder.encode(param2, "UTF-8");

		if (h == -1) {
			return URL + add;
		}

		return URL.substring(0, h) + add + URL.substring(h);
	}

	/**
	 * Switches between the loading and content states; leaving the loading state also redraws the
	 * provider list and reruns auto-selection.
	 */
	public void isLoading(boolean isLoading) {
		mStateView.setState(isLoading ? MultiStateView.ContentState.LOADING : MultiStateView.ContentState.CONTENT);
		UIUtil.switchVisibility(mPayNowFrame, !isLoading);
		if (!isLoading) {
			showLoadedPricepoints();
		}
	}

	/**
	 * Resets to the first step: both lists unselected, a fresh provider adapter, and the pay
	 * frame, terms and price point area hidden until a provider is picked.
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

	private void selectProvider(int position, boolean scrolldown, boolean wasUserAction){
		mSelectedProviderIndex = position;
        PaymentProviderData<PricePoint> providerData = mPricepointList.get(mSelectedProviderIndex);

		// number of pricepoints to display depends on payment type
		int pricepoints = (mType == TYPE_PACKAGE) ? 0 : 1;
		// A provider shows its list only when it has more price points than the threshold: for
		// credits or unlimited, a single price point skips the list (1 > 1 is false), while for
		// packages any non-empty list is shown.
		boolean showPricePoints = providerData.getPricepoints().size() > pricepoints;

		// The first price point is preselected and pay now is enabled through selectPricePoint,
		// which scrolls only for user clicks.
		if (showPricePoints) {
			mPricepointHeader.setText(Sentence.get(R.string.buy_credits_text));
			mPricePointsListAdapter = new PricePointAdapter(getActivity(), providerData);
			mPricePointListContainer.setAdapter(mPricePointsListAdapter);
			mPayNowFrame.setVisibility(View.VISIBLE);
			mPayNow.setEnabled(false);
			mCreditsTerms.setVisibility(View.VISIBLE);
			mPricePointsContent.setVisibility(View.VISIBLE);
			mPricePointListContainer.getChildAt(0).setSelected(true);
			mProviderListContainer.getChildAt(mSelectedProviderIndex).setSelected(true);
			selectPricePoint(0, wasUserAction);
			// The provider section's visibility follows scrolldown, which is false when an alias
			// provider was auto-selected.
			UIUtil.switchVisibility(mProviderContent, scrolldown);
			UIUtil.switchVisibility(mProviderHeader, scrolldown);
		} else {
			// With nothing to choose, index 0 is used and the payment goes ahead at once; a
			// provider with no price points makes onClickPayNow log instead.
			mSelectedPricePointIndex = 0;
			mPricePointListContainer.setAdapter(null);
			mPayNowFrame.setVisibility(View.GONE);
			mPayNow.setEnabled(false);
			mCreditsTerms.setVisibility(View.GONE);
			mPricePointsContent.setVisibility(View.GONE);
			UIUtil.switchVisibility(mProviderContent, !scrolldown);
			onClickPayNow();
		}
	}

	/**
	 * Records the position, updates the promo disclaimer for the chosen price point, enables pay
	 * now and optionally scrolls down.
	 */
	private void selectPricePoint(int position, boolean scrolldown) {

		mSelectedPricePointIndex = position;

        PaymentProviderData<PricePoint> providerData = this.mPricepointList.get(this.mSelectedProviderIndex);

        PricePoint pricePoint = providerData.getPricepoints().get(this.mSelectedPricePointIndex);

        if(pricePoint instanceof CreditPricePoint){
            CreditPricePoint creditPricePoint = (CreditPricePoint ) pricePoint;
            // For credits the disclaimer appears when there is a promo or top-up support; text is
            // set for top-up with a promo (discount, full price, cap) or for top-up alone (cap).
            UIUtil.switchVisibility(this.mPromoDisclaimer, (creditPricePoint.hasPromo() || creditPricePoint.isSupportsTopup()));
            if(creditPricePoint.isSupportsTopup() && creditPricePoint.hasPromo()){
                Map<String,Object> data =  new HashMap<String,Object>();
                data.put("discountPrice", creditPricePoint.getDiscountPrice());
                data.put("fullPrice", creditPricePoint.getPrice());
                data.put("credits", providerData.getProvider().getTopupCap());
                Sentence promoText = Sentence.from(R.string.payment_promo_credits_topup_disclaimer).put(data);
                this.mPromoDisclaimer.setText(promoText.format());
            }else if(creditPricePoint.isSupportsTopup()){
                Map<String,Object> data =  new HashMap<String,Object>();
                data.put("credits", providerData.getProvider().getTopupCap());
                Sentence promoText = Sentence.from(R.string.payment_promo_credits_disclaimer).put(data);
                this.mPromoDisclaimer.setText(promoText.format());
            }
        }

        if(pricePoint instanceof DiamondPricePoint){
            DiamondPricePoint diamondPricePoint = (DiamondPricePoint ) pricePoint;
            // For unlimited the disclaimer follows hasPromo and shows the discount, the full price
            // and the package description.
            UIUtil.switchVisibility(this.mPromoDisclaimer, diamondPricePoint.hasPromo());
            if(diamondPricePoint.hasPromo()){
                Map<String,Object> data =  new HashMap<String,Object>();
                data.put("discountPrice", diamondPricePoint.getDiscountPrice());
                data.put("fullPrice", diamondPricePoint.getPrice());
                data.put("frequency", diamondPricePoint.getPackageDescription());
                Sentence promoText = Sentence.from(R.string.payment_promo_unlimited_disclaimer).put(data);
                this.mPromoDisclaimer.setText(promoText.format());
            }
        }

		mPayNow.setEnabled(true);

		if (scrolldown) {
			scrollDown();
		}
	}

	protected void scrollDown() {
		// Scrolling to the bottom is posted to the main thread with a delay of 100 instead of
		// being done inline.
		Threading.onMain(new Runnable() {
			@Override
			public void run() {
				mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		}, 100);
	}

	/**
	 * Sends the request matching mType and stores its id; an unknown type sends nothing, leaving
	 * the view loading.
	 */
	public void requestPricePoints() {
		switch (mType) {
			case TYPE_CREDITS:
				mPricePointRequestId = Requestor.send(getActivity(), new GetCreditPricePointsRequest(mMinCreditsRequirement));
				break;
			case TYPE_UNLIMITED:
				mPricePointRequestId = Requestor.send(getActivity(), new GetDiamondPricePointsRequest());
				break;
			case TYPE_PACKAGE:
				mPricePointRequestId = Requestor.send(getActivity(), new GetPackagePricePointsRequest(mPackagetype, mOrderId));
				break;
		}
	}

	@OnClick(R.id.google_inapp_billing_pay_now)
	protected void onClickPayNow() {
        PaymentProviderData<PricePoint> providerData = this.mPricepointList.get(this.mSelectedProviderIndex);
        // A provider with no price points throws IndexOutOfBoundsException at get, which is logged
        // with the provider and user ids.
        try {
            PricePoint pricePoint = providerData.getPricepoints().get(this.mSelectedPricePointIndex);
            PaymentSelection<PricePoint> data = new PaymentSelection<PricePoint>(providerData.getProvider(), pricePoint);

            if(mPricepointList.get(mSelectedProviderIndex).getPricepoints().size() == 1) {
                //It is the case that only one pricepoint matches our query so we don't need to show the pricepoint
                unselectAll(mProviderListContainer);
                unselectAll(mPricePointListContainer);
            }

            // Providers with an alias post CONTINUE and the rest post CLICK, both carrying the
            // provider and price point as a PaymentSelection.
            if(providerData.getHasAlias()) {
                Bus.COMPONENT.post(new ComponentEvent(PricePointSelectionFragment.class, ComponentEvent.Action.CONTINUE, data));
            } else {
                Bus.COMPONENT.post(new ComponentEvent(PricePointSelectionFragment.class, ComponentEvent.Action.CLICK, data));
            }
			// The screen then waits in the loading state with pay now disabled and hidden, so the
			// same choice cannot be sent again.
			mStateView.setState(MultiStateView.ContentState.LOADING);
			mPayNow.setEnabled(false);
			mPayNowFrame.setVisibility(View.GONE);
        } catch (IndexOutOfBoundsException e) {
            Timber.e(new RuntimeException("Provider (" + providerData.getProvider().getIdentifier() + ") has no price points. User (" + getState().getCurrentUser().getUserid() + ")"));
        }
	}

	/**
	 * Both lists share this listener and the parent tells them apart. Provider clicks rebuild the
	 * price point list, price point clicks only change the selection, and both scroll down.
	 */
	@Override
	public void onItemClick(LinearListView parent, View view, int position, long id) {
		unselectAll(parent);
		view.setSelected(true);
		if (parent.equals(mProviderListContainer)) {
			selectProvider(position, true, true);
		} else {
			selectPricePoint(position, true);
		}
	}

	/**
	 * Clears the selection on every row, skipping null children.
	 */
	public void unselectAll(LinearListView list) {
		int i = list.getChildCount();
		for (int j = 0; j < i; j++) {
			View listItem = list.getChildAt(j);
			if (listItem != null) {
				listItem.setSelected(false);
			}
		}
	}

    @Override
    public void registerToEventBus() {
        // Only communication error and finished events are received.
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
    }

    public void onEventMainThread(CommErrorEvent commErrorEvent) {
        // A failure of this fragment's own request ends the activity with result code 79847 and an
        // empty Intent.
        if (commErrorEvent.requestId == mPricePointRequestId) {
			Intent data = new Intent();
			getActivity().setResult(79847, data);
			getActivity().finish();
		}
    }

    public void onEventMainThread(CommFinishedEvent commFinishedEvent) {
        if (commFinishedEvent.requestId == mPricePointRequestId) {
			mStateView.setState(MultiStateView.ContentState.CONTENT);
			// The list comes from the RETURN_PRICEPOINTS entry of the reply bundle.
			mPricepointList = (ArrayList<PaymentProviderData<PricePoint>>) commFinishedEvent.bundle.get("RETURN_PRICEPOINTS");
			showLoadedPricepoints();
		}
    }

	/**
	 * Must be set before price points are displayed to take effect, since only
	 * showLoadedPricepoints reads it.
	 */
	public void setPreviousAliasPaymentFailed(boolean previousAliasPaymentFailed) {
		this.previousAliasPaymentFailed = previousAliasPaymentFailed;
	}

    /**
     * Picks a provider automatically: the first one with an alias unless an alias payment failed,
     * else the first one with enough price points (more than one, or more than zero for packages);
     * if none qualifies, the provider list stays unselected. A null or empty list finishes the
     * activity the same way a request error does.
     */
    private void showLoadedPricepoints() {
		if (mPricepointList != null && !mPricepointList.isEmpty()) {
			showProviders();
			for (int i = 0; i < mPricepointList.size(); i++) {
				if (mPricepointList.get(i).getHasAlias() && !previousAliasPaymentFailed) {
					selectProvider(i, false, false);
					return;
				}
			}
			for (int i = 0; i < mPricepointList.size(); i++) {
				int pricepoints = mType == TYPE_PACKAGE ? 0 : 1;
				if (mPricepointList.get(i).getPricepoints().size() > pricepoints) {
					selectProvider(i, true, false);
					return;
				}
			}
		} else {
			Intent data = new Intent();
			getActivity().setResult(79847, data);
			getActivity().finish();
		}
	}

}
