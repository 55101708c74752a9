/*
 * Buys the Order from the intent through Play in-app billing with IabHelper, then has the backend
 * confirm the purchase or cancel the order. Setup success leads to purchaseOrder, and the purchase
 * listener checks the payload before sending a VerifyOrderRequest. When verification succeeds,
 * credit purchases are consumed before done(), while other payment types go straight to done().
 * Every failure sends a CancelOrderRequest, and cancel() runs only once that request's reply
 * arrives. Request ids, stored in fields, match the bus events to the requests that caused them.
 */
package com.quarenor.ui.activities.payments.providers;

import android.content.Intent;
import android.os.Bundle;

import com.quarenor.R;
import com.quarenor.model.busevents.CommErrorEvent;
import com.quarenor.model.busevents.CommFinishedEvent;
import com.quarenor.model.data.Order;
import com.quarenor.system.api.Requestor;
import com.quarenor.system.api.request.CancelOrderRequest;
import com.quarenor.system.api.request.Request;
import com.quarenor.system.api.request.VerifyOrderRequest;
import com.quarenor.system.billing.util.IabHelper;
import com.quarenor.system.billing.util.IabResult;
import com.quarenor.system.billing.util.Purchase;
import com.quarenor.system.event.Bus;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.translations.Sentence;
import com.quarenor.ui.base.AbstractActivity;
import com.quarenor.ui.helper.DialogHelper;
import com.quarenor.ui.helper.Toaster;

import java.util.HashMap;
import java.util.Map;

public class GooglePlayActivity extends AbstractActivity {

    public static final String EXTRA_WANTED_ORDER   = "EXTRA_WANTED_ORDER";
    /**
     * Request code passed to every purchase flow launch; onActivityResult hands the matching
     * result back to the helper.
     */
    public static int PURCHASE_REQUEST_CODE         = 6669;

    /**
     * Set to null in onDestroy; the billing callbacks check for null and do nothing after the
     * activity is destroyed.
     */
    IabHelper mIabHelper;

    // The order
    protected Order mOrder;
    /**
     * Set only after the payload check passes. It is needed again after server verification to
     * consume credit purchases.
     */
    protected Purchase mPurchase;

    /**
     * Ids of the in-flight requests, reset to 0 once their reply arrives so that later events no
     * longer match.
     */
    private int mVerifyRequestId;
    private int mCancelRequestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog stays visible until either cancel() or done() hides it.
        DialogHelper.showProgressDialog(getSupportFragmentManager(), 0);

        // With no order there is no order id to cancel on the server, so cancel() is called
        // directly instead of cancelOrder.
        if (!getIntent().hasExtra(EXTRA_WANTED_ORDER)) {
            cancel();
            return;
        }
        mOrder = (Order) getIntent().getSerializableExtra(EXTRA_WANTED_ORDER);

        mIabHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        mIabHelper.enableDebugLogging(false);

        mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {

                if (!result.isSuccess()) {
                    Timber.e("Play : Google play billing services could not be started.");
                    cancelOrder(mOrder);
                } else if (mIabHelper != null) {
                    purchaseOrder();
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mIabHelper != null) {
            mIabHelper.disposeWhenFinished();
            mIabHelper = null;
        }
    }

    @Override
    public void onBackPressed() {

        cancelOrder(mOrder);
    }

    private void purchaseOrder() {
        try {
            // Credit orders use a one-time purchase with the price point identifier. Diamond,
            // package and any other order use a subscription flow with the service id. The order
            // id is passed as the developer payload, and the purchase listener checks it later.
            if (mOrder.isCreditPayment()) {
                String sku = mOrder.getCreditPricePoint().getIdentifier();
                Timber.i("SKU " + sku);
                mIabHelper.launchPurchaseFlow(this, sku, PURCHASE_REQUEST_CODE, mPurchaseFinishedListener, mOrder.getOrderId());
            } else if (mOrder.isDiamondPayment()) {
                String sku = mOrder.getDiamondPricePoint().getServiceid();
                Timber.i("SKU " + sku);
                mIabHelper.launchSubscriptionPurchaseFlow(this, sku, PURCHASE_REQUEST_CODE, mPurchaseFinishedListener, mOrder.getOrderId());
            } else if (mOrder.isPackagePayment()) {
                String sku = mOrder.getPackagePricePoint().getServiceid();
                Timber.i("SKU " + sku);
                mIabHelper.launchSubscriptionPurchaseFlow(this, sku, PURCHASE_REQUEST_CODE, mPurchaseFinishedListener, mOrder.getOrderId());
            } else {
                String sku = mOrder.getProductPricePoint().getServiceid();
                Timber.i("SKU " + sku);
                mIabHelper.launchSubscriptionPurchaseFlow(this, sku, PURCHASE_REQUEST_CODE, mPurchaseFinishedListener, mOrder.getOrderId());
            }
        }
        catch (IabHelper.IabAsyncInProgressException e) {
            Timber.e(e, "Error launching purchase flow. Another async operation in progress.");
            cancelOrder(mOrder);
        }
    }

