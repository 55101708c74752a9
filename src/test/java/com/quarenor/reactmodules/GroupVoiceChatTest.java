package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.letter.data.UserInfo;
import com.app.letter.message.GroupInfoMessage;
import com.app.letter.vcall.GroupAudioVcallControl;
import com.app.letter.vcall.msg.GroupNorvoRiaListMessage;
import com.app.letter.vcall.msg.GroupNorvoRiaOnlineMessage;
import com.app.letter.view.chat.LetterChatAct;
import com.app.livesdk.LinkliveSDK;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Group voice chat: a family chat opened through the host interface (as the kingdom center's chat
 * row opens it) starts its voice seats from the family detail; a seat tap takes a seat of the
 * group's voice room.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupVoiceChatTest {

    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();

    /** Feeds reply to each sent request of the type and returns the last one. */
    private <T extends HttpMsg> T answer(String reply, Class<T> type) {
        T last = null;
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (type.isInstance(msg)) {
                last = type.cast(msg);
                msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return last;
    }

    /** Logs in, then opens family 123's chat through the host interface, as the kingdom center's chat row does. */
    private LetterChatAct openFamilyChat() {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = main.getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);

        UserInfo family = new UserInfo();
        family.userType = 4;
        family.userId = "123";
        LinkliveSDK.getInstance().getCalvaTraInterface().openLetterAct(main, 20, family, 4);
        Intent intent = shadowOf(app).getNextStartedActivity();
        LetterChatAct chat = Robolectric.buildActivity(LetterChatAct.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    /** Taps the first seat of the chat's voice seat grid. */
    private static void tapFirstSeat(LetterChatAct chat) {
        RecyclerView grid = chat.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder seat = grid.getAdapter().onCreateViewHolder(grid, 0);
        grid.getAdapter().onBindViewHolder(seat, 0);
        seat.itemView.performClick();
    }

    @Test
    public void seatTapInAFamilyChatJoinsTheGroupsVoiceRoom() {
        LetterChatAct chat = openFamilyChat();

        answer("{\"status\":200,\"data\":{\"gid\":\"123\",\"name\":\"Fam\",\"type\":1,\"role\":2}}", GroupInfoMessage.class);
        GroupNorvoRiaListMessage seats = answer("{\"status\":200,\"data\":{\"roomid\":\"r7\",\"chatroomid\":\"c7\","
                + "\"heart_interval\":10,\"list\":[]}}", GroupNorvoRiaListMessage.class);
        assertEquals("123", seats.roomId); // the seat list of the chat's group
        GroupAudioVcallControl control = chat.groupAudioControl;
        assertEquals("c7", control.client.chatRoomId); // its message room joined
        assertEquals("r7", control.commonIMLive.getRoomId()); // its audio engine (Zego stand-in) on the voice room
        assertTrue(control.commonIMLive.isWorking());

        tapFirstSeat(chat);
        GroupNorvoRiaOnlineMessage online = answer("{\"status\":200,\"data\":{\"time\":5}}", GroupNorvoRiaOnlineMessage.class);
        assertEquals("r7", online.mRoomId);
        assertEquals(0, control.mMyVcallPosition);
        assertEquals("42", control.mVcallUserList.get(0).getUid()); // the own seat
    }

    @Test
    public void seatAnswerWithoutDataLeavesTheSeatFree() {
        LetterChatAct chat = openFamilyChat();
        answer("{\"status\":200,\"data\":{\"gid\":\"123\",\"name\":\"Fam\",\"type\":1,\"role\":2}}", GroupInfoMessage.class);
        answer("{\"status\":200,\"data\":{\"roomid\":\"r7\",\"chatroomid\":\"c7\",\"heart_interval\":10,\"list\":[]}}",
                GroupNorvoRiaListMessage.class);
        tapFirstSeat(chat);
        GroupAudioVcallControl control = chat.groupAudioControl;
        answer("{\"status\":200}", GroupNorvoRiaOnlineMessage.class);
        assertEquals(-1, control.mMyVcallPosition); // not seated, and a new tap may try again
        assertFalse(control.mIsRequestingJoinRoom);
    }
}
