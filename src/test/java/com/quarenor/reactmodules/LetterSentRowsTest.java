package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.dynamic.view.activity.LetterNoticeActivity;
import com.app.game.match.dao.GameBean;
import com.app.letter.data.DatabaseHelper;
import com.app.letter.data.UserInfo;
import com.app.letter.data.database.BaseManager;
import com.app.letter.data.database.MsgContentManager;
import com.app.letter.message.RejectedInfoMessage;
import com.app.letter.message.SendLetterMessage;
import com.app.letter.message.rong.GroupTxtMsgContent;
import com.app.letter.message.rong.LetterTxtMsgContent;
import com.app.letter.view.activity.LetterListActivity;
import com.app.letter.view.adapter.MsgAdapter;
import com.app.letter.view.chat.LetterChatAct;
import com.app.view.FlashNameLayout;
import com.app.livesdk.LinkliveSDK;
import com.app.shortvideo.presenter.NormalVidInfo;
import gift.model.Gift;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.imutil.IMManager;
import com.quarenor.MainActivity;
import com.torrovex.video.chat.matchmaker.bean.OnlineAudienceAndRecentBean;
import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteAdapter;
import com.quarenor.MainApplication;
import com.quarenor.R;

import app.account.store.ConversationManager;
import app.dynamic.feed.request.FeedNotifyCheckRequest;
import app.group.MessageConfig;
import app.im.chat.ImSdkBridge;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import app.user.session.LiveApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sent letters of the chat's other row types (picture, video, game invite, gift, greeting): what the user sends from the chat
 * shows as the own side's row, with the views its holder looks up bound.
 */
