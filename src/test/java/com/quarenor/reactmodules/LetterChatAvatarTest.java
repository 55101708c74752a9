package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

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
 * A tap on the partner's avatar in a letter chat opens the partner's page: the row's avatar
 * listener reaches the chat screen's ChatActionListener (setChatActionListener).
 */
@RunWith(RobolectricTestRunner.class)
public class LetterChatAvatarTest {
    private ActivityController<LetterChatAct> chat;

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null);
        if (chat != null) chat.pause().stop().destroy();
    }

    @Test
    public void tapOnThePartnersAvatarOpensHisPage() {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
        LetterChatReceiveTest.freshLetterStore();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = main.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        UserInfo peer = new UserInfo();
        peer.userId = "43";
        peer.userType = 1;
        peer.userNickName = "Cid";
        LetterChatAct.startChat(main, 0, peer, 0);
        chat = Robolectric.buildActivity(LetterChatAct.class, shadowOf(app).getNextStartedActivity()).setup();
        LetterChatReceiveTest.idleAll();
        VoiceMessage voice = VoiceMessage.obtain(Uri.parse("file:///sdcard/v2.amr"), 2);
        voice.setExtra("{\"sid\":\"43\",\"rid\":\"42\",\"type\":20,\"uname\":\"Cid\",\"relation\":50003,\"time\":\""
                + System.currentTimeMillis() + "\"}");
        Message received = Message.obtain("43", Conversation.ConversationType.PRIVATE, voice);
        received.setMessageDirection(Message.MessageDirection.RECEIVE);
        received.setSenderUserId("43");
        ImSdkBridge.getInstance().onReceived(received, 0);
        LetterChatReceiveTest.idleAll();

        View avatar = null;
        RecyclerView rows = chat.get().chatRecyclerView;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.chat_item_content_audio) != null) {
                avatar = rows.getChildAt(i).findViewById(R.id.chat_item_avatar);
            }
        }
        avatar.performClick();
        Intent page = shadowOf(chat.get()).getNextStartedActivity(); // was none: the tap read a field nothing set
        assertEquals("43", page.getStringExtra("uid"));
    }
}
