package com.app.letter.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.user.account.AccountManager;
import com.quarenor.MainActivity;
import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.group.request.GroupCursorRequest;
import app.group.request.GroupDetailRequest;
import app.group.request.GroupSettingsFetchRequest;
import app.context.AppState;

/** Family screen: the SDK actions set by initSDK (AppState.getActions, as the chat's group card calls it). */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoActivityTest {
    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();

    /** Opens the family screen of gid and answers its detail and members requests (member Ann). */
    private GroupInfoActivity openLoadedGroup(String gid) {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The letter store's worker thread reads the account on its first open; the account manager
        // loads the saved account from preferences once per JVM, which under Robolectric only works on
        // the main thread (a worker sees a context without data directory): load it here first.
        AccountManager.getInst();
        AppState.getActions().startGroupInfoActivity(main, gid);
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(GroupInfoActivity.class.getName(), intent.getComponent().getClassName());

        GroupInfoActivity group = Robolectric.buildActivity(GroupInfoActivity.class, intent).setup().get();
        String detail = "{\"status\":200,\"data\":{\"gid\":\"" + gid + "\",\"name\":\"Fam\",\"role\":0,\"type\":2}}";
        String members = "{\"status\":200,\"data\":{\"Users\":[{\"uid\":\"u1\",\"name\":\"Ann\"}],\"finalpage\":true}}";
        answer(detail, GroupDetailRequest.class);
        answer(members, GroupCursorRequest.class);
        return group;
    }

    /** Feeds reply to each sent request of the type, then drops the sent requests. */
    private void answer(String reply, Class<? extends HttpMsg> type) {
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (type.isInstance(msg)) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void groupCardOpensFamilyScreenThatLoadsDetailAndMembers() {
        GroupInfoActivity group = openLoadedGroup("g1");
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

    /** The members row opens the member list, which pages the members from the server and lists them. */
    @Test
    public void membersRowOpensTheMemberListWithTheServersMembers() {
        GroupInfoActivity group = openLoadedGroup("g2");
        int row = group.menuItems.indexOf(3); // type 3: the members row
        group.adapter.getView(row, null, group.listView).findViewById(R.id.layout_info_member).performClick();
        Intent intent = shadowOf(group).getNextStartedActivity();
        assertEquals(GroupMemeberListActivity.class.getName(), intent.getComponent().getClassName());

        sent.clear();
        GroupMemeberListActivity list = Robolectric.buildActivity(GroupMemeberListActivity.class, intent).setup().get();
        answer("{\"status\":200,\"data\":{\"Users\":[{\"uid\":\"u1\",\"name\":\"Ann\"},{\"uid\":\"u2\",\"name\":\"Bob\"}],"
                + "\"finalpage\":true}}", GroupCursorRequest.class);
        assertEquals(2, list.memberList.size());
        assertEquals(View.VISIBLE, list.memberListView.getVisibility());
        TextView name = list.adapter.getView(list.adapter.getCount() - 1, null, null).findViewById(R.id.layout_member_username);
        assertEquals("Bob", name.getText().toString());
    }
}
