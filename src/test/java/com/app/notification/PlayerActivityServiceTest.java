package com.app.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** The declared watch-live service (nothing in the tree starts it): started, it shows the watched host and reports start and stop. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityServiceTest {

    @Test
    public void startedServiceShowsTheHostAndReportsStartAndStop() {
        Application app = RuntimeEnvironment.getApplication(); // the manifest's MainApplication, set up as at start
        final List<Integer> results = new ArrayList<Integer>();
        Intent intent = new Intent(app, PlayerActivityService.class)
                .putExtra(PlayerActivityService.hostNameExtra, "Alice")
                .putExtra("callback", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        results.add(resultCode);
                    }
                });
        ServiceController<PlayerActivityService> controller = Robolectric.buildService(PlayerActivityService.class, intent);
        PlayerActivityService service = controller.create().startCommand(0, 1).get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.live_watch_live_notification, "Alice"),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        controller.destroy();
        assertEquals(2, results.size());
        assertEquals(PlayerActivityService.RESULT_STARTED, (int) results.get(0));
        assertEquals(PlayerActivityService.RESULT_STOPPED, (int) results.get(1));
    }
}
