package com.quarenor.ui.activities.payments;

import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.BillingEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.PaymentPollingEvent;
import com.quarenor.model.data.DiamondPaymentProvider;
import com.quarenor.model.data.DiamondPricePoint;
import com.quarenor.model.data.PaymentSelection;
import com.quarenor.model.data.UnlimitedTrigger;
import com.quarenor.model.data.UpsellAddonResponse;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.DoDiamondAliasPaymentRequest;
import com.quarenor.system.api.request.GetUpsellAddonRequest;
import com.quarenor.system.api.request.Request;
import com.quarenor.system.billing.BillingHelper;
import com.quarenor.system.billing.billingtype.UnlimitedBilling;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.storage.preference.Preference;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActionBarActivity;
import com.quarenor.ui.billing.PaymentCarousel;
import com.quarenor.ui.billing.PaymentPollingFragment;
import com.quarenor.ui.billing.PricePointSelectionFragment;
import com.quarenor.ui.helper.FragmentHelper;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.helper.Toaster;

import java.util.HashMap;

/**
 * Runs the unlimited purchase screen: onCreate shows a price-point selection fragment, whose
 * CONTINUE or CLICK events start a purchase. CONTINUE sends a DoDiamondAliasPaymentRequest whose
 * outcome arrives as CommFinishedEvent or CommErrorEvent; CLICK goes through BillingHelper, whose
 * result comes back in onBillingEvent and may swap in a polling fragment reporting through
 * PaymentPollingEvent. Each reply is matched to its request by the stored request id. Success
 * leads to doneWithUnlimited, which may ask for an upsell addon and open the upsell screen before
 * done. The processing flag blocks back and the home button while a purchase is in flight.
 */
public class UnlimitedPaymentActivity extends AbstractActionBarActivity implements BillingHelper.BillingEventListener {

	@Bind(R.id.feature_carousel)
	PaymentCarousel paymentCarousel;

	/**
	 * Created in the constructor with this activity as both context and listener; onResume and
	 * onActivityResult are forwarded to it.
	 */
	protected BillingHelper mBillingHelper;

	/**
	 * Tags under which the two fragments are added, so a recreated activity can find them again.
	 */
	private String mPaymentFragmentTag;
	private String mPollingFragmentTag;

	protected UnlimitedTrigger mUnlimitedTrigger;

	protected HashMap<String, DiamondPaymentProvider> mUnlimitedPricepointList;

	/**
	 * Set by a successful alias payment or a completed billing order, then passed to
	 * GetUpsellAddonRequest and the upsell intent.
	 */
	protected String mCurrentOrderId;

	protected final static String PARAM_UNLIMITED_TRIGGER = "EXTRA_UNLIMITED_REQUEST_TRIGGER";

	private PricePointSelectionFragment mPricePointSelectionFragment;
	private PaymentPollingFragment mPollingFragment;

	/**
	 * True from a CONTINUE or CLICK selection until the outcome is handled; onBackPressed ignores
	 * back presses while it is set.
	 */
	protected boolean processing;

	/**
	 * Request ids match replies on the shared buses to the request that caused them. Alias and
	 * addon ids are reset to 0 once handled, so a repeated reply is ignored. After recreation only
	 * mPollingRequestId is restored; the others start at 0.
	 */
	private int mBillingRequestId;
	protected int mDoDiamondAliasPaymentRequestId;
	protected int mPollingRequestId;
	private int mGetAddonRequestId;

	public UnlimitedPaymentActivity() {
		mBillingHelper = new BillingHelper(this, this);
		mPaymentFragmentTag = "mPaymentFragmentTag";
		mPollingFragmentTag = "mPollingFragmentTag";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unlimitedpayment);

		// Must follow setContentView, because the binder looks up the carousel view in the
		// inflated layout.
		ButterKnife.bind(this);

		// Show actionbar title
		getSupportActionBar().setTitle(Sentence.get(R.string.unlimited_title));

