package com.torrovex.lvvideo.chat.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.app.common.runtime.ApplicationDelegate;

/**
 * The live room's operation switches: the server's answer (parsed by LiveDataMessage) turns the
 * viewer's share button off and reaches the room, an unknown button stays on, and a failed answer
 * is asked again after the first retry delay.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveDataManagerTest {

    @Test
    public void answerSwitchesButtonsAndFailureRetries() throws Exception {
        ApplicationDelegate.setApplication(RuntimeEnvironment.getApplication());
        final List<Integer> sources = new ArrayList<>();
        LiveDataManager manager = new LiveDataManager("v1", false, "h1", new LiveDataCallBack() {
            @Override
            public void onStateChanged(boolean toState) {
            }

            @Override
            public void onStringDataLoaded(HashMap<String, JSONObject> json, int source) {
                sources.add(source);
            }

            @Override
            public void onIntDataLoaded(HashMap<Integer, JSONObject> json, int source) {
            }
        });
        List<Object> keys = new ArrayList<Object>(Arrays.asList("bottom_share"));
        LiveDataMessage msg = new LiveDataMessage("v1", false, "h1", 0, keys, null);
        assertEquals(1, msg.onRawResultContent(
                "{\"status\":200,\"data\":{\"1\":{\"bottom_share\":{\"show\":0}}}}"));

        new LiveDataRequestCallback(manager, 0, false, 0, keys).onResult(1, msg.getResultObj());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isTypeEnabled(104));
        assertTrue(manager.isTypeEnabled(8));
        assertEquals(Arrays.asList(0), sources);

        new LiveDataRequestCallback(manager, 0, false, 0, keys).onResult(2, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.mHandler.hasMessages(LiveDataHandler.MSG_RETRY));
        manager.release();
    }
}
