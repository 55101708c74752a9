package com.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class KeepRunServiceTest {

    @Test
    public void startKeepsRunningAndRefusesBinding() {
        ServiceController<KeepRunService> controller = Robolectric.buildService(KeepRunService.class).create();
        KeepRunService service = controller.get();
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertNull(service.onBind(new Intent()));
    }
}