		// Show back action
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Add PricePointSelectionFragment to best selling fragmentContainer
		if (savedInstanceState == null) {
			// The trigger comes from the intent only on first creation; after recreation it is
			// restored from saved state instead.
			mUnlimitedTrigger = (UnlimitedTrigger) getIntent().getSerializableExtra(PARAM_UNLIMITED_TRIGGER);

			// 2 selects the unlimited price points
			mPricePointSelectionFragment = PricePointSelectionFragment.newInstance(2);

			// Only show the price points when the purchase problem info screen isn't shown
			if (!getState().getUserSettings().isShowDiamondPurchaseProblemInfoScreen()) {
				FragmentHelper.getMainTransaction().add(R.id.fragmentContainer, mPricePointSelectionFragment, mPaymentFragmentTag);
			}

			// Without a trigger no paywall-view tracking happens and the carousel gets no trigger
			// pages.
			if (mUnlimitedTrigger != null) {
				HashMap<String, Object> properties = new HashMap<String, Object>();
				properties.put("trigger", mUnlimitedTrigger.getType());
				properties.put("type", "DIAMOND");
				Tracker.getTracker().trackEvent("paywallview", properties);

				Tracker.getTracker().trackEvent("unlimited", "paywall-show", mUnlimitedTrigger.getType(), 0);

				paymentCarousel.buildUnlimitedTriggerPages(mUnlimitedTrigger);
			}

		} else {
			// On recreation both fragments are recovered by tag; the polling one is null if
			// polling never started.
			mPricePointSelectionFragment = (PricePointSelectionFragment) getSupportFragmentManager().findFragmentByTag(mPaymentFragmentTag);
			mPollingFragment = (PaymentPollingFragment) getSupportFragmentManager().findFragmentByTag(mPollingFragmentTag);
		}
	}

	@Override
	public void onBackPressed() {
		if (!processing) {
			super.onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mBillingHelper.onResume();
	}

	@Override
	public void registerToEventBus() {
		Timber.i("registerToEventBus");
		// Each event class registered here is delivered to the matching onEventMainThread overload
		// below.
		Bus.COMM.register(this, CommFinishedEvent.class, CommErrorEvent.class);
		Bus.COMPONENT.register(this, ComponentEvent.class, ActionEvent.class, PaymentPollingEvent.class);
	}

	@Override
	public void unRegisterFromEventBus() {
		Timber.i("unRegisterFromEventBus");
		Bus.COMM.unregister(this);
		Bus.COMPONENT.unregister(this);
	}

	public void onEventMainThread(CommFinishedEvent event) {
		Timber.i("onEventMainThread (" + event + ")");
		// Every finished request on the COMM bus arrives here, so only the one whose id matches
		// the pending alias payment is handled.
		if (event.requestId == mDoDiamondAliasPaymentRequestId) {
			mDoDiamondAliasPaymentRequestId = 0;

			if (event.bundle.getBoolean(Request.RESULT_SUCCESS)) {
				mCurrentOrderId = event.bundle.getString(Request.RESULT_ORDERID);

				if (mUnlimitedTrigger != null)
					Tracker.getTracker().trackEvent("unlimited", "payflow-purchase", mUnlimitedTrigger.getType(),
							event.bundle.getInt("PACKAGE_ID"));
				Toaster.show(this, Sentence.from(R.string.buy_unlimited_success).put("user", getState().getCurrentUser().getGender()).format());
				doneWithUnlimited();
			} else {
				// On a refused payment the screen is unlocked, the fragment is told the last alias
				// payment failed and price points are reloaded so the user can choose again.
				processing = false;
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				mPricePointSelectionFragment.setPreviousAliasPaymentFailed(true);
				mPricePointSelectionFragment.requestPricePoints();
			}
		}

		// The addon check runs only after a successful payment; a positive answer opens the upsell
		// screen with request code 107, whose return is handled in onActivityResult.
		if (event.requestId == mGetAddonRequestId) {
			mGetAddonRequestId = 0;
			UpsellAddonResponse upsellAddonResponse = (UpsellAddonResponse) event.bundle
					.getSerializable("com.quarenor.services.executor.RESPONSE");
			if (upsellAddonResponse.isSuccess()) {
				// Show upsell activity
				Intent intent = IntentHelper.getIntentUpsell(this, mCurrentOrderId, upsellAddonResponse.getAddon());
				startActivityForResult(intent, 107);
			} else {
				done();
			}
		}
	}

	public void onEventMainThread(CommErrorEvent event) {
		// A transport error on the payment counts as failure, but on the addon check it still ends
		// with done, since the payment already went through.
		if (event.requestId == mDoDiamondAliasPaymentRequestId) {
			mDoDiamondAliasPaymentRequestId = 0;
			failed();
		}

		if (event.requestId == mGetAddonRequestId) {
			mGetAddonRequestId = 0;
			done();
		}
	}

	public void onEventMainThread(PaymentPollingEvent event) {
		// mPollingRequestId is the id given to the polling fragment, and it survives recreation,
		// so a polling outcome is still matched after a restart.
		if (event.requestId == mPollingRequestId) {
			if (event.completed) {
				doneWithUnlimited();
			} else {
				failed();
			}
		}
	}

	public void onEventMainThread(ComponentEvent event) {
		// CONTINUE goes through the server alias-payment request; CLICK, handled below, goes
		// through BillingHelper. Both lock the screen first.
		if (event.componentClass.equals(PricePointSelectionFragment.class) && event.action.equals(ComponentEvent.Action.CONTINUE)) {
			processing = true;

			// Disable home button
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);

			PaymentSelection<DiamondPricePoint> attempt = (PaymentSelection<DiamondPricePoint>) event.selectedData;
			doAliasPayment(attempt);
		}

		if (event.componentClass.equals(PricePointSelectionFragment.class) && event.action.equals(ComponentEvent.Action.CLICK)) {
			processing = true;

			// Disable home button
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);

			PaymentSelection<DiamondPricePoint> attempt = (PaymentSelection<DiamondPricePoint>) event.selectedData;

			// The billing order carries the chosen provider and price point, plus the trigger when
			// one was supplied.
			UnlimitedBilling billing = new UnlimitedBilling();
			billing.setPaymentProvider(attempt.provider);
			billing.setPricePoint(attempt.pricepoint);

			if (mUnlimitedTrigger != null) {

				billing.setUnlimitedTrigger(mUnlimitedTrigger);
			}

			// A fresh id is stored before the request, so onBillingEvent can tell this order's
			// events apart.
			mBillingRequestId = IntentHelper.generateServiceRequestId();
			mBillingHelper.request(mBillingRequestId, billing);
		}
	}

	private void doAliasPayment(PaymentSelection<DiamondPricePoint> paymentSelection) {
		// Both branches send the same request; they differ only in passing the trigger type or
		// null.
		if (mUnlimitedTrigger != null) {
			mDoDiamondAliasPaymentRequestId = Requestor.send(this,
					new DoDiamondAliasPaymentRequest(paymentSelection.pricepoint.getPricepointId(), paymentSelection.provider.getIdentifier(),
							mUnlimitedTrigger.getType(), paymentSelection.pricepoint.getPromoId()));
		} else {
			mDoDiamondAliasPaymentRequestId = Requestor.send(this,
					new DoDiamondAliasPaymentRequest(paymentSelection.pricepoint.getPricepointId(), paymentSelection.provider.getIdentifier(),
							null, paymentSelection.pricepoint.getPromoId()));
		}
	}

	public void onEventMainThread(ActionEvent event) {
		// Finishes after tracking the dismissal but sets no result code here, unlike done, cancel
		// and failed.
		if (event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED)) {

			if (mUnlimitedTrigger != null)
				Tracker.getTracker().trackEvent("unlimited", "paywall-dismiss", mUnlimitedTrigger.getType(), 0);

			finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// BillingHelper
		mBillingHelper.onActivityResult(requestCode, resultCode, data);

		// Returning from the upsell activity
		if (requestCode == 107) {
			done();
		}
	}

	/**
	 * Unlocks the screen, then either asks for an upsell addon when the app preference is set
	 * (false by default) or finishes at once with done.
	 */
	public void doneWithUnlimited() {
		processing = false;

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if (new Preference(this, Preference.APP).get("com.quarenor.preferences.CHECK_ADDON_AFTER_PAYMENT", false)) {
			// Get upsell addon after payment if set
			mGetAddonRequestId = Requestor.send(this, new GetUpsellAddonRequest(mCurrentOrderId));
		} else {
			done();
		}
	}

	/**
	 * done, cancel and failed each track a paywall dismissal when a trigger exists, set result
	 * codes 79845, 79847 and 79846 respectively, and finish, so the caller tells the outcomes
	 * apart by code.
	 */
	public void done() {

		if (mUnlimitedTrigger != null)
			Tracker.getTracker().trackEvent("unlimited", "paywall-dismiss", mUnlimitedTrigger.getType(), 0);

		setResult(79845, null);
		finish();
	}

	public void cancel() {

		if (mUnlimitedTrigger != null)
			Tracker.getTracker().trackEvent("unlimited", "paywall-dismiss", mUnlimitedTrigger.getType(), 0);

		setResult(79847, null);
		finish();
	}

	public void failed() {

		if (mUnlimitedTrigger != null)
			Tracker.getTracker().trackEvent("unlimited", "paywall-dismiss", mUnlimitedTrigger.getType(), 0);

		setResult(79846, null);
		finish();
	}

	@Override
	public void onBillingEvent(BillingEvent event) {
		Timber.i("onBillingEvent (" + event + ")");
		// Three cases: completed without polling finishes via doneWithUnlimited; polling, whether
		// completed or not, starts a polling fragment with a new id in place of the selection
		// fragment; anything else ends loading and unlocks the screen for another try. For
		// example, completed=true with doPolling=true saves the order id and starts polling.
		if (event.requestId == mBillingRequestId) {

			if (event.completed) {
				mCurrentOrderId = event.order.getOrderId();
			}

			if (event.completed && !event.doPolling) {
				// Done successfully
				doneWithUnlimited();
			} else if (event.doPolling) {
				mPollingRequestId = IntentHelper.generateServiceRequestId();
				mPollingFragment = PaymentPollingFragment.newInstance(mPollingRequestId, event.order, event.pollingcount);
				FragmentHelper.replace(getSupportFragmentManager(), mPollingFragment, R.id.fragmentContainer, mPollingFragmentTag);
			} else {
				mPricePointSelectionFragment.isLoading(false);
				processing = false;
				// Enable home button
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
		}
	}
}
