package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.group.MessageConfig;
import app.im.chat.ImSdkBridge;

import com.app.common.http.HttpManager;
import com.app.letter.data.DatabaseHelper;
import com.app.letter.data.UserInfo;
import com.app.letter.data.database.BaseManager;
import com.app.letter.message.rong.GroupTxtMsgContent;
import com.app.letter.view.chat.LetterChatAct;
import com.app.livesdk.LinkliveSDK;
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
 * A family activity another member starts arrives over IM in the open family chat and shows as
 * his activity row (view type 541).
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyActivityLetterTest {
    private ActivityController<LetterChatAct> chat;

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        if (chat != null) chat.pause().stop().destroy(); // takes the chat's handler off the dispatchers
        MessageConfig.getInstance().setValue(4, "123", -1); // the group's settings outlive the test
        DatabaseHelper.instance = null; // the store holding the received letter outlives the test
        BaseManager.dbHelper = null;
        BaseManager.mDataBase = null;
    }

    @Test
    public void familyChatShowsAnotherMembersActivity() {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
        LetterChatReceiveTest.freshLetterStore();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = main.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        UserInfo family = new UserInfo();
        family.userType = 4;
        family.userId = "123";
        LinkliveSDK.getInstance().getCalvaTraInterface().openLetterAct(main, 20, family, 4);
        chat = Robolectric.buildActivity(LetterChatAct.class, shadowOf(app).getNextStartedActivity()).setup();
        LetterChatReceiveTest.idleAll();
        MessageConfig.getInstance().setValue(4, "123", 0); // the group's settings, as its details store them

        GroupTxtMsgContent letter = new GroupTxtMsgContent();
        letter.groupMsg.gid = "123";
        letter.groupMsg.sid = "55";
        letter.groupMsg.uname = "Dee";
        letter.groupMsg.type = 1048616;
        letter.groupMsg.sendTime = String.valueOf(System.currentTimeMillis());
        letter.groupMsg.extra1 = "{\"gid\":\"123\",\"actid\":\"a1\",\"title\":\"Picnic\","
                + "\"starttime\":\"2026-12-20 18:00\",\"endtime\":\"2026-12-20 20:00\"}";
        Message received = Message.obtain("123", Conversation.ConversationType.GROUP, letter);
        received.setMessageDirection(Message.MessageDirection.RECEIVE);
        received.setSenderUserId("55");
        ImSdkBridge.getInstance().onReceived(received, 0); // as the IM client hands on a received message
        LetterChatReceiveTest.idleAll();

        RecyclerView rows = chat.get().chatRecyclerView;
        rows.measure(1000, 2000);
        rows.layout(0, 0, 1000, 2000);
        String title = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.tv_title);
            if (text != null) title = text.getText().toString();
        }
        assertEquals("Picnic", title);
    }
}
