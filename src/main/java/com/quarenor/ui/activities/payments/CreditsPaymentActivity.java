/*
 * Shows the credit price points for the product passed in the intent and carries a chosen price
 * point through one of two payment paths until the activity finishes with a result. A CONTINUE
 * event from the selection fragment sends an alias payment request, answered by a
 * CommFinishedEvent or CommErrorEvent. A CLICK event hands a CreditBilling to BillingHelper, whose
 * onBillingEvent either finishes, starts a polling fragment whose PaymentPollingEvent decides the
 * outcome, or re-enables the screen. Each success path shown calls doneWithCredits, which may ask
 * the server for an upsell addon before done. Request ids kept in fields match each asynchronous
 * reply to the call that sent it, and the processing flag blocks the back key while a payment is
 * in flight.
 */
package com.quarenor.ui.activities.payments;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.busevents.ActionEvent;
import com.quarenor.model.busevents.BillingEvent;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.ComponentEvent;
import com.quarenor.model.busevents.PaymentPollingEvent;
import com.quarenor.model.data.CreditPricePoint;
import com.quarenor.model.data.PaymentSelection;
import com.quarenor.model.data.Product;
import com.quarenor.model.data.UpsellAddonResponse;
import com.quarenor.system.analytics.Tracker;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.DoCreditsAliasPaymentRequest;
import com.quarenor.system.api.request.GetUpsellAddonRequest;
import com.quarenor.system.api.request.Request;
import com.quarenor.system.billing.BillingHelper;
import com.quarenor.system.billing.billingtype.CreditBilling;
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

import icepick.State;

/**
 * Credits paywall for one product. It pays a chosen price point either with a stored alias or
 * through BillingHelper, and finishes with 79845 (done), 79846 (fail or no product) or 79847
 * (cancel); a back press leaves the default cancelled result (0).
 */
public class CreditsPaymentActivity extends AbstractActionBarActivity implements BillingHelper.BillingEventListener
{
	//Models
	@State protected Product mProduct;
	/**
	 * Stays null until a payment path stores the selected price point; done returns it to the
	 * caller.
	 */
	@State protected CreditPricePoint mCreditPricePoint;
	/**
	 * Null when the intent has no EXTRA_TRIGGER; passed as is to tracking and to CreditBilling.
	 */
	@State protected String mTrigger;

	/**
	 * Set from a successful alias response or a completed billing event and sent with the addon
	 * request and the upsell intent; stays null if no such response carried an order id.
	 */
	@State protected String mCurrentOrderId;
	/**
	 * True while a payment is in flight, so onBackPressed drops the back key; saved across
	 * recreation.
	 */
	@State protected boolean processing;

	@Bind(R.id.payment_carousel) PaymentCarousel paymentCarousel;

	//Request
	protected int mDoCreditsAliasPaymentRequestId;
	/**
	 * Saved across recreation because the polling fragment is restored by tag and its
	 * PaymentPollingEvent must still match this id.
	 */
	@State protected int mPollingRequestId;
	private int mBillingRequestId;
	private int mGetAddonRequestId;

	/**
	 * Created with this activity as both context and listener; onResume and onActivityResult are
	 * forwarded to it below.
	 */
	protected BillingHelper mBillingHelper = new BillingHelper(this, this);

	//Fragment
	private String mPaymentFragmentTag = "mPaymentFragmentTag";
	/**
	 * The tags let onCreate find the existing fragments after recreation instead of adding new
	 * ones.
	 */
	private String mPollingFragmentTag = "mPollingFragmentTag";
	private PricePointSelectionFragment mPricePointSelectionFragment;
	private PaymentPollingFragment mPollingFragment;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		/*
			Set the correct view
		 */
		setContentView(R.layout.activity_payment_buy_credits);
		// Must run after setContentView so the carousel is found in the inflated layout; it is
		// used at the end of onCreate.
		ButterKnife.bind(this);

