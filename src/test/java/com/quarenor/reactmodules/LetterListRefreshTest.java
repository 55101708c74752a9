package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.letter.data.DatabaseHelper;
import com.app.letter.data.database.BaseManager;
import com.app.letter.message.rong.LetterTxtMsgContent;
import com.app.letter.view.activity.LetterListActivity;
import com.app.livesdk.LinkliveSDK;
import com.facebook.react.bridge.ReactContext;
import com.live.imutil.IMManager;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import app.group.ConversationManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/**
 * A letter from a friend (relation 50008, mutual follow: the main list holds followed conversations) arriving over IM while the letter list is open
 * (after another account has opened its letters and logged out): the
 * start registers the list's presenter as the letter store's observer, and once the store has
 * written the letter the open list shows the sender's row, and the host hears the new unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class LetterListRefreshTest {

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        // the list screen is never destroyed: unhook it from the conversation store
        ConversationManager.getInstance().setOnChangedListener(null);
        ConversationManager.getInstance().setOnPageListener(null);
        DatabaseHelper.instance = null; // the letter store it wrote the letter to outlives the test: the next one opens a new one
        BaseManager.dbHelper = null;
        BaseManager.mDataBase = null;
    }

    @Test
    public void openListShowsAnIncomingLetter() throws Exception {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
        // the letter store is a process-wide singleton: start from a new one, as a new process does
        LetterChatReceiveTest.freshLetterStore();
        ConversationManager.getInstance().getMainSessions().clearAll(); // and its list, which earlier tests' letters filled
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = main.getApplication();
        ReactContext rc = ((MainApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        CalvaTraModule module = rc.getNativeModule(CalvaTraModule.class);
        // another account opened its letters and logged out first: this account's letter tables are made at its own log-in
        module.setCalvaTraCredentials("token-0", "41", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.openMessageList(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        Robolectric.buildActivity(LetterListActivity.class, shadowOf(app).getNextStartedActivity()).setup().pause().stop().destroy();
        module.logout(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.openMessageList(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        LetterListActivity list = Robolectric.buildActivity(LetterListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idleAll();
        RecyclerView rows = list.findViewById(R.id.list_msg);
        assertEquals(1, rows.getAdapter().getItemCount()); // the strangers' entry, which the store makes on the first page

        LetterTxtMsgContent letter = new LetterTxtMsgContent("29", "42", String.valueOf(System.currentTimeMillis()),
                1, "hello friend", "u-1", "Bob", 3, "1", "", 0, 50008, "", 1, 0);
        IMManager.SendCallback sendCallback = new IMManager.SendCallback() {
            @Override public void onProgress(int progress) { }
            @Override public void onSuccess(Message msg) { }
            @Override public void onError(Message msg, RongIMClient.ErrorCode errorCode) { }
        };
        IMManager.getClient().sendMessage(Conversation.ConversationType.PRIVATE, "29", letter, null, null, sendCallback);
        // the store's receive queue (its own thread) writes the letter, then the list reloads
        for (int i = 0; i < 300 && rows.getAdapter().getItemCount() == 1; i++) {
            Thread.sleep(100);
            idleAll();
        }
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("29", ConversationManager.getInstance().getItem(0).getConvId());
        assertEquals(2, rows.getChildCount()); // the row is laid out
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_msg).getVisibility());
        // the start's unread listener hands the new count to React
        Object unread = null;
        for (ReactContext.EmittedEvent event : rc.getEmittedEvents()) {
            if ("CALVATRA_UNREAD_COUNT".equals(event.getName())) unread = event.getData();
        }
        assertEquals(1, unread);
        assertEquals(1, LinkliveSDK.getInstance().getChatUnReadNum());

        // a later letter from another friend: the newest conversation is listed first
        LetterTxtMsgContent later = new LetterTxtMsgContent("31", "42", String.valueOf(System.currentTimeMillis() + 1000),
                1, "hi", "u-2", "Cid", 3, "1", "", 0, 50008, "", 1, 0);
        IMManager.getClient().sendMessage(Conversation.ConversationType.PRIVATE, "31", later, null, null, sendCallback);
        for (int i = 0; i < 300 && rows.getAdapter().getItemCount() < 3; i++) {
            Thread.sleep(100);
            idleAll();
        }
        assertEquals("31", ConversationManager.getInstance().getItem(0).getConvId());
        assertEquals("29", ConversationManager.getInstance().getItem(1).getConvId());

        // a stranger's letter (50003: the sender follows, I don't) goes to the strangers' list, not the main one;
        // a friend's letter written after it shows that the list has reloaded past it
        LetterTxtMsgContent stranger = new LetterTxtMsgContent("33", "42", String.valueOf(System.currentTimeMillis() + 2000),
                1, "who", "u-3", "Dan", 3, "1", "", 0, 50003, "", 1, 0);
        IMManager.getClient().sendMessage(Conversation.ConversationType.PRIVATE, "33", stranger, null, null, sendCallback);
        LetterTxtMsgContent last = new LetterTxtMsgContent("35", "42", String.valueOf(System.currentTimeMillis() + 3000),
                1, "yo", "u-4", "Eve", 3, "1", "", 0, 50008, "", 1, 0);
        IMManager.getClient().sendMessage(Conversation.ConversationType.PRIVATE, "35", last, null, null, sendCallback);
        for (int i = 0; i < 300 && !"35".equals(ConversationManager.getInstance().getItem(0).getConvId()); i++) {
            Thread.sleep(100);
            idleAll();
        }
        assertEquals("35", ConversationManager.getInstance().getItem(0).getConvId());
        assertEquals(4, rows.getAdapter().getItemCount());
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
