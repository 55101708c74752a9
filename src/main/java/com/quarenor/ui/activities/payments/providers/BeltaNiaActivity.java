/*
 * Runs one payment through the billing manager for the Order passed in the intent and ends with
 * the outcome that the manager reports through the PaymentListener callbacks. onCreate starts the
 * payment with the numeric id of the order's price point. onProductsReceived picks the product
 * whose price matches that price point and posts the purchase on mHandler. onSuccess ends through
 * done(), while onCancelled, onFailure, a back press or no matching product end through cancel().
 * Both of these return the order to the caller under "RETURN_PROCESSED_ORDER".
 */
package com.quarenor.ui.activities.payments.providers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.beltania.android.BillingManager;
import com.beltania.android.Environment;
import com.beltania.android.PaymentListener;
import com.beltania.android.products.Product;
import com.quarenor.model.data.Order;
import com.quarenor.ui.base.AbstractActivity;

import java.math.BigDecimal;
import java.util.List;

public class BeltaNiaActivity extends AbstractActivity implements PaymentListener {

    /**
     * Key for the serializable Order that the caller must supply; without it the activity cancels
     * at once.
     */
    public static final String EXTRA_WANTED_ORDER = "EXTRA_WANTED_ORDER";

    private BillingManager mBillingManager ;
    private String mClientAppVersion;
    private Order mOrder;
    private Product mSelectedProduct;
    /**
     * A no-argument Handler is bound to the looper of the thread that builds the activity. The
     * same handler is given to the billing manager and runs purchaseRunnable.
     */
    private final Handler mHandler = new Handler();

    /**
     * The runnable reads mSelectedProduct only when it runs, so the field must be set first;
     * onProductsReceived posts it only after a product is chosen.
     */
    Runnable purchaseRunnable = new Runnable() {
        @Override
        public void run() {
            mBillingManager.purchaseProduct(mSelectedProduct);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On this path mOrder stays null, so cancel() puts a null order into the result.
        if (!getIntent().hasExtra(EXTRA_WANTED_ORDER)) {
            cancel();
            return;
        }
        mOrder = (Order) getIntent().getSerializableExtra(EXTRA_WANTED_ORDER);

        mBillingManager = new BillingManager(this, mHandler);
        mBillingManager.setEnvironment(Environment.PRODUCTION);
        mBillingManager.registerPaymentListener(this);
        try {
            mClientAppVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch(Exception e) {

        }
        // The diamond price point takes precedence, and its service id must be a plain decimal
        // number for Long.parseLong (for example "12345" gives 12345L). Otherwise the credit price
        // point's identifier is parsed the same way.
        if (mOrder.getDiamondPricePoint() != null) {
            mBillingManager.beginPayment(Long.parseLong(mOrder.getDiamondPricePoint().getServiceid()), mOrder.getOrderId(), mClientAppVersion, false);
        } else {
            mBillingManager.beginPayment(Long.parseLong(mOrder.getCreditPricePoint().getIdentifier()), mOrder.getOrderId(), mClientAppVersion, false);
        }
    }

    @Override
    public void onBackPressed() {

        cancel();
    }

    @Override
    public void registerToEventBus() {

    }

    @Override
    public void unRegisterFromEventBus() {

    }

    public void cancel() {
        Intent intent = new Intent();
        intent.putExtra("RETURN_PROCESSED_ORDER", mOrder);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Success is reported with result code 1786 rather than RESULT_OK, so the caller has to test
     * for that exact value.
     */
    public void done() {

        Intent intent = new Intent();
        intent.putExtra("RETURN_PROCESSED_ORDER", mOrder);
        setResult(1786, intent);
        finish();
    }

    /**
     * PaymentListener
     */

    @Override
    public void onCancelled() {
        cancel();
    }

    @Override
    public void onSubscriptionCancelFailure(String s, String s2, String s3) {

    }

    @Override
    public void onSubscriptionCancelSuccess(String s, String s2, String s3) {

    }

    @Override
    public void onProductsReceived(List<Product> products) {
        // Linear search: i stops at the first product whose price matches, or at products.size()
        // when none does. For example, prices [4.99, 9.99] against an order price of 9.99 stop at
        // i = 1.
        int i = 0;
        if (mOrder.getDiamondPricePoint() != null) {
            // Diamond orders match on the recurring price through BigDecimal.equals, which needs
            // the same value and the same scale.
            for ( i = 0; i < products.size() && !products.get(i).getRecurringPricePoint().equals(new BigDecimal(mOrder.getDiamondPricePoint().getPrice())); i++) {

            }
        } else if (mOrder.getCreditPricePoint() != null) {
            // Credit orders match on the initial price, converted to float and compared with the
            // credit price point's price.
            for ( i = 0; i < products.size() && products.get(i).getInitialPricePoint().floatValue() != mOrder.getCreditPricePoint().getPrice(); i++) {

            }
        }

        // If neither price point is set, both loops are skipped and i stays 0. The first product
        // is then chosen whenever the list is not empty.
        if (i < products.size()) {
            mSelectedProduct = products.get(i);
        }

        if (mSelectedProduct != null) {
            // The purchase is posted, not called directly, so it runs on the handler's thread
            // after this callback has returned.
            mHandler.post(purchaseRunnable);
        } else {
            cancel();
        }
    }

    @Override
    public void onProductSelected(Product product) {

    }

    @Override
    public void onFailure(String s) {

        cancel();
    }

    /**
     * The int argument is ignored; any success ends through done().
     */
    @Override
    public void onSuccess(int i) {

        done();
    }

    @Override
    public void onPaymentStateChanged(String s) {

    }
}
