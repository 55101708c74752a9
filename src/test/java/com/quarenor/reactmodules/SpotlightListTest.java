package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.home.request.FeatureListRequest;
import app.live.request2.FollowersVideoRequest;

/**
 * Video list: CalvaTraModule.fetchSpotlight -> LinkliveSDK.fetchVideoListData -> FeatureListRequest reply -> JS. A
 * logged-in user's list starts from the follow list and is topped up from the feature list.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotlightListTest {

    private static final String FEATURE_REPLY = "{\"status\":200,\"data\":{\"next_page\":\"0\",\"video_info\":[{\"vid\":\"v7\","
            + "\"userid\":\"9\",\"title\":\"hello\",\"uname\":\"Ann\",\"sex\":\"0\",\"videocapture\":\"http://c/7.jpg\"}]}}";

    /** The module as JS reaches it once the app has started; the SDK's requests are held in sent. */
    private static CalvaTraModule startedModule(List<HttpMsg> sent) {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule(CalvaTraModule.class);
    }

    /** The feature list's reply to its request (of those sent). */
    private static void replyToTheFeatureList(List<HttpMsg> sent) {
        for (HttpMsg msg : sent) {
            if (msg instanceof FeatureListRequest) msg.getListener().onResponse(200, new HashMap<>(), FEATURE_REPLY.length(), FEATURE_REPLY, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loggedOutSpotlightSendsTheFeatureListsStreamsToJs() {
        final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        CalvaTraModule module = startedModule(sent);
        module.logout(new HostModulesTest.ResultPromise()); // an earlier test's login
        HostModulesTest.ResultPromise promise = new HostModulesTest.ResultPromise();
        module.fetchSpotlight(1, promise);
        shadowOf(Looper.getMainLooper()).idle();

        replyToTheFeatureList(sent);

        String json = (String) promise.value;
        assertTrue(json, json.contains("\"videoId\":\"v7\"") && json.contains("\"name\":\"Ann\"")
                && json.contains("\"userId\":\"9\""));
        assertEquals(1, json.split("videoId").length - 1);
    }

    @Test
    public void loggedInSpotlightKeepsTheFeatureListWhenTheFollowListFails() {
        final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        CalvaTraModule module = startedModule(sent);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        try {
            HostModulesTest.ResultPromise promise = new HostModulesTest.ResultPromise();
            module.fetchSpotlight(1, promise);
            shadowOf(Looper.getMainLooper()).idle();
            for (HttpMsg msg : sent) if (msg instanceof FollowersVideoRequest) msg.getListener().onError(new IOException("timeout"));
            shadowOf(Looper.getMainLooper()).idle();

            replyToTheFeatureList(sent);

            String json = (String) promise.value;
            assertTrue(json, json.contains("\"videoId\":\"v7\""));
        } finally {
            module.logout(new HostModulesTest.ResultPromise());
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
