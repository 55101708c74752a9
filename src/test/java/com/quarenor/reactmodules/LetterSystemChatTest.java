package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.im.chat.ImSdkBridge;

import com.app.common.http.HttpManager;
import com.app.letter.data.DatabaseHelper;
import com.app.letter.data.UserInfo;
import com.app.letter.data.database.BaseManager;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.view.chat.LetterChatAct;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The system chat: letters from the official account arriving over IM show as its rows, a text
 * (view type 512) and a family activity notice (771).
 */
@RunWith(RobolectricTestRunner.class)
public class LetterSystemChatTest {
    private ActivityController<LetterChatAct> chat;

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        if (chat != null) chat.pause().stop().destroy(); // takes the chat's handler off the dispatchers
        DatabaseHelper.instance = null; // the store holding the received letters outlives the test
        BaseManager.dbHelper = null;
        BaseManager.mDataBase = null;
    }

    @Test
    public void systemChatShowsReceivedTextAndFamilyActivity() {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
        DatabaseHelper.instance = null;
        BaseManager.dbHelper = null;
        BaseManager.mDataBase = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = main.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        UserInfo official = new UserInfo();
        official.userId = "1";
        official.userType = 2;
        LetterChatAct.startChat(main, 0, official, 0);
        chat = Robolectric.buildActivity(LetterChatAct.class, shadowOf(app).getNextStartedActivity()).setup();
        LetterChatReceiveTest.idleAll();

        String now = String.valueOf(System.currentTimeMillis());
        receive(new LetterSysMsgContent("1", 0, now, 1, "welcome", "", "", 1, 1));
        receive(new LetterSysMsgContent("1", 0, now, 10, "", "", "{\"gid\":\"123\",\"actid\":\"a1\",\"gname\":\"Fam\","
                + "\"title\":\"Picnic\",\"starttime\":\"2026-12-20 18:00\",\"endtime\":\"2026-12-20 20:00\"}", 1, 1));

        RecyclerView rows = chat.get().chatRecyclerView;
        rows.measure(1000, 2000);
        rows.layout(0, 0, 1000, 2000);
        String text = null;
        String title = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView content = rows.getChildAt(i).findViewById(R.id.chat_item_content_text);
            if (content != null) text = content.getText().toString();
            TextView activity = rows.getChildAt(i).findViewById(R.id.tv_title);
            if (activity != null) title = activity.getText().toString();
        }
        assertEquals("welcome", text);
        assertEquals("Picnic", title);
    }

    private static void receive(LetterSysMsgContent letter) {
        Message received = Message.obtain("1", Conversation.ConversationType.SYSTEM, letter);
        received.setMessageDirection(Message.MessageDirection.RECEIVE);
        received.setSenderUserId("1");
        ImSdkBridge.getInstance().onReceived(received, 0); // as the IM client hands on a received message
        LetterChatReceiveTest.idleAll();
    }
}
