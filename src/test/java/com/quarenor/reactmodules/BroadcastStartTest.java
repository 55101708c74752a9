package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.fragment.UpLivePrepareFragment;
import com.app.live.activity.fragment.UploadCoverFragment;
import com.app.livesdk.LinkliveSDK;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.user.session.UserInfoRequest;

/** Broadcast: LinkliveSDK.startBroadcast (the SDK's start-live entry) -> consent through CalvaTraModule -> UpLiveActivity. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastStartTest {

    @Test
    public void startBroadcastOpensTheUpLiveScreenOnceConsentIsGiven() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext rc = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        CalvaTraModule module = rc.getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        LinkliveSDK.getInstance().startBroadcast(main);
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(UpLiveActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(14, started.getIntExtra("key_source", 0));
        UpLiveActivity upLive = Robolectric.buildActivity(UpLiveActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(upLive.isFinishing());
        // Without a custom profile photo the broadcaster is asked for a cover first.
        assertTrue(upLive.getSupportFragmentManager().findFragmentById(R.id.fragment_container_upload) instanceof UploadCoverFragment);
    }

    /** The start's user-info answer gives the broadcaster's own profile photo: no cover is asked for, the prepare screen shows. */
    @Test
    public void broadcasterWhoseUserInfoHasAPhotoGoesStraightToThePrepareScreen() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalvaTraModule module = ((MainApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        answerOwnUserInfo(sent);
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        LinkliveSDK.getInstance().startBroadcast(main);
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        UpLiveActivity upLive = Robolectric.buildActivity(UpLiveActivity.class,
                shadowOf(main.getApplication()).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(upLive.getSupportFragmentManager().findFragmentById(R.id.fragment_container_upload) instanceof UpLivePrepareFragment);
    }

    /** Answers the start's user-info requests: the broadcaster Ann, with a profile photo of their own. */
    static void answerOwnUserInfo(List<HttpMsg> sent) {
        AudioBroadcastChatTest.answer(sent, UserInfoRequest.class, "{\"status\":200,\"data\":{\"user_info\":{\"uid\":\"42\","
                + "\"nickname\":\"Ann\",\"face\":\"https://img.example/u42.jpg\",\"big_face\":\"https://img.example/u42.jpg\"},"
                + "\"count_info\":{\"follower_count\":0,\"following_count\":0}}}");
    }
}