		/**
		 * Set the Credit Activity Title
		 */
		getSupportActionBar().setTitle(Sentence.get(R.string.buy_credits_title));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		/**
		 * Get the product and trigger that are set
		 */
		if(getIntent().hasExtra("EXTRA_TRIGGER"))
		{
			mTrigger = getIntent().getStringExtra("EXTRA_TRIGGER");
		}
		if(getIntent().hasExtra("EXTRA_WANTED_PRODUCT"))
		{
			mProduct = (Product) getIntent().getSerializableExtra("EXTRA_WANTED_PRODUCT");
		}
		else
		{
			// Without a product there is nothing to sell, so finish with the fail code and no
			// data, and return before any fragment or tracking code runs with a null mProduct.
			setResult(79846, null);
			finish();
			return;
		}

		/**
		 * Start the Transaction
		 */
		FragmentTransaction transaction = FragmentHelper.getMainTransaction();

		/**
		 * It is the first time we create are activity
		 */
		if(savedInstanceState == null)
		{
			// Only on a fresh start is the selection fragment added and the paywall view tracked,
			// so a rotation does not count a second view.
			mPricePointSelectionFragment = PricePointSelectionFragment.newInstance(1, mProduct.getCredits());

			//Add the Price Point Fragment
			transaction.add(R.id.payment_fragment_container, mPricePointSelectionFragment, mPaymentFragmentTag);

			/*
				Set the track event
			 */
			HashMap<String, Object> trackingParameters = new HashMap<>();
			trackingParameters.put("productId", mProduct.getId());
			trackingParameters.put("type", "CREDITS");
			trackingParameters.put("trigger", mTrigger);

			Tracker.getTracker().trackEvent("paywallview", trackingParameters);

			Tracker.getTracker().trackEvent("credits", "paywall-show", mProduct.getName(), 0);
		}
		//Else, it already exists
		else
		{
			// Reattach references to the fragments the fragment manager restored; the polling one
			// is null unless polling had started.
			mPricePointSelectionFragment = (PricePointSelectionFragment) getSupportFragmentManager().findFragmentByTag(mPaymentFragmentTag);
			mPollingFragment = (PaymentPollingFragment) getSupportFragmentManager().findFragmentByTag(mPollingFragmentTag);
		}

