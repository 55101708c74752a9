package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import app.group.ConversationManager;

import com.app.common.http.HttpManager;
import com.app.letter.data.DatabaseHelper;
import com.app.letter.data.database.BaseManager;
import com.app.letter.data.database.MsgContentManager;
import com.app.letter.message.rong.LetterTxtMsgContent;
import com.app.letter.view.activity.LetterListActivity;
import com.facebook.react.bridge.ReactContext;
import com.live.imutil.IMManager;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * A private letter arriving over IM: the IM stand-in delivers it to the SDK's IM listener
 * (ChatRoomClient), which hands private messages to the letter module (ChatModelHolder's
 * LetterModuleBridge -> LetterDispatcher -> DataController), which writes it to the letter store.
 */
@RunWith(RobolectricTestRunner.class)
public class LetterOverImTest {

    @Test
    public void privateLetterOverImReachesTheLetterStore() throws Exception {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
        // the letter store is a process-wide singleton: start from a new one, as a new process does
        LetterChatReceiveTest.freshLetterStore();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = main.getApplication();
        ReactContext rc = ((MainApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        CalvaTraModule module = rc.getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.openMessageList(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(IMManager.getClient().isConnected());
        LetterListActivity list = Robolectric.buildActivity(LetterListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idleAll();
        assertEquals("00000000", ConversationManager.getInstance().getItem(0).getConvId()); // only the strangers' entry

        LetterTxtMsgContent letter = new LetterTxtMsgContent("9", "42", String.valueOf(System.currentTimeMillis()),
                1, "hello there", "u-1", "Bob", 3, "1", "", 0, 0, "", 1, 0);
        IMManager.getClient().sendMessage(Conversation.ConversationType.PRIVATE, "9", letter, null, null, new IMManager.SendCallback() {
            @Override public void onProgress(int progress) { }
            @Override public void onSuccess(Message msg) { }
            @Override public void onError(Message msg, RongIMClient.ErrorCode errorCode) { }
        });
        idleAll();

        // the store's receive queue (its own thread) writes the letter to the sender's record
        for (int i = 0; i < 300 && MsgContentManager.getInstance().getUnFollowMsgCount("9") == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, MsgContentManager.getInstance().getUnFollowMsgCount("9"));
    }

    private static void idleAll() {
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().isAlive()) { // loopers of earlier tests' ended threads can't be idled
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
