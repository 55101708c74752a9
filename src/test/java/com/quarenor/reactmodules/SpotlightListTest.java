package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.home.request.FeatureListRequest;

/** Video list: CalvaTraModule.fetchSpotlight -> LinkliveSDK.fetchVideoListData -> FeatureListRequest reply -> JS. */
@RunWith(RobolectricTestRunner.class)
public class SpotlightListTest {

    @Test
    public void loggedOutSpotlightSendsTheFeatureListsStreamsToJs() {
        final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext rc = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        rc.getNativeModule(CalvaTraModule.class).logout(new HostModulesTest.ResultPromise()); // an earlier test's login
        HostModulesTest.ResultPromise promise = new HostModulesTest.ResultPromise();
        rc.getNativeModule(CalvaTraModule.class).fetchSpotlight(1, promise);
        shadowOf(Looper.getMainLooper()).idle();

        FeatureListRequest request = null;
        for (HttpMsg msg : sent) if (msg instanceof FeatureListRequest) request = (FeatureListRequest) msg;
        String reply = "{\"status\":200,\"data\":{\"next_page\":\"0\",\"video_info\":[{\"vid\":\"v7\",\"userid\":\"9\","
                + "\"title\":\"hello\",\"uname\":\"Ann\",\"sex\":\"0\",\"videocapture\":\"http://c/7.jpg\"}]}}";
        request.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();

        String json = (String) promise.value;
        assertTrue(json, json.contains("\"videoId\":\"v7\"") && json.contains("\"name\":\"Ann\"")
                && json.contains("\"userId\":\"9\""));
        assertEquals(1, json.split("videoId").length - 1);
    }
}
