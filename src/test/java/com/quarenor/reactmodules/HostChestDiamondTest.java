package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.UpLivePrepareFragment;
import com.app.livesdk.LinkliveSDK;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;
import com.torrovex.video.chat.activity.ChatFraAudioUplive;

import app.live.request.CreateVideoRequest;
import app.pelmenia.OpenBoxRequest;
import app.video.topic.TopicListRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host of an audio broadcast (opened as AudioBroadcastChatTest opens it) opens a chest that holds
 * diamonds: the receive dialog tells the room, and the host's diamond count grows by the prize.
 */
@RunWith(RobolectricTestRunner.class)
public class HostChestDiamondTest {
    private ActivityController<UpLiveActivity> upLiveController;

    @After
    public void closeBroadcast() {
        if (upLiveController != null) {
            upLiveController.pause().stop().destroy();
        }
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
    }

    @Test
    public void diamondsFromAChestAddToTheHostsDiamondCount() {
        final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext rc = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        CalvaTraModule module = rc.getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        BroadcastStartTest.answerOwnUserInfo(sent);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LinkliveSDK.getInstance().startBroadcast(main);
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
        upLiveController = Robolectric.buildActivity(UpLiveActivity.class, started).setup();
        UpLiveActivity upLive = upLiveController.get();
        SurfaceView surface = upLive.findViewById(R.id.view_preview_surface);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idle();
        UpLivePrepareFragment prepare = (UpLivePrepareFragment) upLive.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container_upload);
        sent.clear();
        prepare.switchToAudioMode();
        shadowOf(Looper.getMainLooper()).idle();
        answer(sent, CreateVideoRequest.class, "{\"status\":200,\"data\":{\"vid\":\"v77\",\"shareurl\":\"https://share.example/v77\","
                + "\"pushurlmore\":\"rtmp://push.example/v77\",\"chatSystem\":4}}");
        answer(sent, TopicListRequest.class, "{\"status\":200,\"data\":[{\"topicid\":5,\"topicname\":\"Talk\"}]}");
        prepare.startLiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ChatFraAudioUplive chat = (ChatFraAudioUplive) upLive.getSupportFragmentManager()
                .findFragmentById(R.id.chat_uplive_fragment_container);
        // The room the chest dialog names (the video info reaches the chat only with the answer to the
        // live's video query after an accepted start push, not answered here).
        chat.pelmeNiaManager.setVideoInfo(new VideoDataInfo(""));
        TextView diamonds = chat.getView().findViewById(R.id.diamond_tv);
        int before = Integer.parseInt(diamonds.getText().toString());

        // The chest's open answer (as ChestDialog hands it on): a prize of 5 diamonds (finance type 1).
        OpenBoxRequest.BoxResult prize = new OpenBoxRequest.BoxResult();
        prize.status = 1;
        prize.financeType = 1;
        prize.count = 5;
        chat.pelmeNiaManager.showReceiveDialog(prize);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(String.valueOf(before + 5), diamonds.getText().toString());
    }

    private static void answer(List<HttpMsg> sent, Class<?> type, String reply) {
        for (HttpMsg msg : sent) {
            if (type.isInstance(msg)) {
                msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
