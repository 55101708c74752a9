package com.quarenor.system.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.quarenor.model.busevents.LocationUpdateEvent;
import com.quarenor.system.event.Bus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Host D's location service, started as LocationHelper starts it: a recent fix answers at once on
 * the LOCATION bus; a forced search does not take the old fix.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    public static class Listener {
        final List<LocationUpdateEvent> updates = new ArrayList<>();

        public void onEvent(LocationUpdateEvent event) {
            updates.add(event);
        }
    }

    private final Listener listener = new Listener();
    private Location fix;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(51.05);
        fix.setLongitude(3.72);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Bus.LOCATION.register(listener, LocationUpdateEvent.class);
    }

    @After
    public void tearDown() {
        Bus.LOCATION.unregister(listener);
    }

    private void start(boolean forceNewLocation) {
        Intent intent = new Intent(Intent.ACTION_SYNC, null, RuntimeEnvironment.getApplication(), LocationService.class);
        intent.putExtra(LocationService.EXTRA_SERVICE_REQUEST_ID, 7);
        if (forceNewLocation) {
            intent.putExtra(LocationService.EXTRA_FORCE_NEW_LOCATION, true);
        }
        Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void recentFixIsPostedForTheRequest() {
        start(false);
        assertEquals(1, listener.updates.size());
        assertEquals(7, listener.updates.get(0).requestId);
        assertSame(fix, listener.updates.get(0).location);
    }

    @Test
    public void forcedSearchSkipsTheKnownFix() {
        start(true);
        assertTrue(listener.updates.isEmpty());
    }
}
