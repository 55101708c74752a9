package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.quarenor.R;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.LinkedList;

/**
 * A letter from the partner of the open chat arriving over IM: the chat's message handler hears it
 * on the dispatcher the IM path feeds and the chat shows it as a new row.
 */
@RunWith(RobolectricTestRunner.class)
public class LetterChatReceiveTest {
    private ActivityController<LetterChatAct> chat;

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        if (chat != null) chat.pause().stop().destroy(); // takes the chat's handler off the dispatchers
        DatabaseHelper.instance = null; // the store holding the received letter outlives the test: the next one opens a new one
        BaseManager.dbHelper = null;
        BaseManager.mDataBase = null;
    }

    @Test
    public void openChatShowsAnIncomingLetterFromItsPartner() throws Exception {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
        // the letter store is a process-wide singleton: start from a new one, as a new process does
        freshLetterStore();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = main.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReactContext rc = ((MainApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        CalvaTraModule module = rc.getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        UserInfo peer = new UserInfo();
        peer.userId = "39";
        peer.userType = 1;
        peer.userNickName = "Bob";
        LetterChatAct.startChat(main, 0, peer, 0);
        chat = Robolectric.buildActivity(LetterChatAct.class, shadowOf(app).getNextStartedActivity()).setup();
        idleAll();
        int before = chat.get().chatAdapter.getItemCount();

        LetterTxtMsgContent letter = new LetterTxtMsgContent("39", "42", String.valueOf(System.currentTimeMillis()),
                1, "hello chat", "u-1", "Bob", 3, "1", "", 0, 50003, "", 1, 0);
        IMManager.getClient().sendMessage(Conversation.ConversationType.PRIVATE, "39", letter, null, null, new IMManager.SendCallback() {
            @Override public void onProgress(int progress) { }
            @Override public void onSuccess(Message msg) { }
            @Override public void onError(Message msg, RongIMClient.ErrorCode errorCode) { }
        });
        idleAll();

        assertEquals(before + 1, chat.get().chatAdapter.getItemCount());
        // the new letter goes just before the list's last item, and its row is laid out
        LinkedList<LetterChatInfo> items = chat.get().chatAdapter.chatItems;
        assertEquals("hello chat", items.get(items.size() - 2).content);
        String shown = null;
        View avatar = null;
        RecyclerView rows = chat.get().chatRecyclerView;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.chat_item_content_text);
            if (text != null && text.getText().toString().equals("hello chat")) {
                shown = text.getText().toString();
                avatar = rows.getChildAt(i).findViewById(R.id.chat_item_avatar);
            }
        }
        assertEquals("hello chat", shown);
        avatar.performClick(); // the partner's avatar on his text row opens his page
        assertEquals("39", shadowOf(chat.get()).getNextStartedActivity().getStringExtra("uid"));
    }

    /**
     * The letter store as a new process has it. Android creates the manifest's DatabaseProvider, which names the
     * store's table URIs, before the app starts; Robolectric only on first use, so a store manager made earlier in
     * the shared JVM keeps no URI (and the resolver of the app that made it). The provider is created first and the
     * store's singletons are made anew.
     */
    static void freshLetterStore() {
        Robolectric.setupContentProvider(com.app.letter.data.provider.DatabaseProvider.class);
        DatabaseHelper.instance = null;
        BaseManager.dbHelper = null;
        BaseManager.mDataBase = null;
        com.app.letter.data.database.MsgContentManager.mInstance = null;
        com.app.letter.data.database.ConversationManager.mInstance = null;
        com.app.letter.data.database.AccountDataManager.mInstance = null;
        com.app.letter.data.database.GroupMsgManager.mInstance = null;
        com.app.letter.data.database.GroupMemberManager.mInstance = null;
    }

    static void idleAll() {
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
