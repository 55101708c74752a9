package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.app.common.http.HttpManager;
import com.app.letter.data.DatabaseHelper;
import com.app.letter.data.UserInfo;
import com.app.letter.data.database.BaseManager;
import com.app.letter.message.rong.LetterTxtMsgContent;
import com.app.letter.view.chat.LetterChatAct;
import com.app.letter.view.chat.LetterChatInfo;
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
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/**
 * A letter received while its chat is closed is kept in the letter store (user_msg's "type" column holds
 * whether it was sent or received); opening the chat later loads it from there as the partner's row.
 */
@RunWith(RobolectricTestRunner.class)
public class LetterChatHistoryTest {
    private ActivityController<LetterChatAct> chat;

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        if (chat != null) chat.pause().stop().destroy(); // takes the chat's handler off the dispatchers
    }

    @Test
    public void storedLetterShowsOnThePartnersSideWhenTheChatOpens() throws Exception {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
        // the letter store is a process-wide singleton: start from a new one, as a new process does
        LetterChatReceiveTest.freshLetterStore();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = main.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReactContext rc = ((MainApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        CalvaTraModule module = rc.getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.openMessageList(new HostModulesTest.ResultPromise()); // signs the IM stand-in in
        shadowOf(Looper.getMainLooper()).idle();

        LetterTxtMsgContent letter = new LetterTxtMsgContent("57", "42", String.valueOf(System.currentTimeMillis()),
                1, "kept for later", "u-2", "Carol", 3, "1", "", 0, 0, "", 1, 0);
        IMManager.getClient().sendMessage(Conversation.ConversationType.PRIVATE, "57", letter, null, null, new IMManager.SendCallback() {
            @Override public void onProgress(int progress) { }
            @Override public void onSuccess(Message msg) { }
            @Override public void onError(Message msg, RongIMClient.ErrorCode errorCode) { }
        });

        // the store's receive queue (its own thread) writes the letter, then its conversation
        for (int i = 0; i < 300 && ConversationManager.getInstance()
                .getConversationList(Collections.singletonList("57"), -1, false, 0, 0).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        UserInfo peer = new UserInfo();
        peer.userId = "57";
        peer.userType = 1;
        peer.userNickName = "Carol";
        LetterChatAct.startChat(main, 0, peer, 0);
        chat = Robolectric.buildActivity(LetterChatAct.class, shadowOf(app).getNextStartedActivity()).setup();
        LetterChatReceiveTest.idleAll(); // the chat reads its first page from the store
        LetterChatInfo row = null;
        for (LetterChatInfo item : chat.get().chatAdapter.chatItems) {
            if ("kept for later".equals(item.content)) row = item;
        }
        assertNotNull(row);
        assertEquals(1, row.postionType); // the partner's side of the chat
        assertEquals("57", row.sid);
    }
}
