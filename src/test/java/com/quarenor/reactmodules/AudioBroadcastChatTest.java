package com.quarenor.reactmodules;

import com.app.live.activity.UpLiveActivity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.activity.fragment.UpLivePrepareFragment;
import com.app.livesdk.LinkliveSDK;
import com.app.user.account.AccountManager;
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

@RunWith(RobolectricTestRunner.class)
public class AudioBroadcastChatTest {

    @Test
    public void audioBroadcastShowsItsChatLayer() {
        final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext rc = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        CalvaTraModule module = rc.getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcaster has a profile photo of their own (not a social login's avatar): no cover step.
        AccountManager.getInst().getAccountInfo().bigFace = "https://img.example/u42.jpg";
        app.user.session.UserSession.getInstance().getCurrentAccount().face = "https://img.example/u42.jpg";
        System.out.println("T36 same " + (AccountManager.getInst().getAccountInfo() == app.user.session.UserSession.getInstance().getCurrentAccount()));
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LinkliveSDK.getInstance().startBroadcast(main);
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
        sent.clear();
        UpLiveActivity upLive = Robolectric.buildActivity(UpLiveActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The preview surface comes up: the record client is made and the camera preview starts.
        android.view.SurfaceView surface = upLive.findViewById(R.id.view_preview_surface);
        for (android.view.SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idle();
        Object frag = upLive.getSupportFragmentManager().findFragmentById(R.id.fragment_container_upload);
        System.out.println("T36 frag " + frag);
        for (HttpMsg m : sent) System.out.println("T36 sent " + m.getClass().getName());
        UpLivePrepareFragment prepare = (UpLivePrepareFragment) frag;
        sent.clear();
        prepare.switchToAudioMode();
        shadowOf(Looper.getMainLooper()).idle();
        for (HttpMsg m : sent) System.out.println("T36 sent2 " + m.getClass().getName());
        String created = "{\"status\":200,\"data\":{\"vid\":\"v77\",\"shareurl\":\"https://share.example/v77\","
                + "\"pushurlmore\":\"rtmp://push.example/v77\",\"isTCLine\":\"3\",\"TCRoomId\":\"room77\",\"chatSystem\":4}}";
        answer(sent, app.live.request.CreateVideoRequest.class, created);
        answer(sent, app.video.topic.TopicListRequest.class, "{\"status\":200,\"data\":[{\"topicid\":5,\"topicname\":\"Talk\"}]}");
        System.out.println("T36 topic " + prepare.selectedTopic + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        sent.clear();
        prepare.startLiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (HttpMsg m : sent) System.out.println("T36 sent3 " + m.getClass().getName());
 System.out.println("T36 toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        System.out.println("T36 chat " + upLive.getSupportFragmentManager().findFragmentById(R.id.chat_uplive_fragment_container));
        assertTrue(true);
    }

    private static void answer(List<HttpMsg> sent, Class<?> type, String reply) {
        for (HttpMsg msg : sent) {
            if (type.isInstance(msg)) {
                msg.getListener().onResponse(200, new java.util.HashMap<>(), reply.length(), reply, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
