package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.common.http.HttpManager;
import com.app.letter.data.DatabaseHelper;
import com.app.letter.data.UserInfo;
import com.app.letter.data.database.BaseManager;
import com.app.letter.message.rong.LetterTxtMsgContent;
import com.facebook.react.bridge.ReactContext;
import com.live.imutil.IMManager;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;

import app.account.store.ConversationManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A private letter arriving over IM gives its sender a conversation in the letter store, the rows
 * the letter list is read from (DataOperService's conversation query). The received message's
 * PureMsg names the sender as UserInfo.userId, the id the store keys conversations by.
 */
@RunWith(RobolectricTestRunner.class)
public class LetterConversationTest {

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
    }

    @Test
    public void letterOverImOpensTheSendersConversation() throws Exception {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
        // the letter store is a process-wide singleton: start from a new one, as a new process does
        LetterChatReceiveTest.freshLetterStore();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext rc = ((MainApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        CalvaTraModule module = rc.getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.openMessageList(new HostModulesTest.ResultPromise()); // signs the IM stand-in in
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(IMManager.getClient().isConnected());

        assertTrue(ConversationManager.getInstance().getConversationList(Collections.singletonList("19"), -1, false, 0, 0).isEmpty());

        LetterTxtMsgContent letter = new LetterTxtMsgContent("19", "42", String.valueOf(System.currentTimeMillis()),
                1, "hello there", "u-1", "Bob", 3, "1", "", 0, 0, "", 1, 0);
        IMManager.getClient().sendMessage(Conversation.ConversationType.PRIVATE, "19", letter, null, null, new IMManager.SendCallback() {
            @Override public void onProgress(int progress) { }
            @Override public void onSuccess(Message msg) { }
            @Override public void onError(Message msg, RongIMClient.ErrorCode errorCode) { }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // the store's receive queue (its own thread) writes the letter and its conversation
        ArrayList<UserInfo> rows = new ArrayList<>();
        for (int i = 0; i < 300 && rows.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            rows = ConversationManager.getInstance().getConversationList(Collections.singletonList("19"), -1, false, 0, 0);
        }
        assertEquals(1, rows.size());
        assertEquals("hello there", rows.get(0).lastMsg);
    }
}
