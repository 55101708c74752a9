package com.quarenor;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

/**
 * The React paywall where the live SDK's gold is bought (CalvaTraLiveInterfaceImpl
 * .onBuyGoldWithOrderId). The JS paywall ends it through PaywallModule.onPaywallResult, which sets
 * the result ("totalGold", "orderId") and finishes it.
 */
public class PaywallActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "Paywall";
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                // The starter's extras are the paywall's props: the SDK's source, request code
                // and order id, which the result hands back as "calvaTraOrderId".
                final Bundle initialProps = new Bundle();
                final Intent intent = getPlainActivity().getIntent();
                if (intent != null && intent.getExtras() != null) {
                    initialProps.putAll(intent.getExtras());
                }
                return initialProps;
            }
        };
    }
}
