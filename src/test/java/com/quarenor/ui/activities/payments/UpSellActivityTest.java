package com.quarenor.ui.activities.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quarenor.R;
import com.quarenor.model.data.UpsellAddon;
import com.quarenor.ui.helper.IntentHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Host D's upsell after a paid order: the payment screens open it with the add-on the server offers
 * (GetUpsellAddonRequest's answer). A "list" add-on shows its copy and one row per price point, the
 * first picked when none is; a row's tap picks it. A "splash" add-on shows its first price point.
 */
@RunWith(RobolectricTestRunner.class)
public class UpSellActivityTest {

    private final List<ActivityController<UpSellActivity>> screens = new ArrayList<>();

    @After
    public void closeScreens() {
        // the screens would outlive the test, subscribed to the buses
        for (ActivityController<UpSellActivity> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void upsellShowsTheOfferedAddon() {
        UpSellActivity list = open("{\"type\":\"list\",\"titleCopy\":\"One more thing\",\"bodyCopy\":\"Be seen first\","
                + "\"buttonCopy\":\"Add it\",\"cancelCopy\":\"No thanks\",\"pricepoint\":["
                + "{\"titleCopy\":\"Boost\",\"bodyCopy\":\"24 hours\",\"packageType\":\"boost\"},"
                + "{\"titleCopy\":\"Spotlight\",\"bodyCopy\":\"1 day\",\"packageType\":\"spotlight\"}]}");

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

        UpSellActivity splash = open("{\"type\":\"splash\",\"buttonCopy\":\"Boost me\",\"cancelCopy\":\"Later\",\"pricepoint\":["
                + "{\"titleCopy\":\"Boost\",\"bodyCopy\":\"Ten times more visits\",\"image\":\"boost\",\"packageType\":\"boost\"}]}");

        assertEquals("Boost", text(splash, R.id.activity_addon_splash_title));
        assertEquals("Ten times more visits", text(splash, R.id.activity_addon_splash_body));
        assertEquals("Boost me", text(splash, R.id.activity_addon_splash_buy));
        splash.findViewById(R.id.activity_addon_splash_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, org.robolectric.Shadows.shadowOf(splash).getResultCode());
    }

    private UpSellActivity open(String addon) {
        ActivityController<UpSellActivity> screen = Robolectric.buildActivity(UpSellActivity.class, IntentHelper.getIntentUpsell(
                RuntimeEnvironment.getApplication(), "order-7", new Gson().fromJson(addon, UpsellAddon.class))).setup();
        screens.add(screen);
        return screen.get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
