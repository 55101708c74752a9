package com.app.http.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LMNetworkHelperTest {

    @After
    public void tearDown() {
        LMNetworkHelper.instance = null;
    }

    @Test
    public void connectivityBroadcastFeedsTheSharedHelper() {
        Context context = RuntimeEnvironment.getApplication();
        LMNetworkHelper.instance = null; // an earlier test's app start made one: start as a new process does
        LMNetworkHelper helper = LMNetworkHelper.getInstance();
        assertNull(helper.getNetworkState(false));

        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, helper.changeCount.get());
        assertSame(context, helper.application);
        LMNetworkHelper.NetworkState state = helper.getNetworkState(false);
        assertNotNull(state);
        assertEquals(1L, state.changeCount);
        // a second read right after the first reuses the cached state
        assertSame(state, helper.getNetworkState(false));
    }
}
