package com.app.kdatareport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.user.AnchorAct;
import com.quarenor.MainActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.context.AppState;
import app.live.config.HandlerPool;

/**
 * The SDK's kewl_* reports (BaseTracerImpl, DualTracerImpl's sensors channel) reach the analytics
 * tracker that the SDK's set-up starts (LinkliveSDK.initSDK -> SuperPropertyReporter.init): here the
 * anchor page's entry event, reported as the page is created.
 */
@RunWith(RobolectricTestRunner.class)
public class KewlReportTest {

    @Test
    public void anchorPageEntryEventIsTrackedWithItsHost() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CountDownLatch setUp = new CountDownLatch(1);
        HandlerPool.post(setUp::countDown); // after initSDK's analytics set-up on the same thread
        setUp.await(10, TimeUnit.SECONDS);

        AppState.getActions().launchAnchorAct(main, "8", null, 3, false, 0);
        Intent opened = shadowOf(main.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(AnchorAct.class, opened).create();

        JSONObject entry = null;
        for (JSONObject event : tracked()) {
            if ("kewl_110001".equals(event.getString("event"))) entry = event;
        }
        assertNotNull(entry);
        assertEquals("8", entry.getJSONObject("properties").getString("hostid"));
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