		// Runs on both paths, since the carousel view is new on every creation.
		paymentCarousel.buildProductPages(mProduct);
	}

	@Override
	public void onBackPressed()
	{
		/**
		 * Remove Back Key on Back pressed when processing ...
		 */
		if(!processing)
		{
			// While processing, back presses are dropped; otherwise the normal back behaviour
			// runs.
			super.onBackPressed();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		mBillingHelper.onResume();
	}


	//------------------------------------------------------------------------------------------------------------------
	// Cycle
	//------------------------------------------------------------------------------------------------------------------

	@Override
	public void registerToEventBus()
	{
		// Each onEventMainThread method below receives one of these event types.
		Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
		Bus.COMPONENT.register(this, ComponentEvent.class, ActionEvent.class, PaymentPollingEvent.class);
	}

	@Override
	public void unRegisterFromEventBus()
	{
		Bus.COMM.unregister(this);
		Bus.COMPONENT.unregister(this);
	}

	//------------------------------------------------------------------------------------------------------------------
	// Buttons
	//------------------------------------------------------------------------------------------------------------------

	/**
	 * Pay the selected price point with the stored alias of the selected payment provider.
	 */
	private void doAliasPayment(PaymentSelection<CreditPricePoint> paymentSelection)
	{
		//Do the alias payment request
		mPricePointSelectionFragment.isLoading(true);
		// Stored before sending so done can return it when the reply arrives.
		mCreditPricePoint = paymentSelection.pricepoint;
		// The returned id is what the CommFinishedEvent and CommErrorEvent handlers match against.
		mDoCreditsAliasPaymentRequestId = Requestor.send(this, new DoCreditsAliasPaymentRequest(paymentSelection.pricepoint.getPricepointId(),paymentSelection.provider.getIdentifier(), mProduct.getId(), paymentSelection.pricepoint.getCredits(), mProduct.getItemId()));
	}

	//------------------------------------------------------------------------------------------------------------------
	// Logic
	//------------------------------------------------------------------------------------------------------------------

	public void onEventMainThread(CommErrorEvent event)
	{
		/**
		 * DoCreditsRequest Handling
		 */
		if(event.requestId == mDoCreditsAliasPaymentRequestId)
		{
			// Clearing the id means a later event with the old id is not handled again.
			mDoCreditsAliasPaymentRequestId = 0;
			Toaster.show(this, Sentence.get(R.string.recover_purchase_transaction_fail));
			fail();
		}
	}

	public void onEventMainThread(CommFinishedEvent event)
	{
		/**
		 * DoCreditsRequest Handling
		 */
		if(event.requestId == mDoCreditsAliasPaymentRequestId)
		{
			mDoCreditsAliasPaymentRequestId = 0;

			/**
			 * If we are success, then do credits
			 */
			if(event.bundle.getBoolean(Request.RESULT_SUCCESS))
			{
				// Kept for the addon request and the upsell screen.
				mCurrentOrderId = event.bundle.getString(Request.RESULT_ORDERID);

				Tracker.getTracker().trackEvent("credits", "buy", mProduct.getName(), event.bundle.getInt("RESULT_CREDITS_AMOUNT_BOUGHT"));

				Toaster.show(this, Sentence.get(R.string.recover_purchase_transaction_ok));
				doneWithCredits();
			}
			/**
			 * Else we have an alias payment failure
			 */
			else
			{
				// A refused alias payment keeps the user on the paywall: navigation is re-enabled,
				// the alias is marked as failed and the price points are reloaded so another
				// choice can be made.
				processing = false; //Enable back button after we have a response
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				mPricePointSelectionFragment.isLoading(false);
				mPricePointSelectionFragment.setPreviousAliasPaymentFailed(true);

				mPricePointSelectionFragment.requestPricePoints();
			}

		}

		/**
		 * GetAddon Handling
		 */
		if(event.requestId == mGetAddonRequestId)
		{
			// Cleared first, as with the alias request id.
			mGetAddonRequestId = 0;
			UpsellAddonResponse upsellAddonResponse = (UpsellAddonResponse) event.bundle.getSerializable("com.quarenor.services.executor.RESPONSE");

			// A successful addon lookup opens the upsell screen with request code 107, whose
			// return reaches onActivityResult and then done; otherwise finish at once.
			if(upsellAddonResponse.isSuccess())
			{
				/**
				 * Start Upsell Activity
				 */
				Intent intent = IntentHelper.getIntentUpsell(this, mCurrentOrderId, upsellAddonResponse.getAddon());
				startActivityForResult(intent, 107);
			}
			else
			{
				done();
			}
		}
	}

	public void onEventMainThread(PaymentPollingEvent event)
	{
		// Only the polling started in onBillingEvent is handled; completed leads to the success
		// path and anything else to fail.
		if(event.requestId == mPollingRequestId)
		{
			if(event.completed)
			{
				doneWithCredits();
			}
			else
			{
				fail();
			}
		}
	}

	public void onEventMainThread(ComponentEvent event)
	{
		Timber.i("onEventMainThread (" + event + ")");

		/*
			Price Point Selection Fragment - Alias Payment
		 */
		if(event.componentClass.equals(PricePointSelectionFragment.class) && event.action.equals(ComponentEvent.Action.CONTINUE))
		{
			// CONTINUE pays with the stored alias; back key and up button stay disabled until a
			// response arrives.
			processing = true; //Disable back button while processing
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			doAliasPayment((PaymentSelection) event.selectedData);
		}

		/*
			Price Point Selection Fragment - New Credit Card
		 */
		if(event.componentClass.equals(PricePointSelectionFragment.class) && event.action.equals(ComponentEvent.Action.CLICK))
		{
			// CLICK pays through BillingHelper: a CreditBilling is built from the selection plus
			// this activity's product and trigger.
			processing = true; //Disable backbutton while processing
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			//Get the PaymentSelection
			PaymentSelection<CreditPricePoint> paymentSelection = (PaymentSelection) event.selectedData;

			//Fill out the billing model
			CreditBilling billing = new CreditBilling();
			billing.setPaymentProvider(paymentSelection.provider);
			billing.setPricePoint(paymentSelection.pricepoint);
			billing.setProduct(mProduct);
			billing.setTrigger(mTrigger);

			mCreditPricePoint = paymentSelection.pricepoint;

			//Execute the request
			mBillingRequestId = IntentHelper.generateServiceRequestId();
			mBillingHelper.request(mBillingRequestId, billing);
		}
	}

	public void onEventMainThread(ActionEvent event)
	{
		// An ACTION_COMPLETED modifier is treated as a finished payment.
		if(event.modifier.equals(ActionEvent.Modifier.ACTION_COMPLETED))
		{
			doneWithCredits();
		}
	}

	//------------------------------------------------------------------------------------------------------------------
	// Activity Results
	//------------------------------------------------------------------------------------------------------------------

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes to BillingHelper first so results of screens it started reach it; 107
		// is the code used for the upsell screen.
		mBillingHelper.onActivityResult(requestCode, resultCode, data);

		/*
			Handle Return from Upsell Activity
		 */
		if(requestCode == 107)
		{
			done();
		}
	}

	//------------------------------------------------------------------------------------------------------------------
	// Billing Helper
	//------------------------------------------------------------------------------------------------------------------

	@Override
	public void onBillingEvent(BillingEvent event)
	{
		// On a matching event: completed without polling finishes; polling, completed or not,
		// swaps in a polling fragment; neither re-enables the selection screen. For example
		// completed=true and doPolling=true stores the order id and then starts polling.
		if(event.requestId == mBillingRequestId)
		{
			//Remember the order id of a completed payment
			if(event.completed)
			{
				mCurrentOrderId = event.order.getOrderId();
			}

			if(event.completed && !event.doPolling)
			{
				doneWithCredits();
			}
			else if(event.doPolling)
			{
				//Create the Polling Fragment
				mPollingRequestId = IntentHelper.generateServiceRequestId();
				// The new polling id, saved via @State, is what PaymentPollingEvent is matched
				// against; pollingcount is handed to the fragment.
				mPollingFragment = PaymentPollingFragment.newInstance(mPollingRequestId, event.order, event.pollingcount);
				FragmentHelper.replace(getSupportFragmentManager(), mPollingFragment, R.id.payment_fragment_container);
			}
			else
			{
				mPricePointSelectionFragment.isLoading(false);
				processing = false; //Enable back button
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
		}
	}


	//------------------------------------------------------------------------------------------------------------------
	// Results
	//------------------------------------------------------------------------------------------------------------------

	public void doneWithCredits()
	{
		// Back and up are re-enabled before the addon lookup, which may take a while.
		processing = false; //Enable back button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		Preference preference = new Preference(this, Preference.APP);

		// The addon check is on only when this app preference is set, defaulting to false; when
		// on, done waits for the GetUpsellAddon reply and possibly the upsell screen.
		if(preference.get("com.quarenor.preferences.CHECK_ADDON_AFTER_PAYMENT", false))
		{
			mGetAddonRequestId = Requestor.send(this, new GetUpsellAddonRequest(mCurrentOrderId));
		}
		else
		{
			done();
		}
	}

	public void done()
	{
		/*
			Set the track event
		 */
		Tracker.getTracker().trackEvent("credits", "paywall-dismiss", mProduct.getName(), 0);

		/**
		 * Finish activity
		 */
		Intent returnIntent = new Intent();
        returnIntent.putExtra("RETURN_PROCESSED_PRODUCT", mProduct);
		// mCreditPricePoint is null here if no payment path set it, for example when an
		// ActionEvent completed first.
		returnIntent.putExtra("RETURN_PROCESSED_PRICEPOINT", mCreditPricePoint);
		setResult(79845, returnIntent);
		finish();
	}

	public void fail()
	{
		/**
		 * Set the track event
		 */
		Tracker.getTracker().trackEvent("credits", "paywall-dismiss", mProduct.getName(), 0);

		Intent returnIntent = new Intent();
        returnIntent.putExtra("RETURN_PROCESSED_PRODUCT", mProduct);
		// Unlike done, no price point is returned.
		setResult(79846, returnIntent);
		finish();
	}

	public void cancel()
	{
		/*
			Set the track event
		 */
		Tracker.getTracker().trackEvent("credits", "paywall-dismiss", mProduct.getName(), 0);

		Intent returnIntent = new Intent();
        returnIntent.putExtra("RETURN_PROCESSED_PRODUCT", mProduct);
		// Same as fail apart from the result code.
		setResult(79847, returnIntent);
		finish();
	}
}
