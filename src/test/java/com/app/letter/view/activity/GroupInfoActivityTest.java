package com.app.letter.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.user.account.AccountManager;
import app.user.session.LiveApi;
import com.quarenor.MainActivity;
import com.quarenor.R;

import org.junit.After;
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
import app.group.request.GroupAddMemberRequest;
import app.group.request.GroupSettingsFetchRequest;
import app.group.request.GroupTagsRequest;
import app.group.request.GroupUpdateRequest;
import app.context.AppState;

/** Family screen: the SDK actions set by initSDK (AppState.getActions, as the chat's group card calls it). */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoActivityTest {
    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();

    /** Opens the family screen of gid and answers its detail and members requests (member Ann). */
    private GroupInfoActivity openLoadedGroup(String gid) {
        return openLoadedGroup(gid, "{\"status\":200,\"data\":{\"gid\":\"" + gid + "\",\"name\":\"Fam\",\"role\":0,\"type\":2}}");
    }

    private GroupInfoActivity openLoadedGroup(String gid, String detail) {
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

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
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

    /** In the invite form of the member list, tapping a user's name opens that user's profile. */
    @Test
    public void inviteListNameOpensThatUsersProfile() {
        GroupInfoActivity group = openLoadedGroup("g9");
        group.adapter.getView(group.menuItems.indexOf(3), null, group.listView).findViewById(R.id.layout_info_member).performClick();
        Intent intent = shadowOf(group).getNextStartedActivity().putExtra("group_memeber_form", 1);
        GroupMemeberListActivity list = Robolectric.buildActivity(GroupMemeberListActivity.class, intent).setup().get();
        answer("{\"status\":200,\"data\":{\"Users\":[{\"uid\":\"u1\",\"name\":\"Ann\"},{\"uid\":\"u2\",\"name\":\"Bob\"}],"
                + "\"finalpage\":true}}", GroupCursorRequest.class);
        list.adapter.getView(list.adapter.getCount() - 1, null, null).findViewById(R.id.group_invite_nickname).performClick();
        assertEquals("u2", shadowOf(list).getNextStartedActivity().getStringExtra("uid"));
    }

    /** A family's own screen (type 1): its title shows the level badge, then the family row and, once the settings are answered, the notification row. */
    @Test
    public void familyScreenShowsItsBadgeFamilyRowAndNotificationRow() {
        GroupInfoActivity group = openLoadedGroup("g3",
                "{\"status\":200,\"data\":{\"gid\":\"g3\",\"name\":\"Lions\",\"role\":0,\"type\":1,\"level\":2}}");
        answer("{\"status\":200,\"data\":{\"notifymode\":1,\"pin\":0}}", GroupSettingsFetchRequest.class);
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7, 10), group.menuItems);

        View title = group.adapter.getView(0, null, group.listView);
        TextView badge = title.findViewById(R.id.badge_family).findViewById(R.id.txt_badge);
        assertEquals(group.getString(R.string.title_fam_lv2), badge.getText().toString());
        View family = group.adapter.getView(group.menuItems.indexOf(5), null, group.listView);
        assertEquals(group.getString(R.string.upgrade_set_fam_main), ((TextView) family.findViewById(R.id.txt_info_setmain)).getText().toString());
        assertEquals(View.GONE, family.findViewById(R.id.layout_unblock).getVisibility()); // level 4 and up
        View notify = group.adapter.getView(group.menuItems.indexOf(7), null, group.listView);
        assertEquals(group.getString(R.string.switch_kingdom), ((TextView) notify.findViewById(R.id.tv_receive_msg_switch)).getText().toString());
        assertEquals(1, notify.findViewById(R.id.img_info_notifi).getTag()); // the answered notify mode

        title.findViewById(R.id.badge_family).performClick(); // the badge opens the family's privilege page
        Intent page = shadowOf(group).getNextStartedActivity();
        assertEquals(com.app.notification.ActivityAct.class.getName(), page.getComponent().getClassName());
    }

    /** A settings answer without its data object reads as the absent fields do: notify mode 0. */
    @Test
    public void settingsAnswerWithoutDataShowsNotifyModeZero() {
        GroupInfoActivity group = openLoadedGroup("g9",
                "{\"status\":200,\"data\":{\"gid\":\"g9\",\"name\":\"Lions\",\"role\":0,\"type\":1,\"level\":2}}");
        answer("{\"status\":200}", GroupSettingsFetchRequest.class);
        View notify = group.adapter.getView(group.menuItems.indexOf(7), null, group.listView);
        assertEquals(0, notify.findViewById(R.id.img_info_notifi).getTag());
    }

    /** The owner's join-policy row: the chosen policy is saved to the server and, once answered, checked on screen and handed back. */
    @Test
    public void joinPolicyRowSavesTheChosenPolicy() {
        GroupInfoActivity group = openLoadedGroup("g4",
                "{\"status\":200,\"data\":{\"gid\":\"g4\",\"name\":\"Fam\",\"role\":0,\"type\":2,\"tags\":[]}}");
        group.adapter.getView(group.menuItems.indexOf(6), null, group.listView).findViewById(R.id.layout_info_qua).performClick();
        Intent intent = shadowOf(group).getNextStartedActivity();
        assertEquals(GroupQuaSetActivity.class.getName(), intent.getComponent().getClassName());
        GroupQuaSetActivity policy = Robolectric.buildActivity(GroupQuaSetActivity.class, intent).setup().get();
        policy.findViewById(R.id.btn_friend).performClick(); // friends only
        GroupUpdateRequest save = null;
        for (HttpMsg msg : sent) if (msg instanceof GroupUpdateRequest) save = (GroupUpdateRequest) msg;
        assertEquals(1, save.invitePolicy);
        answer("{\"status\":200,\"data\":{}}", GroupUpdateRequest.class);
        assertEquals(View.VISIBLE, policy.findViewById(R.id.img_friend).getVisibility());
        assertEquals(View.GONE, policy.findViewById(R.id.img_all).getVisibility());
        policy.findViewById(R.id.img_left).performClick();
        assertEquals(1, ((com.app.letter.view.BO.GroupDetailBo) shadowOf(policy).getResultIntent().getParcelableExtra("group")).getInvitePolicy());
    }

    /** The owner's tag row lists the server's tags; a tapped tag is saved to the server and handed back with the group. */
    @Test
    public void tagRowSavesTheTappedTag() {
        GroupInfoActivity group = openLoadedGroup("g5",
                "{\"status\":200,\"data\":{\"gid\":\"g5\",\"name\":\"Fam\",\"role\":0,\"type\":2,\"tags\":[]}}");
        group.adapter.getView(group.menuItems.indexOf(8), null, group.listView).findViewById(R.id.layout_info_tag).performClick();
        Intent intent = shadowOf(group).getNextStartedActivity();
        assertEquals(GroupTagAct.class.getName(), intent.getComponent().getClassName());
        GroupTagAct tags = Robolectric.buildActivity(GroupTagAct.class, intent).setup().get();
        answer("{\"status\":200,\"data\":{\"tags\":[{\"level1\":{\"tagid\":1,\"tagname\":\"Fun\"},"
                + "\"level2\":[{\"tagid\":5,\"tagname\":\"Music\"}]}]}}", GroupTagsRequest.class);
        View music = tags.adapter.getChildView(0, 0, true, null, tags.tagList);
        assertEquals("Music", ((TextView) music.findViewById(R.id.group_tag_child_name)).getText().toString());
        music.findViewById(R.id.group_tag_child_root).performClick();
        GroupUpdateRequest save = null;
        for (HttpMsg msg : sent) if (msg instanceof GroupUpdateRequest) save = (GroupUpdateRequest) msg;
        assertEquals("[5]", save.tags.toString());
        answer("{\"status\":200,\"data\":{}}", GroupUpdateRequest.class);
        assertTrue(tags.isFinishing());
        com.app.letter.view.BO.GroupDetailBo saved = shadowOf(tags).getResultIntent().getParcelableExtra("group");
        assertEquals(5, saved.getTags().get(0).tagId);
    }

    /** The invite row lists the users one follows; a checked one is invited into the family, and the answer closes the screen. */
    @Test
    public void inviteRowInvitesTheCheckedFollowedUser() {
        GroupInfoActivity group = openLoadedGroup("g6",
                "{\"status\":200,\"data\":{\"gid\":\"g6\",\"name\":\"Fam\",\"role\":0,\"type\":2,\"mbrcnt\":1,\"mbrlmt\":50}}");
        group.adapter.getView(group.menuItems.indexOf(4), null, group.listView).findViewById(R.id.layout_info_invite).performClick();
        Intent intent = shadowOf(group).getNextStartedActivity();
        assertEquals(GroupInviteActivity.class.getName(), intent.getComponent().getClassName());
        GroupInviteActivity invite = Robolectric.buildActivity(GroupInviteActivity.class, intent).setup().get();
        answer("{\"status\":200,\"data\":[{\"uid\":\"9\",\"nickname\":\"Bo\",\"ship\":1}]}", LiveApi.FollowListRequest.class);
        View bo = invite.followingFragment.adapter.getView(0, null, null);
        bo.findViewById(R.id.member_check_in).performClick();
        invite.findViewById(R.id.group_invite_btn).performClick();
        GroupAddMemberRequest add = null;
        for (HttpMsg msg : sent) if (msg instanceof GroupAddMemberRequest) add = (GroupAddMemberRequest) msg;
        assertEquals("g6", add.groupId);
        assertEquals("[\"9\"]", add.uidsToAdd.toString());
        answer("{\"status\":200,\"data\":{}}", GroupAddMemberRequest.class);
        assertTrue(invite.isFinishing());
    }

    /** A family one is not in offers to join: the apply screen shows the family and sends the request with the typed words. */
    @Test
    public void outsidersJoinButtonAppliesWithTheTypedWords() {
        String outsider = "{\"status\":200,\"data\":{\"gid\":\"g8\",\"name\":\"Owls\",\"role\":-1,\"type\":2}}";
        GroupInfoActivity group = openLoadedGroup("g8", outsider);
        com.quarenor.reactmodules.CalvaTraModule module = ((com.quarenor.MainApplication) group.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule(com.quarenor.reactmodules.CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", 
                (com.facebook.react.bridge.Promise) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{com.facebook.react.bridge.Promise.class}, (proxy, method, args) -> null)); // the host's user, no guest
        shadowOf(Looper.getMainLooper()).idle();
        group.findViewById(R.id.group_info_dismiss).performClick();
        Intent intent = shadowOf(group).getNextStartedActivity();
        assertEquals(GroupApplyActivity.class.getName(), intent.getComponent().getClassName());
        GroupApplyActivity apply = Robolectric.buildActivity(GroupApplyActivity.class, intent).setup().get();
        answer(outsider, GroupDetailRequest.class);
        assertEquals("Owls", ((TextView) apply.findViewById(R.id.apply_group_name)).getText().toString());
        ((TextView) apply.findViewById(R.id.apply_group_edit)).setText("hi\nthere");
        apply.findViewById(R.id.apply_group_submit).performClick();
        GroupAddMemberRequest join = null;
        for (HttpMsg msg : sent) if (msg instanceof GroupAddMemberRequest) join = (GroupAddMemberRequest) msg;
        assertEquals("g8", join.groupId);
        assertEquals("hi there", join.comment);
        answer("{\"status\":200}", GroupAddMemberRequest.class);
        assertEquals(apply.getString(R.string.group_apply_ok), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
