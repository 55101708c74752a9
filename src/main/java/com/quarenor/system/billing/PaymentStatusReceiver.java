/*
 * Polls the server until a pending payment or offer-wall purchase settles, then shows a toast.
 * onReceive injects State, subscribes to COMM, reads an Order and an offer-wall id from the extras
 * and schedules the first state check through Threading.onMain. A pending reply schedules another
 * check, up to 20 in all. A successful reply triggers a settings request, and that reply ends the
 * run with a success toast. An error, a reply that is neither pending nor successful, or an
 * exhausted count ends the run through failed(). The static IS_RUNNING flag is raised once the
 * first check is scheduled and lowered at either end.
 */
package com.quarenor.system.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quarenor.R;
import com.quarenor.TwooApp;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.constant.SupportedProduct;
import com.quarenor.model.data.Order;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.CheckOfferWallStateRequest;
import com.quarenor.system.api.request.CheckPaymentStateRequest;
import com.quarenor.system.api.request.GetSettingsRequest;
import com.quarenor.system.api.request.Request;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.state.State;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.helper.Threading;
import com.quarenor.ui.helper.Toaster;

import java.util.HashMap;

import javax.inject.Inject;

public class PaymentStatusReceiver extends BroadcastReceiver {

    public static final String ORDER = "ORDER";
    public static final String OFFERWALLID = "OFFERWALLID";

    /**
     * Static, so it is shared by all receivers and is not tied to the instance that set it.
     */
    public static boolean IS_RUNNING = false;

    private int mCheckStateRequestId;

    private int mGetSettingsRequestId;

    /**
     * Counts the checks this instance has scheduled, which caps the polling.
     */
    private int mPollCount = 0;

    private Order mOrder;

    private String mOfferwallId;

    private Context mContext;

    /**
     * Product id taken from the last check reply, 0 when the reply lacks it; it chooses the
     * success toast.
     */
    private int mSuccessfulProductId;

    @Inject
    State state;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context is kept because the settings request and the toasts happen after onReceive
        // returns.
        mContext = context;

        ((TwooApp) context.getApplicationContext()).component().inject(this);

        // If the intent has no extras, containsKey throws; the catch then unsubscribes, and no
        // polling starts and IS_RUNNING is not set.
        Bundle extras = intent.getExtras();

        Timber.i("PaymentStatusReceiver : received command to start polling.");

        try {
            // Subscribes before any request is sent so that the first check's reply reaches the
            // handlers.
            registerToEventBus();

            if (extras.containsKey(ORDER)) {
                mOrder = (Order) extras.getSerializable(ORDER);
            }

            if (extras.containsKey(OFFERWALLID)) {
                mOfferwallId = extras.getString(OFFERWALLID);
            }

            startPending();

            IS_RUNNING = true;
        } catch (Exception ex) {
            unRegisterFromEventBus();
        }
    }

    public void registerToEventBus() {
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
    }

    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
    }

    /**
     * The count is checked when each delayed run executes. The first run moves it from 0 to 1 and
     * the twentieth from 19 to 20, so the twenty-first run calls failed().
     */
    protected void startPending() {
        // only poll 20 times...
        Threading.onMain(new Runnable() {
            public void run() {
                if (mPollCount < 20) {
                    mPollCount++;

                    Request request = null;

                    if (mOrder != null) {
                        request = new CheckPaymentStateRequest(mOrder.getOrderId());
                    }

                    // An offer-wall id takes precedence, since its request overwrites the order
                    // check when both are set.
                    if (mOfferwallId != null) {
                        request = new CheckOfferWallStateRequest(mOfferwallId);
                    }

                    // start polling for state
                    mCheckStateRequestId = Requestor.send(TwooApp.getAppContext(), request);

                    Timber.i("PaymentStatusReceiver : poll (" + mPollCount + ") started.");
                } else {
                    failed();
                }
            }
        }, 2000);
    }

    public void onEventMainThread(CommErrorEvent event) {
        if (event.requestId == mCheckStateRequestId) {
            failed();
        }
    }

    public void onEventMainThread(CommFinishedEvent event) {
        if (event.requestId == mCheckStateRequestId) {
            // Pending is tested before success, so a reply that has both flags set keeps polling.
            boolean success = event.bundle.getBoolean(CheckPaymentStateRequest.RESULT_SUCCESS);
            boolean pending = event.bundle.getBoolean(CheckPaymentStateRequest.RESULT_PENDING);
            mSuccessfulProductId = event.bundle.getInt(CheckPaymentStateRequest.RESULT_PRODUCT, 0);
            if (pending) {
                // polling
                startPending();
            } else if (success) {
                Timber.i("PaymentStatusReceiver : polling ok, get settings.");
                // Settings are refreshed after a successful check, and the toast waits for this
                // reply.
                mGetSettingsRequestId = Requestor.send(mContext, new GetSettingsRequest());
            } else {
                failed();
            }
        }

        if (event.requestId == mGetSettingsRequestId) {
            Timber.i("PaymentStatusReceiver : polling ok, settings ok.");
            IS_RUNNING = false;
            unRegisterFromEventBus();
            if (mOrder != null) {
                // An order with both a credit and a diamond price point shows both toasts.
                if (mOrder.getCreditPricePoint() != null) {
                    showSuccessForProduct();
                }
                if (mOrder.getDiamondPricePoint() != null) {
                    Toaster.show(mContext, Sentence.get(R.string.recover_purchase_transaction_unlimited_ok));
                }
            }
            if (mOfferwallId != null) {
                showSuccessForProduct();
            }
        }
    }

    /**
     * Chooses the toast from the product id of the last check. The default branch shows the credit
     * amount as credits plus free credits, so 100 and 20 show 120. It needs an order with a credit
     * price point, so offer-wall-only success with an unlisted product shows nothing.
     */
    private void showSuccessForProduct() {
        switch (SupportedProduct.getById(mSuccessfulProductId)) {
            case GIFT:
                Toaster.show(mContext, Sentence.from(R.string.gift_sent_by_you_chat_bubble).put("user", state.getCurrentUser().getGender()).format());
                break;
            case PICKME:
                Toaster.show(mContext, Sentence.from(R.string.game_pickme_add_success).put("user", state.getCurrentUser().getGender()).format());
                break;
            case SPOTLIGHT:
                Toaster.show(mContext, R.string.spotlight_add_success);
                break;
            case BOOST:
                Toaster.show(mContext, R.string.boost_profile_add_success);
                break;
            default:
                if (mOrder != null) {
                    HashMap<String,Object> map = new HashMap<>();
                    map.put("amount",mOrder.getCreditPricePoint().getCredits() + mOrder.getCreditPricePoint().getFreeCredits());
                    map.put("user",state.getCurrentUser().getGender());
                    String msg = Sentence.from(R.string.buy_credits_success).put(map).format();
                    Toaster.show(mContext, msg);
                }
                break;
        }
    }

    /**
     * Ends the run. A toast appears only for an order that has a price point: a diamond price
     * point selects the unlimited text, otherwise the generic one is shown. An offer-wall failure
     * stays silent.
     */
    private void failed() {
        Timber.i("PaymentStatusReceiver : polling failed.");
        unRegisterFromEventBus();
        IS_RUNNING = false;
        if (mOrder != null && (mOrder.getDiamondPricePoint() != null || mOrder.getCreditPricePoint() != null)) {
            if (mOrder.getDiamondPricePoint() == null) {
                Toaster.show(mContext, R.string.recover_purchase_transaction_fail);
            } else {
                Toaster.show(mContext, R.string.recover_purchase_unlimited_transaction_fail);
            }
        }
    }

}
