/*
 * Polls the server for the state of one order and reports the outcome on the component bus.
 * onResume schedules a delayed poll; a pending result for that request schedules the next, a
 * success fetches account settings, and anything else ends in failed(). When the settings request
 * finishes, the order's price points decide the toast before done() posts a successful
 * PaymentPollingEvent with the caller's request id. The counter, order and request ids are plain
 * fields, kept across configuration changes by the retained instance.
 */
package com.quarenor.ui.billing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.TwooApp;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.busevents.PaymentPollingEvent;
import com.quarenor.model.constant.SupportedProduct;
import com.quarenor.model.data.Order;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.CheckPaymentStateRequest;
import com.quarenor.system.api.request.GetSettingsRequest;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.TwooFragment;
import com.quarenor.ui.helper.Threading;
import com.quarenor.ui.helper.Toaster;

import java.util.HashMap;

public class PaymentPollingFragment extends TwooFragment {

    /**
     * Values for the maxPolling argument; mMaxPolling starts at POLLING_LONG, but both factories
     * overwrite it.
     */
    public static int POLLING_SHORT = 3;
    public static int POLLING_LONG = 20;

    /**
     * Chosen by the caller and echoed in every PaymentPollingEvent so it can tell which polling
     * finished.
     */
    private int mRequestId;

    private Order mOrder;
	private String successCopy;

    private int mPollCount = 0;

    private int mMaxPolling = POLLING_LONG;
    private int mCheckStateRequestId;

    private int mSuccessfulProductId;
    private int mGetSettingsRequestId;

    /**
     * Values go into fields, not an arguments bundle, so they live only as long as this instance;
     * setRetainInstance in onCreate keeps the instance when the activity is recreated for a
     * configuration change.
     */
    public static PaymentPollingFragment newInstance(int requestId, Order order, int maxPolling) {
        PaymentPollingFragment pollingFragment = new PaymentPollingFragment();
        pollingFragment.mRequestId = requestId;
        pollingFragment.mOrder = order;
        pollingFragment.mMaxPolling = maxPolling;
        return pollingFragment;
    }
	
