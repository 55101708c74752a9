package com.app.gpbilling;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GPBillingHelperTest {

    @Test
    public void withoutPlayServicesPaymentIsRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(GPBillingHelper.checkPlayServices(activity, false));
        // no Play services on the device: an error code (100 + the connection result), never 0
        assertNotEquals(0, GPBillingHelper.isGooglePlayServicesAvailable(activity));
    }
}
