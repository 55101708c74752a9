package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.im.chat.ImSdkBridge;

import com.app.common.http.HttpManager;
import com.app.letter.data.DatabaseHelper;
import com.app.letter.data.UserInfo;
import com.app.letter.data.database.BaseManager;
import com.app.letter.view.chat.LetterChatAct;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Audio notes: a voice letter from the partner of the open chat arriving over IM shows as a voice
 * row with its length and the unplayed dot (the keyboard's own audio button stops at the share
 * flag, UserInfo.shareFlag, which no answer sets).
 */
@RunWith(RobolectricTestRunner.class)
public class LetterVoiceNoteTest {
    private ActivityController<LetterChatAct> chat;

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        if (chat != null) chat.pause().stop().destroy(); // takes the chat's handler off the dispatchers
        DatabaseHelper.instance = null; // the store holding the received note outlives the test: the next one opens a new one
        BaseManager.dbHelper = null;
        BaseManager.mDataBase = null;
    }

    @Test
    public void openChatShowsAReceivedVoiceNoteWithItsLength() {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
        LetterChatReceiveTest.freshLetterStore(); // a new letter store, as a new process has
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = main.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        UserInfo peer = new UserInfo();
        peer.userId = "41";
        peer.userType = 1;
        peer.userNickName = "Ann";
        LetterChatAct.startChat(main, 0, peer, 0);
        chat = Robolectric.buildActivity(LetterChatAct.class, shadowOf(app).getNextStartedActivity()).setup();
        LetterChatReceiveTest.idleAll();

        VoiceMessage voice = VoiceMessage.obtain(Uri.parse("file:///sdcard/v1.amr"), 3);
        voice.setExtra("{\"sid\":\"41\",\"rid\":\"42\",\"type\":20,\"uname\":\"Ann\",\"relation\":50003,\"time\":\""
                + System.currentTimeMillis() + "\"}");
        Message received = Message.obtain("41", Conversation.ConversationType.PRIVATE, voice);
        received.setMessageDirection(Message.MessageDirection.RECEIVE);
        received.setSenderUserId("41");
        ImSdkBridge.getInstance().onReceived(received, 0); // as the IM client hands on a received message
        LetterChatReceiveTest.idleAll();

        View row = null;
        RecyclerView rows = chat.get().chatRecyclerView;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.chat_item_content_audio) != null) row = rows.getChildAt(i);
        }
        assertEquals("3\"", ((TextView) row.findViewById(R.id.tv_audio_time)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_audio_red_dot).getVisibility());
    }
}
