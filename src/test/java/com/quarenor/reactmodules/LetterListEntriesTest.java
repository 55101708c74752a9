package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.letter.Presenter.MsgPresenter;
import com.app.letter.data.DatabaseHelper;
import com.app.letter.data.database.BaseManager;
import com.app.letter.message.rong.GroupTxtMsgContent;
import com.app.letter.message.rong.LetterTxtMsgContent;
import com.app.letter.message.rong.notification.RequestJoinGroupMsgContent;
import com.app.letter.view.activity.GroupInfoActivity;
import com.app.letter.view.activity.LetterListActivity;
import com.app.letter.view.activity.MyFamNoticeActivity;
import com.app.letter.view.activity.UnFolMsgActivity;
import com.app.letter.view.adapter.MsgAdapter;
import com.app.letter.view.chat.LetterChatAct;
import com.app.view.FlashNameLayout;
import com.app.view.LowMemImageView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.imutil.IMManager;
import com.quarenor.MainActivity;
import com.quarenor.R;

import app.context.AppState;
import app.dialog.AlertDialogBase;
import app.family.data.ConversationItem;
import app.group.ConversationManager;
import app.group.MessageConfig;
import app.group.request.GroupCursorRequest;
import app.group.request.GroupDetailRequest;
import app.group.request.GroupInviteRequest;
import app.group.request.GroupMemberRemoveRequest;
import app.group.request.GroupSettingsFetchRequest;
import app.im.chat.ImSdkBridge;
import app.letter.dispatch.DateFormatUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The letter list's entry rows, as the store makes them on the main list's first page (code 10): a stranger's letter
 * (relation 50003) makes the strangers' entry "00000000" counting it, whose tap opens UnFolMsgActivity listing the stranger
 * with the unread letter, whose tap opens the private chat; a friend's
 * letter shows the friend's row, whose tap opens the chat; a group letter shows the group's row with its unread count, whose
 * tap opens the group chat; a join request shows the family row, whose tap opens the family notices, where the admin agrees;
 * a family one quits leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class LetterListEntriesTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();

    @After
    public void unhook() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        ConversationManager manager = ConversationManager.getInstance(); // outlives the test too
        manager.setOnChangedListener(null);
        manager.setOnPageListener(null);
        manager.getMainSessions().clearAll();
        manager.clearSystemEntry(); // the received family notice
        MsgPresenter.getInstance().unFollowMsgs.clearAll();
        MessageConfig.getInstance().setValue(4, "321", -1); // the group's settings outlive the test
        DatabaseHelper.instance = null; // the letter store it wrote to outlives the test
        BaseManager.dbHelper = null;
        BaseManager.mDataBase = null;
    }

    @Test
    public void strangersLetterMakesTheEntryThatOpensTheirList() throws Exception {
        LetterListActivity list = openListAfter("33", new LetterTxtMsgContent("33", "42", String.valueOf(System.currentTimeMillis()),
                1, "who", "u-3", "Dan", 3, "1", "", 0, 50003, "", 1, 0));
        RecyclerView rows = list.findViewById(R.id.list_msg);
        ConversationItem entry = ConversationManager.getInstance().findItem(9, "00000000");
        assertNotNull(entry);
        assertEquals(1, rows.getChildCount()); // the stranger's own row stays out of the main list
        assertEquals("1", ((MsgAdapter.NoFollowEntryViewHolder) rows.getChildViewHolder(rows.getChildAt(0))).unreadBadge
                .getText().toString()); // the entry counts the stranger's unread letter

        rows.getChildAt(0).findViewById(R.id.layout_content).performClick();
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(UnFolMsgActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<UnFolMsgActivity> screen = Robolectric.buildActivity(UnFolMsgActivity.class, started);
        opened.add(screen);
        UnFolMsgActivity strangers = screen.setup().get();
        RecyclerView strangerRows = strangers.findViewById(R.id.list_msg);
        for (int i = 0; i < 300 && strangerRows.getChildCount() == 0; i++) {
            Thread.sleep(100);
            idleAll();
        }
        assertEquals(1, strangerRows.getChildCount());
        assertEquals("33", MsgPresenter.getInstance().unFollowMsgs.getItem(0).getConvId());
        View row = strangerRows.getChildAt(0);
        assertEquals("1", ((TextView) row.findViewById(R.id.img_red_dot)).getText().toString()); // the stranger's unread letter

        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE); // the chat asks for them first
        row.findViewById(R.id.layout_content).performClick();
        Intent chat = shadowOf(strangers).getNextStartedActivityForResult().intent;
        assertEquals(LetterChatAct.class.getName(), chat.getComponent().getClassName());
        assertEquals(1, ((com.app.letter.data.UserInfo) chat.getParcelableExtra("msg_user_info")).userType); // a private chat
    }

    /** A friend's letter shows as the friend's row (avatar, name, the letter), whose tap opens the chat. */
    @Test
    public void friendsLetterShowsTheFriendsRowThatOpensTheChat() throws Exception {
        LetterListActivity list = openListAfter("29", new LetterTxtMsgContent("29", "42", String.valueOf(System.currentTimeMillis()),
                1, "hello friend", "u-1", "Bob", 3, "1", "http://img/b.jpg", 0, 50008, "", 1, 0));
        View row = row(list, MsgAdapter.MsgViewHolder.class);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("hello friend", ((FlashNameLayout) row.findViewById(R.id.txt_msg_content)).getTextView().getText().toString());
        assertEquals("http://img/b.jpg", ((LowMemImageView) row.findViewById(R.id.img_avatar)).mUrl);

        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE); // the chat asks for them first
        row.findViewById(R.id.layout_content).performClick();
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(LetterChatAct.class.getName(), started.getComponent().getClassName());
    }

    /** A group's first letter asks for the group's settings, then shows the group's row (its name, avatar and the letter). */
    @Test
    public void groupLetterShowsTheGroupRowThatOpensTheGroupChat() throws Exception {
        LetterListActivity list = openListAfter(null, null);
        GroupTxtMsgContent letter = new GroupTxtMsgContent();
        letter.groupMsg.gid = "321";
        letter.groupMsg.gname = "Lions";
        letter.groupMsg.gicon = "http://img/g.png";
        letter.groupMsg.sid = "55";
        letter.groupMsg.uname = "Dee";
        letter.groupMsg.type = 1048577;
        letter.groupMsg.content = "hi all";
        letter.groupMsg.sendTime = String.valueOf(System.currentTimeMillis());
        Message received = Message.obtain("321", Conversation.ConversationType.GROUP, letter);
        received.setMessageDirection(Message.MessageDirection.RECEIVE);
        received.setSenderUserId("55");
        ImSdkBridge.getInstance().onReceived(received, 0); // as the IM client hands on a received message
        GroupSettingsFetchRequest settings = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof GroupSettingsFetchRequest) settings = (GroupSettingsFetchRequest) msg;
        }
        assertTrue(settings.getPostTextParam(), settings.getPostTextParam().contains("gid=321"));
        String answer = "{\"status\":200,\"data\":{\"notifymode\":0,\"pin\":0}}";
        settings.getListener().onResponse(200, new HashMap<>(), answer.length(), answer, 0);
        for (int i = 0; i < 300 && !settingsStored("321"); i++) {
            Thread.sleep(100); // the store writes the group's conversation and name, then its settings to the group's row
        }
        assertTrue(settingsStored("321"));
        ConversationManager.getInstance().refreshRecentSessions(); // a later reload keeps the group's name
        for (int i = 0; i < 300 && !named(list); i++) {
            Thread.sleep(100); // the main list reloads
            idleAll();
        }
        View row = row(list, MsgAdapter.GroupViewHolder.class);
        assertEquals("Lions", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.txt_msg_content)).getText().toString().contains("hi all"));
        assertEquals("http://img/g.png", ((LowMemImageView) row.findViewById(R.id.img_avatar)).mUrl);
        TextView unread = row.findViewById(R.id.img_red_dot);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("1", unread.getText().toString()); // the store's unread count, as the row reads it

        shadowOf(list.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE); // the chat asks for them first
        row.findViewById(R.id.layout_content).performClick();
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(LetterChatAct.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void familyNoticeShowsTheFamilyRowThatOpensTheNotices() throws Exception {
        LetterListActivity list = openListAfter(null, null);
        RequestJoinGroupMsgContent notice = new RequestJoinGroupMsgContent(("{\"grp\":{\"gid\":\"123\",\"name\":\"Lions\"},"
                + "\"usrtoadd\":{\"uid\":\"55\",\"name\":\"Dee\"},\"comment\":\"let me in\"}").getBytes());
        Message received = Message.obtain("123", Conversation.ConversationType.SYSTEM, notice);
        received.setMessageDirection(Message.MessageDirection.RECEIVE);
        received.setSenderUserId("55");
        ImSdkBridge.getInstance().onReceived(received, 0); // as the IM client hands on a received message
        for (int i = 0; i < 300 && ConversationManager.getInstance().findItem(7, "-2") == null; i++) {
            Thread.sleep(100); // the store writes the notice under the family entry "-2", then the main list reloads
            idleAll();
        }
        RecyclerView rows = list.findViewById(R.id.list_msg);
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildViewHolder(rows.getChildAt(i)) instanceof MsgAdapter.MyFamilyEntryViewHolder) row = rows.getChildAt(i);
        }
        assertNotNull(row);
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_red_point).getVisibility()); // one unread notice

        row.findViewById(R.id.layout_content).performClick();
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(MyFamNoticeActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<MyFamNoticeActivity> screen = Robolectric.buildActivity(MyFamNoticeActivity.class, started);
        opened.add(screen);
        ListView notices = ((PullToRefreshListView) screen.setup().get().findViewById(R.id.list_group_notice)).getRefreshableView();
        notices.measure(0, 0);
        notices.layout(0, 0, 1080, 1920);
        View request = notices.getChildAt(notices.getHeaderViewsCount());
        assertEquals(notice.buildNoticeDisplayContent().toString(), ((TextView) request.findViewById(R.id.txt_title)).getText().toString());
        sent.clear();
        request.findViewById(R.id.txt_request_agree).performClick(); // the admin lets Dee into the family
        GroupInviteRequest agree = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof GroupInviteRequest) agree = (GroupInviteRequest) msg;
        }
        assertNotNull(agree);
    }

    /** A member quits the family from its screen and is back on the letter list when the server confirms: the family's row leaves the list. */
    @Test
    public void quitFamilysRowLeavesTheLetterList() throws Exception {
        LetterListActivity list = openListAfter(null, null);
        GroupTxtMsgContent letter = new GroupTxtMsgContent();
        letter.groupMsg.gid = "321";
        letter.groupMsg.gname = "Lions";
        letter.groupMsg.sid = "55";
        letter.groupMsg.type = 1048577;
        letter.groupMsg.content = "hi all";
        letter.groupMsg.sendTime = String.valueOf(System.currentTimeMillis());
        Message received = Message.obtain("321", Conversation.ConversationType.GROUP, letter);
        received.setMessageDirection(Message.MessageDirection.RECEIVE);
        received.setSenderUserId("55");
        ImSdkBridge.getInstance().onReceived(received, 0); // as the IM client hands on a received message
        answer("{\"status\":200,\"data\":{\"notifymode\":0,\"pin\":0}}", GroupSettingsFetchRequest.class);
        for (int i = 0; i < 300 && !settingsStored("321"); i++) {
            Thread.sleep(100); // the store writes the group's conversation, then its settings
        }
        ConversationManager.getInstance().refreshRecentSessions();
        mainListReloaded();
        row(list, MsgAdapter.GroupViewHolder.class); // the family's row shows

        opened.get(0).pause(); // the family's screen, as the family chat's card opens it, covers the list
        AppState.getActions().startGroupInfoActivity(list, "321");
        ActivityController<GroupInfoActivity> screen = Robolectric.buildActivity(GroupInfoActivity.class, shadowOf(list).getNextStartedActivity());
        GroupInfoActivity family = screen.setup().get();
        answer("{\"status\":200,\"data\":{\"gid\":\"321\",\"name\":\"Lions\",\"role\":2,\"type\":2}}", GroupDetailRequest.class); // a member
        answer("{\"status\":200,\"data\":{\"Users\":[{\"uid\":\"42\"}],\"finalpage\":true}}", GroupCursorRequest.class);
        family.adapter.getView(family.menuItems.indexOf(10), null, family.listView).findViewById(R.id.tv_info_dismiss).performClick();
        ((AlertDialogBase) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the quit is sent
        family.findViewById(R.id.img_left).performClick(); // back on the list before the server answers
        screen.pause().stop().destroy();
        opened.get(0).resume(); // the list reloads from the store
        mainListReloaded();
        row(list, MsgAdapter.GroupViewHolder.class); // the family's chat is still stored until the server confirms
        answer("{\"status\":200}", GroupMemberRemoveRequest.class);
        idleAll();
        RecyclerView rows = list.findViewById(R.id.list_msg);
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertFalse("the quit family's row still shows", rows.getChildViewHolder(rows.getChildAt(i)) instanceof MsgAdapter.GroupViewHolder);
        }
    }

    /** A row's time reads "Yesterday" for a letter of the day before, also when today is the 1st of a month. */
    @Test
    public void aLetterOfTheMonthsLastDaySeenOnTheFirstIsFromYesterday() {
        Robolectric.buildActivity(MainActivity.class).setup(); // the app's start gives the row times their texts
        assertEquals("Yesterday", DateFormatUtils.formatRelativeDay(new Date(124, 2, 31, 20, 0), new Date(124, 3, 1, 9, 0)));
    }

    /** Waits until the main list's reload from the store has reached the list. */
    private static void mainListReloaded() throws InterruptedException {
        for (int i = 0; i < 300 && !ConversationManager.getInstance().isMainLoaded(); i++) {
            Thread.sleep(100);
            idleAll();
        }
    }

    /** Feeds reply to each sent request of the type. */
    private void answer(String reply, Class<? extends HttpMsg> type) {
        for (HttpMsg msg : new ArrayList<>(sent)) {
            if (type.isInstance(msg)) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The laid-out row of the main list held by a holder of this class. */
    static View row(LetterListActivity list, Class<?> holder) {
        RecyclerView rows = list.findViewById(R.id.list_msg);
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (holder.isInstance(rows.getChildViewHolder(rows.getChildAt(i)))) row = rows.getChildAt(i);
        }
        assertNotNull(row);
        return row;
    }

    /** Whether the group's stored row holds the settings that its first letter fetched. */
    private static boolean settingsStored(String gid) {
        com.app.letter.data.UserInfo group = com.app.letter.data.database.AccountDataManager.getInstance().getAccountInfo(gid, 4);
        return group != null && group.extra != null && group.extra.contains("disturb");
    }

    /** Whether the list shows a group row with its name yet. */
    private static boolean named(LetterListActivity list) {
        RecyclerView rows = list.findViewById(R.id.list_msg);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildViewHolder(rows.getChildAt(i)) instanceof MsgAdapter.GroupViewHolder
                    && ((TextView) rows.getChildAt(i).findViewById(R.id.txt_name)).length() > 0) return true;
        }
        return false;
    }

    /** Starts the app, logs in, hands the letter (if any) to the IM client, then opens the letter list once the store wrote it. */
    private LetterListActivity openListAfter(String sender, LetterTxtMsgContent letter) throws Exception {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        LetterChatReceiveTest.freshLetterStore(); // a new letter store, as a new process has
        Application application = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((com.quarenor.MainApplication) application).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.openMessageList(new HostModulesTest.ResultPromise()); // connects the letters' IM client
        shadowOf(Looper.getMainLooper()).idle();
        if (letter != null) {
            IMManager.getClient().sendMessage(Conversation.ConversationType.PRIVATE, sender, letter, null, null,
                    new IMManager.SendCallback() {
                        @Override public void onProgress(int progress) { }
                        @Override public void onSuccess(Message msg) { }
                        @Override public void onError(Message msg, RongIMClient.ErrorCode errorCode) { }
                    });
            for (int i = 0; i < 300 && app.account.store.ConversationManager.getInstance().queryConversation(sender) == null; i++) {
                Thread.sleep(100); // the store's receive queue writes the letter
                idleAll();
            }
        }
        ActivityController<LetterListActivity> screen = Robolectric.buildActivity(LetterListActivity.class,
                shadowOf(application).getNextStartedActivity());
        opened.add(screen);
        LetterListActivity list = screen.setup().get();
        idleAll();
        return list;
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