    /** Verifies the developer payload of a purchase. */
    private boolean verifyDeveloperPayload(Purchase p) {
        // equalsIgnoreCase returns false for a null payload, so such purchases are cancelled.
        String payload = mOrder.getOrderId();

        return payload.equalsIgnoreCase(p.getDeveloperPayload());
    }

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            Timber.d("Purchase finished: " + result + ", purchase: " + purchase);
            // A null helper means the activity was destroyed, so the result is ignored.
            if (mIabHelper != null) {
                if (result.isFailure()) {
                    Timber.e("Error purchasing: " + result);
                    cancelOrder(mOrder);

                } else if (!verifyDeveloperPayload(purchase)) {
                    Timber.e("Error purchasing. Authenticity verification failed.");
                    cancelOrder(mOrder);

                } else {
                    Timber.d("Purchase successful.");
                    mPurchase = purchase;
                    verifyGooglePlayOrder(purchase);
                }
            }
        }
    };

    private void cancel() {
        Timber.d("Google Play : cancelled.");

        DialogHelper.hideProgressDialog(getSupportFragmentManager());

        Intent intent = new Intent();
        intent.putExtra("RETURN_PROCESSED_ORDER", mOrder);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    private void done() {
        Timber.d("Google Play : done.");

        DialogHelper.hideProgressDialog(getSupportFragmentManager());
        if (mOrder.isCreditPayment()) {
            Map<String, Object> params = new HashMap<String, Object>();

            // Free credits are added to the shown amount: 100 credits plus 20 free shows 120.
            params.put("amount", mOrder.getCreditPricePoint().getCredits() + mOrder.getCreditPricePoint().getFreeCredits());
            params.put("user", getState().getCurrentUser().getGender());

            Toaster.show(GooglePlayActivity.this, Sentence.from(R.string.buy_credits_success).put(params).format());
        }
        if (mOrder.isDiamondPayment()) {

            Toaster.show(GooglePlayActivity.this, R.string.recover_purchase_transaction_unlimited_ok);
        }

        Intent intent = new Intent();
        intent.putExtra("RETURN_PROCESSED_ORDER", mOrder);
        // This provider reports success with RESULT_OK, while the others use 1786.
        setResult(RESULT_OK, intent);
        finish();
    }

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            Timber.d("Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (mIabHelper != null) {
                if (result.isSuccess()) {
                    Timber.d("Consumption successful. Provisioning.");
                    done();
                }
                else {
                    Timber.e("Error while consuming: " + result);
                    cancelOrder(mOrder);
                }

                Timber.d("End consumption flow.");
            }
        }
    };

    private void verifyGooglePlayOrder(Purchase pPurchase) {
        String productId = "";

        // Orders that are neither diamond nor credit take the product price point's service id.
        if (mOrder.isDiamondPayment()) {
            productId = mOrder.getDiamondPricePoint().getServiceid();
        }
        else if (mOrder.isCreditPayment()){
            productId = mOrder.getCreditPricePoint().getIdentifier();
        }
        else {
            productId = mOrder.getProductPricePoint().getServiceid();
        }

        // Sends the raw purchase JSON, signature and token for server-side checking. The reply
        // comes back as a bus event carrying mVerifyRequestId.
        mVerifyRequestId = Requestor.send(this, new VerifyOrderRequest(productId, mOrder.getOrderId(), pPurchase.getOriginalJson(), pPurchase.getSignature(), pPurchase.getToken()));
    }

    private void cancelOrder(Order pOrder) {
        // cancel() runs only after this request is answered, either by CommFinishedEvent or by
        // CommErrorEvent.
        mCancelRequestId = Requestor.send(this, new CancelOrderRequest(pOrder.getOrderId()));
    }

    public void onEventMainThread(CommFinishedEvent event) {
        // The two ids are checked in separate ifs, so one event is tested against both requests.
        if (event.requestId == mCancelRequestId) {
            mCancelRequestId = 0;
            cancel();
        }
        if (event.requestId == mVerifyRequestId) {
            mVerifyRequestId = 0;

            Bundle bundle = event.bundle;
            // The order id is replaced with the one returned by the server before the order is
            // passed back.
            mOrder.setOrderId(bundle.getString(Request.RESULT_ORDERID));
            // Only credit purchases are consumed, so the same product can be bought again; other
            // types end right away.
            if (mOrder.isCreditPayment()) {
                Timber.i("Verified " + mPurchase.getSku() + " -> consuming...");
                try {
                    mIabHelper.consumeAsync(mPurchase, mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    Timber.e(e, "Error launching purchase flow. Another async operation in progress.");
                    cancelOrder(mOrder);
                }

            }
            else {
                done();
            }
        }
    }

    public void onEventMainThread(CommErrorEvent event) {
        // A failed verification still cancels the order on the server, and cancel() follows when
        // that reply arrives.
        if (event.requestId == mVerifyRequestId) {
            mVerifyRequestId = 0;
            cancelOrder(mOrder);
        }
        if (event.requestId == mCancelRequestId) {
            mCancelRequestId = 0;
            cancel();
        }
    }

    @Override
    public void registerToEventBus() {
        // Only these two event types reach the onEventMainThread handlers.
        Bus.COMM.register(this, CommErrorEvent.class, CommFinishedEvent.class);
    }

    @Override
    public void unRegisterFromEventBus() {
        Bus.COMM.unregister(this);
    }

    /**
     * If the helper is already null, the result is dropped and not passed to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (mIabHelper != null && !mIabHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the helper, so pass it on
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
