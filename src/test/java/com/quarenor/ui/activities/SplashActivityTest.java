package com.quarenor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import com.quarenor.MainApplication;
import com.quarenor.R;
import com.quarenor.system.location.LocationService;
import com.quarenor.system.translations.Sentence;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Host D's splash, in the app that MainApplication starts: it asks the location service for the
 * current location, then asks the host's API for the configuration; with no API server reachable
 * it says it is offline.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Thread.UncaughtExceptionHandler appHandler;

    @Before
    public void keepAppHandler() {
        appHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /** The screen registers HockeyApp's handler, which ends the JVM (exit 10) on a later test's crash. */
    @After
    public void restoreAppHandler() {
        Thread.setDefaultUncaughtExceptionHandler(appHandler);
    }

    @Test
    public void splashLocatesThenAsksTheConfigurationAndGoesOfflineWithoutServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent location = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), location.getComponent().getClassName());
        Robolectric.buildService(LocationService.class, location).create().startCommand(0, 1);

        // The request runs on the requestor's threads; its answer comes back on the main looper.
        for (int i = 0; i < 400 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(Sentence.get(R.string.offline_mode), ShadowToast.getTextOfLatestToast());
        assertTrue(!splash.isFinishing());
    }

    @Test
    public void appLinkWithoutHostGoesOnWithTheStart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("twoo:nohost"))).setup().get();

        // as without a link: the splash goes on to locate the user
        Intent location = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), location.getComponent().getClassName());
        assertTrue(!splash.isFinishing());
    }
}
