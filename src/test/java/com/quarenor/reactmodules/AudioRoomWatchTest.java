package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.activity.LiveQueryMessage;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


import app.rtc.RtcEngine;
import app.stats.AudienceVcallPlayer;
import com.app.rtcsdk.LVRTCLive;
import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;
import app.rtc.impl.params.EnterRoomParams;

/** Watch an audio room (vtype 10 on the CM line 3): the room player gets its RTC live session, LVRTCLive over RtcEngine. */
@RunWith(RobolectricTestRunner.class)
public class AudioRoomWatchTest {
    private LVJNIBridge hostInRoom;

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
        if (hostInRoom != null) {
            hostInRoom.stop();
        }
        if (RtcEngine.instance != null) {
            RtcEngine.instance.doLogoutRoom(null); // leaves the room, unregisters the phone receivers
        }
    }

    @Test
    public void audioRoomIsPlayedThroughTheRtcEngine() {
        if (RtcEngine.instance != null) { // the engine outlives the tests: a receiver an earlier room registered went with that test
            RtcEngine.instance.telephoneReceiver = null;
        }
        final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext rc = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        CalvaTraModule module = rc.getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        String route = Base64.encodeToString("app://live/page_6?vid=v42".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        module.navigateTo(route, new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();

        LiveQueryMessage query = null;
        for (HttpMsg msg : sent) if (msg instanceof LiveQueryMessage) query = (LiveQueryMessage) msg;
        String reply = "{\"status\":200,\"data\":{\"video_info\":{\"vid\":\"v42\",\"userid\":\"9\",\"title\":\"hi\",\"status\":0,"
                + "\"vtype\":10,\"isTCLine\":3,\"TCRoomId\":\"room9\",\"playMode\":1},\"user_info\":{\"uid\":\"9\",\"nickname\":\"Ann\"}}}";
        // The anchor is in the room (the RTC engine's room, through its stand-in).
        EnterRoomParams params = new EnterRoomParams();
        params.roomId = "room9";
        params.userId = "9";
        hostInRoom = new LVJNIBridge(main, 0, null);
        hostInRoom.enterRoom(params);
        query.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
        LiveVideoPlayerActivity player = Robolectric.buildActivity(LiveVideoPlayerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The room plays through the vcall player, whose beam client runs the room on the RTC
        // engine's live session (LVRTCLive, which FlavorImpl makes by reflection).
        AudienceVcallPlayer vcall = player.getPlayerFragment().vcallPlayer;
        assertTrue(player.getPlayerFragment().isMatchmakerMode);
        assertTrue(vcall.getBeamClient().getLiveSolution() instanceof LVRTCLive);
        assertEquals("room9", vcall.getBeamClient().getLiveSolution().getRoomId());
        // The beam client's start entered the room (engine login, room login): the engine holds
        // the room and, once entered, listens for phone calls: a ringing phone mutes the room.
        assertEquals("room9", RtcEngine.instance.nativeHandler.roomId);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RtcEngine.instance.telephoneReceiver.telephonyManager) // of the application the engine was made with
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        main.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(RtcEngine.instance.nativeHandler.outputMuted);
    }
}
