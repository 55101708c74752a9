package com.live.oxen.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.live.oxen.config.OxenConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OxenCaptureServiceTest {

    @Test
    public void startWithConfigGoesForegroundThenAnswersRecorder() {
        OxenConfig config = new OxenConfig();
        config.title = "Screen live";
        config.text = "Capturing";
        config.channelId = "capture";
        config.iconResId = android.R.drawable.ic_media_play;
        final List<Integer> results = new ArrayList<Integer>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OxenCaptureService.class);
        intent.putExtra("content", config);
        intent.putExtra("service-result", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                results.add(resultCode);
            }
        });

        ServiceController<OxenCaptureService> controller = Robolectric.buildService(OxenCaptureService.class, intent);
        OxenCaptureService service = controller.create().startCommand(0, 1).get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("capture", notification.getChannelId());
        assertEquals("Screen live", shadowOf(notification).getContentTitle().toString());
        assertEquals(1, results.size());
        assertEquals(0, (int) results.get(0));
    }

    @Test
    public void startWithoutIntentStopsItself() {
        OxenCaptureService service = Robolectric.buildService(OxenCaptureService.class).create().get();
        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(null, shadowOf(service).getLastForegroundNotification());
    }
}
