package com.quarenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.quarenor.reactmodules.PaywallModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaywallActivityTest {

    @Test
    public void paywallResultClosesItWithTheGoldAndOrder() {
        // Started as CalvaTraLiveInterfaceImpl.onBuyGoldWithOrderId starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaywallActivity.class);
        intent.putExtra("source", 3);
        intent.putExtra("requestCode", 77);
        intent.putExtra("calvaTraOrderId", "order-1");
        PaywallActivity activity = Robolectric.buildActivity(PaywallActivity.class, intent).setup().get();

        ReactApplicationContext context = new ReactApplicationContext(activity.getApplication());
        context.onHostResume(activity);
        JavaOnlyMap result = new JavaOnlyMap();
        result.putBoolean("success", true);
        result.putInt("tokens", 500);
        result.putString("calvaTraOrderId", "order-1");
        final Object[] resolved = {null};
        new PaywallModule(context).onPaywallResult(result, new Promise() {
            public void resolve(Object value) { resolved[0] = value; }
            public void reject(String code, String message) { }
            public void reject(String code, Throwable throwable) { }
            public void reject(String code, String message, Throwable throwable) { }
            public void reject(Throwable throwable) { }
        });

        assertEquals(true, resolved[0]);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals(500, data.getIntExtra("totalGold", 0));
        assertEquals("order-1", data.getStringExtra("orderId"));
    }
}
