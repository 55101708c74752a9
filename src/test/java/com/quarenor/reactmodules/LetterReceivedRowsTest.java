package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.group.MessageConfig;
import app.im.chat.ImSdkBridge;
import app.net.callback.DensityUtil;

import com.app.common.http.HttpManager;
import com.app.letter.data.DatabaseHelper;
import com.app.letter.data.UserInfo;
import com.app.letter.data.database.BaseManager;
import com.app.letter.message.rong.GroupTxtMsgContent;
import com.app.letter.message.rong.LetterTxtMsgContent;
import com.app.letter.view.activity.GroupInfoEditActivity;
import com.app.letter.view.chat.LetterChatAct;
import com.app.livesdk.LinkliveSDK;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Received letters of the chat's other row types (picture, video, gift, postcard, invites, family): each arrives over IM in the open chat
 * and shows as its row, with the views its holder looks up bound.
 */
@RunWith(RobolectricTestRunner.class)
public class LetterReceivedRowsTest {
    private ActivityController<LetterChatAct> chat;
    private MainActivity main;

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        if (chat != null) chat.pause().stop().destroy(); // takes the chat's handler off the dispatchers
        MessageConfig.getInstance().setValue(4, "123", -1); // the group's settings outlive the test
        DatabaseHelper.instance = null; // the store holding the received letters outlives the test
        BaseManager.dbHelper = null;
        BaseManager.mDataBase = null;
        com.app.letter.view.gallery.LetterGalleryActivity.browserConfig = null; // the gallery's config is static
    }

    @Test
    public void receivedPictureAndVideoShowSizedAndTimed() {
        openPrivateChat("43");
        ImageMessage picture = ImageMessage.obtain(Uri.parse("http://img/t.jpg"), null);
        picture.setRemoteUri(Uri.parse("http://img/p.jpg"));
        picture.setExtra("{\"sid\":\"43\",\"rid\":\"42\",\"type\":5,\"uname\":\"Cy\",\"relation\":50003,\"time\":\""
                + System.currentTimeMillis() + "\",\"extra1\":\"{\\\"width\\\":400,\\\"height\\\":200}\"}");
        receive("43", Conversation.ConversationType.PRIVATE, picture);
        receive("43", Conversation.ConversationType.PRIVATE, privateLetter(14, "[video]", "", "{\"duration\":65,\"cover_url\":\"http://img/c.jpg\"}"));

        // the picture is sized from the sender's width and height: the long side at most 145dp
        ViewGroup.LayoutParams size = row(R.id.chat_item_content_picture, R.id.tv_time_during).getLayoutParams();
        assertEquals(DensityUtil.dpToPx(145), size.width);
        assertEquals(DensityUtil.dpToPx(145) / 2, size.height);
        assertEquals("01:05", ((TextView) row(R.id.tv_time_during, 0)).getText().toString());
    }

    /** A tapped picture letter opens the gallery over the chat's pictures and videos, at that picture. */
    @Test
    public void tappedPictureOpensTheGalleryAtIt() {
        openPrivateChat("43");
        ImageMessage picture = ImageMessage.obtain(Uri.parse("http://img/t.jpg"), null);
        picture.setRemoteUri(Uri.parse("http://img/p.jpg"));
        picture.setExtra("{\"sid\":\"43\",\"rid\":\"42\",\"type\":5,\"uname\":\"Cy\",\"relation\":50003,\"time\":\""
                + System.currentTimeMillis() + "\",\"extra1\":\"{\\\"width\\\":400,\\\"height\\\":200}\"}");
        receive("43", Conversation.ConversationType.PRIVATE, picture);
        View tapped = row(R.id.chat_item_content_picture, R.id.tv_time_during);
        while (!tapped.hasOnClickListeners()) tapped = (View) tapped.getParent(); // the picture's bubble takes the tap
        tapped.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.content.Intent open = org.robolectric.Shadows.shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(com.app.letter.view.gallery.LetterGalleryActivity.class.getName(), open.getComponent().getClassName());
        com.app.letter.view.gallery.LetterGalleryActivity gallery = org.robolectric.Robolectric.buildActivity(
                com.app.letter.view.gallery.LetterGalleryActivity.class, open).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, gallery.pagerAdapter.getCount());
    }

    @Test
    public void receivedGiftPostcardThanksAndTipsShow() {
        openPrivateChat("43");
        receive("43", Conversation.ConversationType.PRIVATE, privateLetter(24, "[gift]", "{\"addExg\":\"5\",\"giftInfo\":{\"name\":\"Rose\"}}", ""));
        receive("43", Conversation.ConversationType.PRIVATE, privateLetter(21, "[card]", "", ""));
        receive("43", Conversation.ConversationType.PRIVATE, privateLetter(26, "Thanks!", "{\"type\":1,\"cover_url\":\"http://img/c.jpg\"}", ""));
        receive("43", Conversation.ConversationType.PRIVATE, privateLetter(36, "", "", ""));
        receive("43", Conversation.ConversationType.PRIVATE, privateLetter(18, "", "", ""));

        assertEquals("Rose", ((TextView) row(R.id.tv_gift_title, 0)).getText().toString());
        assertEquals("+5", ((TextView) row(R.id.tv_gift_exp, 0)).getText().toString());
        assertEquals(main.getString(R.string.view_his_page), ((TextView) row(R.id.chat_item_content_text, R.id.chat_item_content_title)).getText().toString()); // the card
        assertEquals("Thanks!", ((TextView) row(R.id.chat_item_content_text, R.id.chat_item_nicname)).getText().toString());
        assertEquals(main.getString(R.string.letter_trans_switch_off_tip_new), ((TextView) row(R.id.tv_trans_off_tip, 0)).getText().toString());
        assertEquals(main.getString(R.string.letter_chat_tip_all), ((TextView) row(R.id.tv_letter_chat_tip, 0)).getText().toString());
    }

    @Test
    public void receivedInvitesShow() {
        openPrivateChat("43");
        receive("43", Conversation.ConversationType.PRIVATE, privateLetter(27, "[game]", "", "{\"game\":{\"game_id\":\"g1\",\"title\":\"Chess\"},\"timeout\":60}"));
        receive("43", Conversation.ConversationType.PRIVATE, privateLetter(28, "Join my call", "{\"vid\":\"v5\",\"type\":1}", ""));
        receive("43", Conversation.ConversationType.PRIVATE, privateLetter(45, "", "{\"vid\":\"v7\"}", ""));

        assertEquals("Chess", ((TextView) row(R.id.tv_title, 0)).getText().toString());
        assertEquals(View.VISIBLE, row(R.id.counter_tv, 0).getVisibility()); // counting down the invite's minute
        assertEquals("Join my call", ((TextView) row(R.id.chat_item_content_text, 0)).getText().toString());
        assertEquals("Cy", ((TextView) row(R.id.anchor_name_text, 0)).getText().toString()); // the caller's card
        assertEquals("Cy", ((TextView) ((View) row(R.id.go_match_maker, 0).getParent()).findViewById(R.id.chat_item_nick)).getText().toString());
    }

    @Test
    public void familyChatShowsAReceivedShareAndGreeting() {
        openFamilyChat(false);
        receive("123", Conversation.ConversationType.GROUP, groupLetter(1048585, "", "{\"videoId\":\"v9\",\"title\":\"Live now\",\"cover\":\"http://img/c.jpg\"}"));
        receive("123", Conversation.ConversationType.GROUP, groupLetter(1048578, "", ""));

        assertEquals("Live now", ((TextView) row(R.id.chat_item_content_text, R.id.tv_greet_word)).getText().toString());
        assertEquals("Dee", ((TextView) row(R.id.anchor_name_text, 0)).getText().toString());
        assertEquals(main.getString(R.string.live_share_chat_online_btn), ((TextView) row(R.id.watch_live_btn, 0)).getText().toString());
        assertEquals(main.getString(R.string.chat_greet, "Dee"), ((TextView) row(R.id.tv_greet_word, 0)).getText().toString());
        assertEquals(main.getString(R.string.view_her_page), ((TextView) row(R.id.chat_item_content_text, R.id.watch_live_btn)).getText().toString());
    }

    @Test
    public void newFamilyChatShowsItsHintAndReceivedFamilyNotices() {
        openFamilyChat(true);
        receive("123", Conversation.ConversationType.GROUP, groupLetter(1048584, "", ""));
        receive("123", Conversation.ConversationType.GROUP, groupLetter(1048609, "", ""));
        receive("123", Conversation.ConversationType.GROUP, groupLetter(1048613, "{\"level\":2}", ""));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.txt_fam_level).isShown()); // the family's new level pops up
        receive("123", Conversation.ConversationType.GROUP, groupLetter(1048614, "{\"rank_day\":\"d1\",\"top_users\":[{\"name\":\"Ann\"},{\"name\":\"Bo\"}]}", ""));
        receive("123", Conversation.ConversationType.GROUP, groupLetter(1048608, "{\"uid\":\"42\"}", ""));

        assertEquals("joined", ((TextView) row(R.id.tv_sys_notice, 0)).getText().toString());
        assertEquals(main.getString(R.string.create_kingdom_success, "Dee"), ((TextView) row(R.id.ll_top, 0).findViewById(R.id.txt_desc)).getText().toString());
        assertEquals(main.getString(R.string.family_upgrade_msg_content),
                ((TextView) ((View) row(R.id.img_host_head, R.id.ll_top).getParent()).findViewById(R.id.txt_desc)).getText().toString());
        assertEquals("Ann", ((TextView) row(R.id.text_name2, 0)).getText().toString()); // the day's first in the middle
        assertEquals(View.GONE, row(R.id.layout_user3, 0).getVisibility());
        assertEquals(View.VISIBLE, row(R.id.txt_create_kingdom, 0).getVisibility()); // the new kingdom's upgrade card
        row(R.id.tv_perfect_info, 0).performClick(); // the first-time hint leads to the family's details
        assertEquals(GroupInfoEditActivity.class.getName(), shadowOf(chat.get()).getNextStartedActivity().getComponent().getClassName());
    }

    private static LetterTxtMsgContent privateLetter(int type, String content, String extra, String extra1) {
        return new LetterTxtMsgContent("43", "42", String.valueOf(System.currentTimeMillis() + type), // each letter its own time
                type, content, extra, "Cy", 3, "1", "", 0, 50003, extra1, 1, 0);
    }

    private static GroupTxtMsgContent groupLetter(int type, String extra, String extra1) {
        GroupTxtMsgContent letter = new GroupTxtMsgContent();
        letter.groupMsg.gid = "123";
        letter.groupMsg.sid = "55";
        letter.groupMsg.uname = "Dee";
        letter.groupMsg.type = type;
        letter.groupMsg.sendTime = String.valueOf(System.currentTimeMillis() + type); // each letter its own time
        letter.groupMsg.content = "joined";
        letter.groupMsg.extra = extra;
        letter.groupMsg.extra1 = extra1;
        return letter;
    }

    private void openChat(UserInfo user, boolean first) {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
        LetterChatReceiveTest.freshLetterStore(); // a new letter store, as a new process has
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = main.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        if (first) {
            LetterChatAct.startChat(main, 0, user, 0, true); // as a family's creation opens its chat
        } else {
            LinkliveSDK.getInstance().getCalvaTraInterface().openLetterAct(main, 0, user, user.userType == 4 ? 4 : 0);
        }
        chat = Robolectric.buildActivity(LetterChatAct.class, shadowOf(app).getNextStartedActivity()).setup();
        LetterChatReceiveTest.idleAll();
    }

    private void openFamilyChat(boolean first) {
        UserInfo family = new UserInfo();
        family.userType = 4;
        family.userId = "123";
        openChat(family, first);
        MessageConfig.getInstance().setValue(4, "123", 0); // the group's settings, as its details store them
    }

    private void openPrivateChat(String uid) {
        UserInfo peer = new UserInfo();
        peer.userId = uid;
        peer.userType = 1;
        peer.userNickName = "Cy";
        openChat(peer, false);
    }

    private static void receive(String target, Conversation.ConversationType type, MessageContent letter) {
        Message received = Message.obtain(target, type, letter);
        received.setMessageDirection(Message.MessageDirection.RECEIVE);
        received.setSenderUserId(target);
        ImSdkBridge.getInstance().onReceived(received, 0); // as the IM client hands on a received message
        LetterChatReceiveTest.idleAll();
    }

    /** The view of this id in the shown row that has it and lacks {@code without} (0: any row). */
    private View row(int id, int without) {
        return row(chat.get(), id, without);
    }

    /** The first laid-out chat row holding view id (and not view without, unless 0). */
    static View row(LetterChatAct act, int id, int without) {
        RecyclerView rows = act.chatRecyclerView;
        rows.measure(1000, 4000);
        rows.layout(0, 0, 1000, 4000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View found = rows.getChildAt(i).findViewById(id);
            if (found != null && (without == 0 || rows.getChildAt(i).findViewById(without) == null)) return found;
        }
        return null;
    }
}
