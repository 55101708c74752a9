package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.personal.activity.MyAttributationActivity;
import com.app.livesdk.GetOrderMessage;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.PaywallActivity;
import com.quarenor.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.home.config.CardConfig;
import app.live.config.HandlerPool;

/**
 * Own page recharge: MyAttributationActivity's recharge row -> order -> the host's PaywallActivity
 * (CalvaTraLiveInterfaceImpl.onBuyGoldWithOrderId, request 1001); the paywall's result (PaywallModule:
 * "totalGold" as an int) comes back to MyAttributeFragment, which reports the new balance.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnPageRechargeTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
    }

    @Test
    public void paywallGoldReachesTheOwnPageRechargeReport() throws Exception {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onProfilePress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<MyAttributationActivity> pageScreen = Robolectric.buildActivity(MyAttributationActivity.class,
                shadowOf(app).getNextStartedActivity());
        opened.add(pageScreen);
        MyAttributationActivity page = pageScreen.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = page.findViewById(R.id.all_item_listv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((CardConfig) row.getTag()).getTextSize() == R.string.broadcaster_class_personal_charge) row.performClick();
        }
        String order = "{\"status\":200,\"data\":{\"order_id\":\"order-1\"}}";
        for (HttpMsg msg : sent) {
            if (msg instanceof GetOrderMessage) msg.getListener().onResponse(200, new HashMap<>(), order.length(), order, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent paywallIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(PaywallActivity.class.getName(), paywallIntent.getComponent().getClassName());

        // The React paywall answers as PaywallActivityTest's does.
        ActivityController<PaywallActivity> paywallScreen = Robolectric.buildActivity(PaywallActivity.class, paywallIntent);
        opened.add(paywallScreen);
        PaywallActivity paywall = paywallScreen.setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        context.onHostResume(paywall);
        JavaOnlyMap result = new JavaOnlyMap();
        result.putBoolean("success", true);
        result.putInt("tokens", 500);
        result.putString("calvaTraOrderId", "order-1");
        new PaywallModule(context).onPaywallResult(result, new HostModulesTest.ResultPromise());
        shadowOf(page).receiveResult(paywallIntent, Activity.RESULT_OK, shadowOf(paywall).getResultIntent());
        CountDownLatch reported = new CountDownLatch(1);
        HandlerPool.post(reported::countDown); // after the report posted on the same thread
        reported.await(10, TimeUnit.SECONDS);

        JSONObject balance = null;
        for (JSONObject event : tracked()) {
            JSONObject properties = event.getJSONObject("properties");
            if ("kewl_twoo_payprocess".equals(event.getString("event")) && properties.getInt("pay_step") == 8) {
                balance = properties;
            }
        }
        assertNotNull(balance);
        assertEquals("order-1", balance.getString("twoo_orderid"));
        assertEquals("500.0", balance.getString("gold"));
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> tracked() throws Exception {
        Field queue = SensorsDataAPI.class.getDeclaredField("queue");
        queue.setAccessible(true);
        SensorsDataAPI api = SensorsDataAPI.sharedInstance();
        synchronized (api) {
            return new ArrayList<>((List<JSONObject>) queue.get(api));
        }
    }
}