@RunWith(RobolectricTestRunner.class)
public class LetterSentRowsTest {
    private ActivityController<LetterChatAct> chat;
    private MainActivity main;
    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        if (chat != null) chat.pause().stop().destroy(); // takes the chat's handler off the dispatchers
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        MessageConfig.getInstance().setValue(4, "123", -1); // the group's settings outlive the test
        DatabaseHelper.instance = null; // the store holding the sent letters outlives the test
        BaseManager.dbHelper = null;
        BaseManager.mDataBase = null;
    }

    @Test
    public void sentPictureVideoGameInviteAndGiftShowOnTheOwnSide() {
        openPrivateChat("43");
        chat.get().onPhotoCropped(Uri.parse("file:///sdcard/DCIM/p.jpg")); // the picture the keyboard's camera hands on
        LetterChatReceiveTest.idleAll();
        NormalVidInfo video = new NormalVidInfo();
        video.duration = 65;
        video.videoPath = "/sdcard/DCIM/v.mp4";
        chat.get().sendVideoInfo(video); // as the video picker's result (205) hands it on
        LetterChatReceiveTest.idleAll();
        GameBean game = new GameBean();
        game.gameid = "g1";
        game.title = "Chess";
        chat.get().keyboardCallback.onGameSelected(game); // a game picked on the keyboard's game panel
        LetterChatReceiveTest.idleAll();
        Gift rose = new Gift();
        rose.setId("7");
        rose.setName("Rose");
        rose.setGold("5");
        chat.get().keyboardCallback.onSendGift(rose, null); // as the keyboard's gift panel sends it
        LetterChatReceiveTest.idleAll();

        assertNotNull(row(R.id.chat_item_content_picture, R.id.tv_time_during));
        assertEquals("Chess", ((TextView) row(R.id.tv_title, 0)).getText().toString());
        assertEquals("Rose", ((TextView) row(R.id.tv_gift_title, 0)).getText().toString());
        assertEquals("01:05", ((TextView) row(R.id.tv_time_during, 0)).getText().toString());
    }

    @Test
    public void storedSentInvitesAndTheMediaTipShowWhenTheChatOpens() throws Exception {
        startApp();
        // the call room's invite panel and the matchmaker's invite hand the invited users to the host, which
        // stores one sent letter each
        VcallInviteAdapter.InviteUser invited = new VcallInviteAdapter.InviteUser();
        invited.uid = "43";
        invited.nickname = "Cy";
        LinkliveSDK.getInstance().getCalvaTraInterface().onVcallInviteFinish(Collections.singletonList(invited), "Join my call");
        OnlineAudienceAndRecentBean.DataBean.UserBean matched = new OnlineAudienceAndRecentBean.DataBean.UserBean();
        matched.setUid("43");
        matched.setNickname("Cy");
        LinkliveSDK.getInstance().getCalvaTraInterface().onMatchMakerInviteFinish(Collections.singletonList(matched), "Be my match");
        // and a video received from 43 while the chat is closed: the store adds the first media tip after it
        MsgContentManager.getInstance().preferences = null; // the store's cached setting outlives the test
        CalvaTraModule module = ((MainApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.openMessageList(new HostModulesTest.ResultPromise()); // signs the IM stand-in in
        LetterTxtMsgContent video = new LetterTxtMsgContent("43", "42", String.valueOf(System.currentTimeMillis()),
                14, "[video]", "", "Cy", 3, "1", "", 0, 50003, "{\"duration\":5}", 1, 0);
        IMManager.getClient().sendMessage(Conversation.ConversationType.PRIVATE, "43", video, null, null, new IMManager.SendCallback() {
            @Override public void onProgress(int progress) { }
            @Override public void onSuccess(Message msg) { }
            @Override public void onError(Message msg, RongIMClient.ErrorCode errorCode) { }
        });
        // the store's sent queue (its own thread) writes them, then their conversation
        for (int i = 0; i < 300 && ConversationManager.getInstance()
                .getConversationList(Collections.singletonList("43"), -1, false, 0, 0).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 300 && !MsgContentManager.getInstance().isFirstMediaTipShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle(); // the IM's receive is handed on from the main thread
            Thread.sleep(100); // the receive queue (its own thread) writes the video, then the tip
        }
        Thread.sleep(300); // the second letter follows the first on that thread
        openChat("43");

        assertEquals("Join my call", ((TextView) row(R.id.chat_item_content_text, 0)).getText().toString());
        assertNotNull(row(R.id.anchor_name_text, 0)); // the call's card on the own side
        assertNotNull(row(R.id.chat_head_icon, 0)); // the matchmaker invitation
        ArrayList<View> tip = new ArrayList<>();
        chat.get().chatRecyclerView.findViewsWithText(tip, main.getString(R.string.letter_chat_first_media_tip), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tip.size());
    }

    /** A call invite sent from a live shows in the letter list as the invited user's row. */
    @Test
    public void sentCallInviteShowsTheInvitedUsersRowInTheLetterList() throws Exception {
        startApp();
        VcallInviteAdapter.InviteUser invited = new VcallInviteAdapter.InviteUser();
        invited.uid = "43";
        invited.nickname = "Cy";
        LinkliveSDK.getInstance().getCalvaTraInterface().onVcallInviteFinish(Collections.singletonList(invited), "Join my call");
        for (int i = 0; i < 300 && ConversationManager.getInstance()
                .getConversationList(Collections.singletonList("43"), -1, false, 0, 0).isEmpty(); i++) {
            Thread.sleep(100); // the store's sent queue (its own thread) writes it, then its conversation
            shadowOf(Looper.getMainLooper()).idle();
        }
        CalvaTraModule module = ((MainApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        app.group.ConversationManager.getInstance().getMainSessions().clearAll(); // the list earlier tests' letters filled
        module.openMessageList(new HostModulesTest.ResultPromise());
        ActivityController<LetterListActivity> list = Robolectric.buildActivity(LetterListActivity.class,
                shadowOf(main.getApplication()).getNextStartedActivity());
        screens.add(list);
        list.setup();
        LetterChatReceiveTest.idleAll();

        View row = LetterListEntriesTest.row(list.get(), MsgAdapter.MsgViewHolder.class);
        assertEquals("Cy", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Join my call", ((FlashNameLayout) row.findViewById(R.id.txt_msg_content)).getTextView().getText().toString());
    }

    @Test
    public void familyChatShowsTheOwnGreetingOnTheOwnSide() {
        startApp();
        UserInfo family = new UserInfo();
        family.userType = 4;
        family.userId = "123";
        LinkliveSDK.getInstance().getCalvaTraInterface().openLetterAct(main, 0, family, 4);
        chat = Robolectric.buildActivity(LetterChatAct.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup();
        LetterChatReceiveTest.idleAll();
        MessageConfig.getInstance().setValue(4, "123", 0); // the group's settings, as its details store them
        GroupTxtMsgContent greeting = new GroupTxtMsgContent(); // the family's greeting letter naming the user as its sender
        greeting.groupMsg.gid = "123";
        greeting.groupMsg.sid = "42";
        greeting.groupMsg.uname = "Me";
        greeting.groupMsg.type = 1048578;
        greeting.groupMsg.sendTime = String.valueOf(System.currentTimeMillis());
        Message received = Message.obtain("123", Conversation.ConversationType.GROUP, greeting);
        received.setMessageDirection(Message.MessageDirection.RECEIVE);
        received.setSenderUserId("42");
        ImSdkBridge.getInstance().onReceived(received, 0); // as the IM client hands on a received message
        LetterChatReceiveTest.idleAll();

        assertEquals(main.getString(R.string.chat_greet, "Me"), ((TextView) row(R.id.tv_greet_word, 0)).getText().toString());
        assertEquals(View.GONE, row(R.id.chat_item_content_text, 0).getVisibility());
    }

    @Test
    public void thanksForAMomentGiftShowsWhenTheChatOpens() throws Exception {
        startApp();
        // the moment notices' gift tab lists a gift from user 43 on the user's short video
        ActivityController<LetterNoticeActivity> notices = Robolectric.buildActivity(LetterNoticeActivity.class,
                new Intent(main, LetterNoticeActivity.class).putExtra(LetterNoticeActivity.OPEN_TAB, 2));
        screens.add(notices);
        notices.setup();
        answer(FeedNotifyCheckRequest.class, "{\"status\":\"200\",\"data\":{\"next\":0,\"list\":[{\"type\":\"SHORT_VIDEO_GIFT\","
                + "\"from\":{\"uid\":\"43\",\"nickname\":\"Cy\"},\"feed\":{\"feed_id\":\"f1\",\"uid\":\"42\",\"vid\":\"v1\","
                + "\"replay_info\":{\"vid\":\"v1\",\"smallcover\":\"http://img/c.jpg\"}},\"gift_info\":{\"gold\":1,\"gold_count\":5}}]}}");
        ListView gifts = ((PullToRefreshListView) notices.get().findViewById(R.id.gift_list)).getRefreshableView();
        gifts.measure(0, 0);
        gifts.layout(0, 0, 1080, 1920);
        gifts.getChildAt(gifts.getHeaderViewsCount()).findViewById(R.id.tv_thanks).performClick();
        notices.get().findViewById(R.id.rl_send).performClick(); // the default thanks text
        String profile = "{\"status\":200,\"data\":{\"user_info\":{\"uid\":\"43\",\"nickname\":\"Cy\"},\"count_info\":{\"follower_count\":1,\"following_count\":1}}}";
        answer(LiveApi.ProfileRequest.class, profile); // the letter is addressed from the giver's profile
        for (int i = 0; i < 300 && ConversationManager.getInstance()
                .getConversationList(Collections.singletonList("43"), -1, false, 0, 0).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        openChat("43");

        assertEquals(main.getString(R.string.short_video_gift_thanks_hint),
                ((TextView) row(R.id.chat_item_content_text, 0)).getText().toString());
        assertEquals(View.VISIBLE, row(R.id.chat_item_content_round_picture, 0).getVisibility()); // the video's cover
    }

    @Test
    public void firstLetterToAStrangerOffersTheChatsGift() throws Exception {
        openPrivateChat("43");
        // the chat's info names the gift offered after the first letter
        answer(RejectedInfoMessage.class, "{\"status\":200,\"data\":{\"first_chat_gift\":{\"id\":\"7\",\"gold\":\"5\","
                + "\"name\":\"Rose\",\"img\":\"http://img/r.png\",\"expAdd\":\"1\",\"diamondAdd\":\"0\"}}}");
        chat.get().keyboardCallback.onSendMessage("hello", 1);
        answer(SendLetterMessage.class, "{\"status\":200,\"data\":{\"code\":\"200\",\"time\":" + System.currentTimeMillis() + "}}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the offer follows the sent letter

        assertEquals(main.getString(R.string.stranger_gift_guide, "Rose"), ((TextView) row(R.id.tv_stranger_gift_guide, 0)).getText().toString());
        assertEquals("5", ((TextView) row(R.id.tv_stranger_gift_guide_coin_count, 0)).getText().toString());
    }

    /** Waits for the request of the given class and answers it. */
    private void answer(Class<? extends HttpMsg> type, String json) throws Exception {
        HttpMsg request = null;
        for (int i = 0; i < 300 && request == null; i++) {
            LetterChatReceiveTest.idleAll();
            for (HttpMsg msg : sent) {
                if (type.isInstance(msg)) request = msg;
            }
            if (request == null) Thread.sleep(100);
        }
        assertNotNull(type.getSimpleName(), request);
        request.getListener().onResponse(200, new HashMap<>(), json.length(), json, 0);
        LetterChatReceiveTest.idleAll();
    }

    private void openPrivateChat(String uid) {
        startApp();
        openChat(uid);
    }

    private void startApp() {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        LetterChatReceiveTest.freshLetterStore(); // a new letter store, as a new process has
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Application app = main.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void openChat(String uid) {
        UserInfo peer = new UserInfo();
        peer.userId = uid;
        peer.userType = 1;
        peer.userNickName = "Cy";
        LinkliveSDK.getInstance().getCalvaTraInterface().openLetterAct(main, 0, peer, 0);
        chat = Robolectric.buildActivity(LetterChatAct.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup();
        LetterChatReceiveTest.idleAll();
    }

    /** The view of this id in the shown row that has it and lacks {@code without} (0: any row). */
    private View row(int id, int without) {
        return LetterReceivedRowsTest.row(chat.get(), id, without);
    }
}
