package app.im.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.im.imlogic.LVIMSDK;
import com.live.imutil.IMManager;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The live room's IM chat: a message sent to the joined room reaches the room's message listener,
 * and quitting the room leaves it. (Sign-in and join as IMSessionManager.initIM and
 * ImSdkBridge.joinChatRoom do them: those read UserSession, whose saved-account store, MMKV, needs
 * its native library, which a JVM test cannot load.)
 */
@RunWith(RobolectricTestRunner.class)
public class ImSdkBridgeTest {

    private static final IMManager.SendCallback NO_CALLBACK = new IMManager.SendCallback() {
        @Override public void onProgress(int progress) { }
        @Override public void onSuccess(Message msg) { }
        @Override public void onError(Message msg, RongIMClient.ErrorCode errorCode) { }
    };

    @Test
    public void roomMessageReachesRoomListenerAndQuitLeavesRoom() {
        IMManager.IMClient client = IMManager.getClient();
        MsgTypeRegistry.getInstance().initialize(null);
        LVIMSDK.sharedInstance().setChatroomEnableState(true);
        LVIMSDK.sharedInstance().initialize(RuntimeEnvironment.getApplication());
        IMSessionManager.getInstance().login2("10001", "10001", "__");
        IMSessionManager.getInstance().createChatRoom2("room42", null, null);
        final List<Message> received = new ArrayList<>();
        IMManager.addMessageListener(new IMManager.MessageListener() {
            @Override
            public void onMessage(IMManager.IMType type, Message msg) {
                received.add(msg);
            }
        });

        client.sendMessage(Conversation.ConversationType.CHATROOM, "room42", TextMessage.obtain("hello"), null, null, NO_CALLBACK);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertEquals("hello", ((TextMessage) received.get(0).getContent()).getContent());

        client.quitChatRoom("room42", NO_CALLBACK);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(IMSessionManager.getInstance().getChatRoomId());
    }
}
