package com.beltania.android;

import android.content.Context;
import android.os.Handler;

import com.beltania.android.products.Product;

/* Stand-in for the carrier-billing SDK's core (its billing server can't be had): every payment answers unpaid. */
public class BillingManager {
    public static final String NO_SERVICE = "billing service unavailable";

    private final Context context;
    private final Handler handler;
    private Environment environment = Environment.PRODUCTION;
    private PaymentListener listener;
    private volatile boolean finished;

    public BillingManager(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public void registerPaymentListener(PaymentListener listener) {
        this.listener = listener;
    }

    /** The products of the service come from the billing server: none can be had, so it fails. */
    public void beginPayment(long serviceId, String orderId, String clientAppVersion, boolean testMode) {
        fail();
    }

    public void purchaseProduct(Product product) {
        fail();
    }

    /** Whether the payment flow has ended (the workers stop polling then). */
    public boolean isFinished() {
        return finished;
    }

    private void fail() {
        finished = true;
        final PaymentListener l = listener;
        if (l == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                l.onFailure(NO_SERVICE);
            }
        });
    }
}