	/**
	 * Adds successCopy, the toast shown after a package or product price point purchase; when null
	 * those cases finish without a toast.
	 */
	public static PaymentPollingFragment newInstance(int requestId, Order order, int maxPolling, String successCopy) {
		PaymentPollingFragment pollingFragment = new PaymentPollingFragment();
		pollingFragment.mRequestId = requestId;
		pollingFragment.mOrder = order;
		pollingFragment.mMaxPolling = maxPolling;
		pollingFragment.successCopy = successCopy;
		return pollingFragment;
	}

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_payment_polling, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume schedules one delayed poll, counted against the same mPollCount.
        doPendingRequest();
    }

    @Override
    public void registerToEventBus() {
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
    }

    protected void doPendingRequest() {
        // polls the payment state after a delay, until the maximum number of polls is reached
        Threading.onMain(new Runnable() {
            @Override
            public void run() {
                // With maxPolling 3, runs one to three each send a request and log poll n/3; a
                // fourth scheduled run calls failed() without sending.
                if (mPollCount < mMaxPolling) {
                    mPollCount++;
                    CheckPaymentStateRequest checkStateRequest = new CheckPaymentStateRequest(mOrder.getOrderId());
                    mCheckStateRequestId = Requestor.send(TwooApp.getAppContext(), checkStateRequest);
                    Timber.i("PaymentPollingFragment : poll " + mPollCount + "/" + mMaxPolling + " started.");
                } else {
                    failed();
                }
            }
        }, 2000);
    }

    /**
     * Only an error on the latest state check ends the polling; errors for any other request id
     * are ignored here.
     */
    public void onEventMainThread(CommErrorEvent event) {
        if (event.requestId == mCheckStateRequestId) {
            failed();
        }
    }

    public void onEventMainThread(CommFinishedEvent event) {
        if (event.requestId == mCheckStateRequestId) {
            // Missing keys read as false and product 0, so a response carrying neither flag counts
            // as a failure.
            boolean success = event.bundle.getBoolean(CheckPaymentStateRequest.RESULT_SUCCESS);
            boolean pending = event.bundle.getBoolean(CheckPaymentStateRequest.RESULT_PENDING);
            mSuccessfulProductId = event.bundle.getInt(CheckPaymentStateRequest.RESULT_PRODUCT, 0);
            if (pending) {
                // A pending state chains another delayed poll, so each response leads to the next
                // request until the state settles or the limit is hit.
                doPendingRequest();
            } else if (success) {
                Timber.i("PaymentPollingFragment : polling ok, get settings.");
                GetSettingsRequest request = new GetSettingsRequest(true);
                mGetSettingsRequestId = Requestor.send(getActivity(), request);
            } else { // !success
                failed();
            }
        }
        // we received the latest account settings
        if (event.requestId == mGetSettingsRequestId) {
            Timber.i("PaymentPollingFragment : polling ok, settings ok.");
            // The checks run independently, so an order with several non-null price points posts
            // one success event per match, and one with none posts nothing.
            if(mOrder != null) {
                if (mOrder.getCreditPricePoint() != null) {
                    showSuccessForProduct();
                    done();
                }
                if (mOrder.getDiamondPricePoint() != null) {
                    Toaster.show(getActivity(), Sentence.get(R.string.recover_purchase_transaction_unlimited_ok));
                    done();
                }
                if (mOrder.getPackagePricePoint() != null) {
					if(successCopy != null) {
						Toaster.show(getActivity(), successCopy);
					}
                    done();
                }
                if (mOrder.getProductPricePoint() != null) {
					if(successCopy != null) {
						Toaster.show(getActivity(), successCopy);
					}
                    done();
                }
            }
        }
    }

    private void showSuccessForProduct() {
        // The product id comes from the state check response; products other than the four named
        // cases get the credits message.
        SupportedProduct product = SupportedProduct.getById(mSuccessfulProductId);
        switch (product) {
            case GIFT: {
                Toaster.show(getActivity(), Sentence.from(R.string.gift_sent_by_you_chat_bubble).put("user", getState().getCurrentUser().getGender()).format());
                break;
            }
            case PICKME: {
                Toaster.show(getActivity(), Sentence.from(R.string.game_pickme_add_success).put("user", getState().getCurrentUser().getGender()).format());
                break;
            }
            case SPOTLIGHT: {
                Toaster.show(getActivity(), R.string.spotlight_add_success);
                break;
            }
            case BOOST: {
                Toaster.show(getActivity(), R.string.boost_profile_add_success);
                break;
            }
            default: {
                if (mOrder != null) {
                    HashMap<String, Object> m = new HashMap<>();
                    // The credit price point is non-null here because the only caller checks it
                    // first; the amount adds the free credits, so 100 bought plus 20 free shows
                    // 120.
                    m.put("amount", mOrder.getCreditPricePoint().getCredits() + mOrder.getCreditPricePoint().getFreeCredits());
                    m.put("user", getState().getCurrentUser().getGender());
                    String copy = Sentence.from(R.string.buy_credits_success).put(m).format();
                    Toaster.show(getActivity(), copy);
                }
                break;
            }
        }
    }

    private void done() {
        Timber.i("PaymentPollingFragment : polling completed on order " + mOrder.getOrderId() + ".");
        // Posted on Bus.COMPONENT with true for success; failed posts false and is reached by the
        // poll limit, a state check error or a settled non-success result.
        Bus.COMPONENT.post(new PaymentPollingEvent(mRequestId, mOrder, true));
    }

    private void failed() {
        Timber.i("PaymentPollingFragment : polling failed on order " + mOrder.getOrderId() + ".");
        Bus.COMPONENT.post(new PaymentPollingEvent(mRequestId, mOrder, false));
    }

}
