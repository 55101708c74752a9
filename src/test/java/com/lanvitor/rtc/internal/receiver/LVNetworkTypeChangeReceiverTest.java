package com.lanvitor.rtc.internal.receiver;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LVNetworkTypeChangeReceiverTest {

    private final List<Boolean> states = new ArrayList<Boolean>();
    private int typeChanges;

    private final LVNetworkTypeChangeReceiver.NetworkChangeListener listener = new LVNetworkTypeChangeReceiver.NetworkChangeListener() {
        @Override
        public void onNetworkStateUpdate(boolean connected) {
            states.add(connected);
        }

        @Override
        public void onNetworkTypeChanged() {
            typeChanges++;
        }
    };

    @After
    public void tearDown() {
        LVNetworkTypeChangeReceiver.getInstance().unregister();
    }

    private void broadcast(Context context) {
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectivityBroadcastReportsStateUntilUnregistered() {
        Context context = RuntimeEnvironment.getApplication();
        LVNetworkTypeChangeReceiver receiver = LVNetworkTypeChangeReceiver.getInstance();
        receiver.register(context, listener);

        broadcast(context);
        assertEquals(1, states.size());
        assertEquals(true, states.get(0));
        assertEquals(true, typeChanges >= 1);

        receiver.unregister();
        broadcast(context);
        assertEquals(1, states.size());
    }
}
