package com.app.letter.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.quarenor.MainActivity;
import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.group.request.GroupCursorRequest;
import app.group.request.GroupDetailRequest;
import app.group.request.GroupSettingsFetchRequest;
import app.context.AppState;

/** Family screen: the SDK actions set by initSDK (AppState.getActions, as the chat's group card calls it). */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoActivityTest {

    @Test
    public void groupCardOpensFamilyScreenThatLoadsDetailAndMembers() {
        List<HttpMsg> sent = new ArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppState.getActions().startGroupInfoActivity(main, "g1");
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(GroupInfoActivity.class.getName(), intent.getComponent().getClassName());

        GroupInfoActivity group = Robolectric.buildActivity(GroupInfoActivity.class, intent).setup().get();
        String detail = "{\"status\":200,\"data\":{\"gid\":\"g1\",\"name\":\"Fam\",\"role\":0,\"type\":2}}";
        String members = "{\"status\":200,\"data\":{\"Users\":[{\"uid\":\"u1\",\"name\":\"Ann\"}],\"finalpage\":true}}";
        for (HttpMsg msg : new ArrayList<>(sent)) {
            String reply = msg instanceof GroupDetailRequest ? detail : msg instanceof GroupCursorRequest ? members : null;
            if (reply != null) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, group.detailState);
        assertEquals(2, group.listState);
        assertEquals("Fam", group.groupDetail.getUserInfo().userNickName);
        assertEquals("Ann", group.groupDetail.getMembers().get(0).userNickName);
        assertEquals(View.VISIBLE, group.findViewById(R.id.group_info_edit).getVisibility());
        assertEquals(View.GONE, group.findViewById(R.id.group_info_dismiss).getVisibility());
        GroupSettingsFetchRequest settings = null; // a member's screen then fetches the group settings
        for (HttpMsg msg : sent) if (msg instanceof GroupSettingsFetchRequest) settings = (GroupSettingsFetchRequest) msg;
        assertEquals("g1", settings.detail.getUserInfo().groupId);
    }
}
