/*
 * Takes the Order from the intent and starts a payment through the mp library's PaymentActivity.
 * It learns the outcome from a status broadcast, not from a return value. The price point's id
 * holds two values joined by "_", and these become the service pair of the PaymentRequest. A
 * receiver guarded by a permission is registered before makePayment and unregistered in onDestroy.
 * A billed status ends through done(), a pending status keeps waiting, and any other status ends
 * through cancel().
 */
package com.quarenor.ui.activities.payments.providers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import butterknife.ButterKnife;

import com.quarenor.R;
import com.quarenor.model.data.Order;
import com.quarenor.system.logging.Timber;
import com.quarenor.system.translations.Sentence;

import mp.MpUtils;
import mp.PaymentActivity;
import mp.PaymentRequest;

public class FortumoActivity extends PaymentActivity {

    public static final String EXTRA_WANTED_ORDER = "EXTRA_WANTED_ORDER";

    /**
     * Passed both to registerReceiver and to enablePaymentBroadcast. The receiver only gets
     * broadcasts from senders that hold this permission.
     */
    private static final String PAYMENT_BROADCAST_PERMISSION = "com.quarenor.PAYMENT_BROADCAST_PERMISSION";

    private Order mOrder;
    /**
     * Stays null unless the id split into exactly two parts; onDestroy uses that to decide whether
     * to unregister.
     */
    private FortumoPaymentStatusReceiver mPaymentStatusReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortumo);
        ButterKnife.bind(this);

        // Finishing without setResult gives the caller RESULT_CANCELED with no data, unlike
        // cancel(), which also attaches the order.
        if (!getIntent().hasExtra(EXTRA_WANTED_ORDER)) {
            finish();
            return;
        }
        mOrder = (Order) getIntent().getSerializableExtra(EXTRA_WANTED_ORDER);

        // Fortumo service id and in-app secret are stored together, separated by "_"
        String[] split;
        if (mOrder.isDiamondPayment()) {
            split = mOrder.getDiamondPricePoint().getServiceid().split("_");
        } else {
            split = mOrder.getCreditPricePoint().getIdentifier().split("_");
        }

        // "abc_def" gives ["abc", "def"], so the payment goes ahead. "abc" or "a_b_c" give another
        // length, as does "abc_", because split drops the trailing empty part. In those cases the
        // activity finishes without paying.
        if (split.length == 2) {
            mPaymentStatusReceiver = new FortumoPaymentStatusReceiver();

            // Registered before makePayment so that status broadcasts sent during the payment
            // reach the receiver.
            registerReceiver(mPaymentStatusReceiver, new IntentFilter("mp.info.PAYMENT_STATUS_CHANGED"), PAYMENT_BROADCAST_PERMISSION, null);
            MpUtils.enablePaymentBroadcast(this, PAYMENT_BROADCAST_PERMISSION);

            PaymentRequest.PaymentRequestBuilder builder = new PaymentRequest.PaymentRequestBuilder();
            builder.setService(split[0], split[1]);
            builder.setProductName(mOrder.getOrderId());
            builder.setIcon(R.drawable.fortumo_logo);

            // Diamond orders show the translated premium name with the package description. Credit
            // orders fill the "amount" placeholder with the credit count.
            if (mOrder.isDiamondPayment()) {
                builder.setDisplayString(Sentence.get(R.string.premium_name) + " : " + mOrder.getDiamondPricePoint().getPackageDescription());
            } else {
                builder.setDisplayString(Sentence.from(R.string.buy_credits_amount).put("amount", mOrder.getCreditPricePoint().getCredits()).format());
            }

            // makePayment comes from the PaymentActivity base class. The outcome arrives later
            // through FortumoPaymentStatusReceiver.
            makePayment(builder.build());
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check skips receivers that were never registered, because unregisterReceiver
        // throws IllegalArgumentException for those.
        if (mPaymentStatusReceiver != null) {
            unregisterReceiver(mPaymentStatusReceiver);
        }
    }

    /**
     * A non-static inner class, so that it can call the enclosing activity's done() and cancel().
     */
    public class FortumoPaymentStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive (Context context, Intent intent) {

            // All extras are logged, but only billing_status decides the outcome.
            Bundle data = intent.getExtras();

            Timber.d("- billing_status:  " + data.getInt("billing_status"));
            Timber.d("- credit_amount:   " + data.getString("credit_amount"));
            Timber.d("- credit_name:     " + data.getString("credit_name"));
            Timber.d("- message_id:      " + data.getString("message_id"));
            Timber.d("- payment_code:    " + data.getString("payment_code"));
            Timber.d("- price_amount:    " + data.getString("price_amount"));
            Timber.d("- price_currency:  " + data.getString("price_currency"));
            Timber.d("- product_name:    " + data.getString("product_name"));
            Timber.d("- service_id:      " + data.getString("service_id"));
            Timber.d("- user_id:         " + data.getString("user_id"));


            // getInt returns 0 when the key is absent, so a broadcast without a status falls to
            // the default branch and cancels.
            int billingStatus = data.getInt("billing_status");
            switch (billingStatus) {

                // billed
                case 2 :
                    Timber.d("Fortumo payment success (" + billingStatus + ")");
                    done();
                    break;

                // pending
                case 1 :
                    Timber.d("Fortumo payment pending...");
                    break;

                default: {
                    Timber.d("Fortumo payment failed (" + billingStatus + ")");
                    cancel();
                    break;
                }
            }
        }
    }

    public void cancel() {

        Intent intent = new Intent();
        intent.putExtra("RETURN_PROCESSED_ORDER", mOrder);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * Success uses result code 1786, the same value as the other provider activity, not RESULT_OK.
     */
    public void done() {

        Intent intent = new Intent();
        intent.putExtra("RETURN_PROCESSED_ORDER", mOrder);
        setResult(1786, intent);
        finish();
    }
}
