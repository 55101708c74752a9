package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.ReactContext;
import com.live.imutil.IMManager;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.torrovex.video.chat.activity.IMStateMachine;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Live-room chat over IM from the app's start: the host's credentials sign the IM client in, the
 * room's IM controller joins the room, and a chat line the IM stand-in delivers in that room reaches
 * the controller, which hands it to the chat overlay. (The overlay's own list: WatchRoomChatTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class RoomChatOverImTest {

    @Test
    public void chatLineOfTheJoinedRoomReachesTheRoomController() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext rc = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        rc.getNativeModule(CalvaTraModule.class).setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(IMManager.getClient().isConnected());

        IMStateMachine room = new IMStateMachine(main, null, null, true, false, true);
        room.init();
        room.joinRoom("42", "v42", "me", "", 0, true);
        shadowOf(Looper.getMainLooper()).idle();
        int before = room.getKeyMsgCount();

        TextMessage line = TextMessage.obtain("hello room");
        line.setUserInfo(new UserInfo("9", "Bob", null));
        IMManager.getClient().sendMessage(Conversation.ConversationType.CHATROOM, "v42", line, null, null, new IMManager.SendCallback() {
            @Override public void onProgress(int progress) { }
            @Override public void onSuccess(Message msg) { }
            @Override public void onError(Message msg, RongIMClient.ErrorCode errorCode) { }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 1, room.getKeyMsgCount());
        room.release();
    }
}
