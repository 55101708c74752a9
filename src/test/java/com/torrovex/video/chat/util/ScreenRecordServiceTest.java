package com.torrovex.video.chat.util;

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
public class ScreenRecordServiceTest {

    /** The record dialog starts the service and begins recording on code 1; code 2 comes on destroy. */
    @Test
    public void startGoesForegroundThenAnswersDialogAndReportsDestroy() {
        // The SDK's initSDK fills AppState at start-up (LinkliveSDK is not in the build yet).
        AppState.initialize(RuntimeEnvironment.getApplication());
        final List<Integer> results = new ArrayList<Integer>();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenRecordService.class);
        intent.putExtra("callback", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                results.add(resultCode);
            }
        });
        ServiceController<ScreenRecordService> controller = Robolectric.buildService(ScreenRecordService.class, intent);
        ScreenRecordService service = controller.create().startCommand(0, 1).get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(1, results.size());
        assertEquals(1, (int) results.get(0));

        // A sticky restart hands a null intent: the receiver read before still hears of the end.
        service.onStartCommand(null, 0, 2);
        controller.destroy();
        assertEquals(2, (int) results.get(results.size() - 1));
    }
}
