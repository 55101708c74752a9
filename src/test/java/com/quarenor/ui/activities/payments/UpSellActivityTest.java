package com.quarenor.ui.activities.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarenor.R;
import com.midelin.statemachine.StateMachine;
import com.quarenor.model.data.Product;
import com.quarenor.model.data.Settings;
import com.quarenor.model.data.UpsellAddon;
import com.quarenor.system.state.State;
import com.quarenor.ui.helper.IntentHelper;
import com.quarenor.ui.RequestorServer;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;


/**
 * Host D's upsell after a paid order: buying credits with the stored payment (alias), when the
 * server asks to check for an add-on, opens the upsell with the add-on it offers. A "list" add-on
 * shows its copy and one row per price point, the first picked when none is; a row's tap picks it.
 * A "splash" add-on shows its first price point; cancel closes the upsell. The server's answers
 * (price points, alias payment with settings, add-on) are given through the requestor's client.
 * The credits screen lists its price points to the cent.
 */
@RunWith(RobolectricTestRunner.class)
public class UpSellActivityTest {

    private static final String PRICEPOINTS = "{\"ANDROID\":{\"hasAlias\":true,\"pricepoints\":[{\"credits\":100,"
            + "\"currencyCode\":\"EUR\",\"price\":4.99,\"pricepointId\":\"1\"}]}}";
    private static final String LIST_ADDON = "{\"type\":\"list\",\"titleCopy\":\"One more thing\",\"bodyCopy\":\"Be seen first\","
            + "\"buttonCopy\":\"Add it\",\"cancelCopy\":\"No thanks\",\"pricepoint\":["
            + "{\"titleCopy\":\"Boost\",\"bodyCopy\":\"24 hours\",\"packageType\":\"boost\"},"
            + "{\"titleCopy\":\"Spotlight\",\"bodyCopy\":\"1 day\",\"packageType\":\"spotlight\"}]}";

    private String pricePoints = PRICEPOINTS;
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private OkHttpClient client;
    private Settings appSettings;

    /** Answers the payment calls. */
    private final Interceptor server = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            String calls = RequestorServer.calls(chain);
            String answer;
            if (calls.contains("\"Payment.getCreditPricePoints\"")) {
                answer = "[{\"result\":" + pricePoints + "}]";
            } else if (calls.contains("\"Payment.doCreditsAliasPayment\"")) {
                answer = "[{\"result\":{\"success\":true,\"orderId\":\"order-7\",\"checkAddon\":true}},{\"result\":{\"credits\":110}}]";
            } else if (calls.contains("\"Payment.getAddon\"")) {
                answer = "[{\"result\":{\"success\":true,\"addon\":" + LIST_ADDON + "}}]";
            } else {
                return chain.proceed(chain.request());
            }
            return RequestorServer.answer(chain, answer);
        }
    };

    @After
    public void closeScreens() {
        // the screens would outlive the test, subscribed to the buses; the requestor (and its client) outlive it too
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        client.interceptors().remove(server);
        // the alias payment's answer brings new user settings
        StateMachine.get(State.class).setSettings(appSettings);
    }

    @Test
    public void paidCreditsOpenTheOfferedAddon() throws Exception {
        CreditsPaymentActivity payment = openCreditsPayment(R.id.provider_list_container);
        payment.findViewById(R.id.pay_now).performClick();
        Intent upsell = null;
        for (int i = 0; i < 300 && upsell == null; i++) {
            settle();
            upsell = shadowOf(payment).getNextStartedActivity();
        }
        assertNotNull(upsell);

        UpSellActivity list = open(UpSellActivity.class, upsell);
        assertEquals("One more thing", text(list, R.id.activity_addon_list_title));
        assertEquals("Be seen first", text(list, R.id.activity_addon_list_body));
        assertEquals("Add it", text(list, R.id.activity_addon_list_buy));
        assertEquals("No thanks", text(list, R.id.activity_addon_list_cancel));
        LinearLayout rows = list.findViewById(R.id.activity_addon_list_items);
        assertEquals(2, rows.getChildCount());
        assertEquals("Spotlight", ((TextView) rows.getChildAt(1).findViewById(R.id.list_product_pricepoint_title)).getText().toString());
        assertTrue(((RadioButton) rows.getChildAt(0).findViewById(R.id.list_product_pricepoint_checkbox)).isChecked());
        rows.getChildAt(1).performClick();
        assertTrue(((RadioButton) rows.getChildAt(1).findViewById(R.id.list_product_pricepoint_checkbox)).isChecked());

        // the same screen for a splash add-on (the other form the answer may take)
        UpSellActivity splash = open(UpSellActivity.class, IntentHelper.getIntentUpsell(RuntimeEnvironment.getApplication(), "order-7",
                new Gson().fromJson("{\"type\":\"splash\",\"buttonCopy\":\"Boost me\",\"cancelCopy\":\"Later\",\"pricepoint\":["
                        + "{\"titleCopy\":\"Boost\",\"bodyCopy\":\"Ten times more visits\",\"image\":\"boost\",\"packageType\":\"boost\"}]}",
                        UpsellAddon.class)));
        assertEquals("Boost", text(splash, R.id.activity_addon_splash_title));
        assertEquals("Ten times more visits", text(splash, R.id.activity_addon_splash_body));
        assertEquals("Boost me", text(splash, R.id.activity_addon_splash_buy));
        splash.findViewById(R.id.activity_addon_splash_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(splash).getResultCode());
    }

    @Test
    public void creditPricePointsShowTheirPriceToTheCent() throws Exception {
        pricePoints = "{\"ANDROID\":{\"hasAlias\":true,\"pricepoints\":[{\"credits\":100,\"currencyCode\":\"EUR\",\"price\":19.99,\"pricepointId\":\"1\"},"
                + "{\"credits\":300,\"currencyCode\":\"EUR\",\"price\":49.99,\"pricepointId\":\"2\"}]}}";
        ViewGroup rows = openCreditsPayment(R.id.price_point_list_container).findViewById(R.id.price_point_list_container);
        assertEquals("19.99 EUR", ((TextView) rows.getChildAt(0).findViewById(R.id.product_price)).getText().toString());
    }

    /** The credits screen once the server's price points fill its list given. */
    private CreditsPaymentActivity openCreditsPayment(int list) throws Exception {
        appSettings = StateMachine.get(State.class).getUserSettings();
        client = RequestorServer.client();
        client.interceptors().add(server);
        Product credits = new Gson().fromJson("{\"id\":1,\"name\":\"credits\",\"credits\":100}", Product.class);
        CreditsPaymentActivity payment = open(CreditsPaymentActivity.class,
                IntentHelper.getIntentForCredits(RuntimeEnvironment.getApplication(), credits, "settings"));
        ViewGroup filled = payment.findViewById(list);
        for (int i = 0; i < 300 && filled.getChildCount() == 0; i++) {
            settle();
        }
        return payment;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
