package com.app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import app.context.AppState;

@RunWith(RobolectricTestRunner.class)
public class GameUpliveServiceTest {

    /** The game broadcast keeps a foreground notice while it runs; its end is reported with code 1. */
    @Test
    public void gameBroadcastRunsInForegroundAndReportsItsEnd() {
        // The SDK's initSDK fills AppState at start-up (LinkliveSDK is not in the build yet).
        AppState.initialize(RuntimeEnvironment.getApplication());
        final List<Integer> results = new ArrayList<Integer>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameUpliveService.class);
        intent.putExtra("callback", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                results.add(resultCode);
            }
        });
        ServiceController<GameUpliveService> controller = Robolectric.buildService(GameUpliveService.class, intent);
        GameUpliveService service = controller.create().startCommand(0, 1).get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.quarenor.R.string.live_game_broadcast_started),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(0, results.size());

        // A restart with a null intent keeps the receiver of the first start.
        service.onStartCommand(null, 0, 2);
        controller.destroy();
        assertEquals(1, results.size());
        assertEquals(1, (int) results.get(0));
    }
}
