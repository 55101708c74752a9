package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.letter.data.DatabaseHelper;
import com.app.letter.data.UserInfo;
import com.app.letter.data.database.BaseManager;
import com.app.letter.view.activity.GroupAtMemberActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.livesdk.LinkliveSDK;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import app.group.GroupMemberCache;
import app.group.request.GroupCursorRequest;
import app.group.request.GroupDetailRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A typed "@" in a group chat opens the member picker; the picked member is written into the message as a mention. */
@RunWith(RobolectricTestRunner.class)
public class GroupAtMemberTest {
    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy(); // the chat's handler off the dispatchers
        DatabaseHelper.instance = null; // the letter store outlives the test
        BaseManager.dbHelper = null;
        BaseManager.mDataBase = null;
        GroupMemberCache.getInstance().clearUsers("g-at"); // the picker caches the members it loaded
    }

    private void answer(String reply, Class<? extends HttpMsg> type) {
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (type.isInstance(msg)) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void atInAGroupChatPicksTheMemberItMentions() {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        LetterChatReceiveTest.freshLetterStore(); // a new letter store, as a new process has
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CalvaTraModule module = ((MainApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        UserInfo group = new UserInfo();
        group.userType = 4;
        group.userId = "g-at";
        LinkliveSDK.getInstance().getCalvaTraInterface().openLetterAct(main, 0, group, 4);
        ActivityController<LetterChatAct> chat = Robolectric.buildActivity(LetterChatAct.class,
                shadowOf(main.getApplication()).getNextStartedActivity());
        screens.add(chat);
        chat.setup();
        LetterChatReceiveTest.idleAll();

        EditText message = chat.get().findViewById(R.id.toolbox_et_message);
        message.getText().append("@");
        ShadowActivity.IntentForResult pick = shadowOf(chat.get()).getNextStartedActivityForResult();
        assertEquals(GroupAtMemberActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("g-at", pick.intent.getStringExtra("gid"));

        sent.clear();
        ActivityController<GroupAtMemberActivity> picker = Robolectric.buildActivity(GroupAtMemberActivity.class, pick.intent);
        screens.add(picker);
        picker.setup();
        answer("{\"status\":200,\"data\":{\"gid\":\"g-at\",\"name\":\"Pals\",\"type\":2}}", GroupDetailRequest.class);
        answer("{\"status\":200,\"data\":{\"Users\":[{\"uid\":\"42\",\"name\":\"Me\"},{\"uid\":\"u2\",\"name\":\"Bob\"}],"
                + "\"finalpage\":true}}", GroupCursorRequest.class);
        ListView list = picker.get().findViewById(R.id.grouo_at_list);
        assertEquals(2, list.getAdapter().getCount()); // "@all" for a member, then the others (the own row is left out)
        list.getAdapter().getView(1, null, list).performClick();

        assertTrue(picker.get().isFinishing());
        shadowOf(chat.get()).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent());
        assertEquals("@Bob\u2005", message.getText().toString());
        assertEquals(List.of("u2"), LetterChatAct.keyboardViewOf(chat.get()).getAtList());
    }

    @Test
    public void pickerKeepsLoadingUntilTheLastMemberPage() {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        LetterChatReceiveTest.freshLetterStore();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalvaTraModule module = ((MainApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();

        ActivityController<GroupAtMemberActivity> picker = Robolectric.buildActivity(GroupAtMemberActivity.class,
                new Intent().putExtra("gid", "g-at"));
        screens.add(picker);
        picker.setup();
        answer("{\"status\":200,\"data\":{\"gid\":\"g-at\",\"name\":\"Pals\",\"type\":2}}", GroupDetailRequest.class);
        List<HttpMsg> firstPage = new ArrayList<>(sent);
        answer("{\"status\":200,\"data\":{\"Users\":[{\"uid\":\"42\",\"name\":\"Me\"}],\"finalpage\":false}}",
                GroupCursorRequest.class);
        assertTrue(picker.get().isShowLoading()); // the next page is still on its way
        sent.removeAll(firstPage);
        answer("{\"status\":200,\"data\":{\"Users\":[{\"uid\":\"u2\",\"name\":\"Bob\"}],\"finalpage\":true}}",
                GroupCursorRequest.class);
        assertFalse(picker.get().isShowLoading());
        ListView list = picker.get().findViewById(R.id.grouo_at_list);
        assertEquals(2, list.getAdapter().getCount()); // "@all", then Bob from the second page
    }
}
