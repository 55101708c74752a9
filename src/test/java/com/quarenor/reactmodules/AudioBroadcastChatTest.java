package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import com.app.live.activity.LiveQueryMessage;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoStartPushMessage;
import com.app.live.activity.dialog.AudioFansDialog;
import com.app.live.activity.dialog.InviteDialog;
import com.app.live.activity.fragment.UpLivePrepareFragment;
import app.live.request.CreateVideoRequest;
import com.app.livesdk.LinkliveSDK;
import com.app.user.account.AccountManager;
import com.app.user.admin.dialog.AdminManageDialog;
import com.app.user.dialog.report.ReportAndAppealDialog;
import com.facebook.react.bridge.ReactContext;
import com.live.imutil.IMManager;
import com.live.immsgmodel.GiftMsgContent;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;
import com.torrovex.db.DBInstanceController;
import com.torrovex.video.chat.activity.ChatFraAudioUplive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chatroom.ChatRoomClient;
import app.norvoria.OnlineRequest;
import app.norvoria.ShutVoiceRequest;
import app.pelreto.manager.CmsPullManager;
import app.pelreto.model.ConfigInfo;
import app.user.session.LiveApi;
import app.video.topic.TopicListRequest;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/** Audio broadcast: LinkliveSDK.startBroadcast -> prepare screen -> audio mode -> start -> ChatFraAudioUplive, the host's chat layer. */
@RunWith(RobolectricTestRunner.class)
public class AudioBroadcastChatTest {
    private ActivityController<UpLiveActivity> upLiveController;
    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();

    @After
    public void closeBroadcast() {
        if (upLiveController != null) {
            upLiveController.pause().stop().destroy();
        }
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        if (inviteSwitchSet) { // and so does the cloud config
            setCloudInvitationWindow(0);
        }
    }

    private boolean inviteSwitchSet;

    private void setCloudInvitationWindow(int window) {
        ConfigInfo info = new ConfigInfo();
        info.setStatus(1);
        info.setRes("{\"window\":" + window + "}");
        HashMap<String, ConfigInfo> config = new HashMap<>();
        config.put("invitation", info);
        CmsPullManager.getInstance().updateConfigMap(config);
        inviteSwitchSet = window == 1;
    }

    /** With the cloud's invitation switch on, the host is invited 5 s into the live to share it for free coins. */
    @Test
    public void hostIsInvitedToShareTheLiveFiveSecondsIn() {
        ChatFraAudioUplive chat = openAudioBroadcast();
        setCloudInvitationWindow(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Dialog invite = ShadowDialog.getLatestDialog();
        assertTrue(invite instanceof InviteDialog);
        assertTrue(invite.isShowing());
        invite.findViewById(R.id.close_btn).performClick();
        assertFalse(invite.isShowing());
    }

    /** With the cloud's anchor task switch on, 5 min into the live the host's task list is fetched and kept as the local task rows. */
    @Test
    public void fiveMinutesIntoTheLiveTheHostsTasksAreFetched() {
        ConfigInfo info = new ConfigInfo();
        info.setStatus(1);
        info.setRes("{\"show\":1}");
        HashMap<String, ConfigInfo> config = new HashMap<>();
        config.put("active_center_mission", info);
        CmsPullManager.getInstance().updateConfigMap(config);
        inviteSwitchSet = true; // @After's reset replaces the whole cloud config
        openAudioBroadcast();
        sent.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        HttpMsg list = null;
        for (HttpMsg msg : sent) if (msg.getBaseUrl().endsWith("/task/taskToList")) list = msg;
        String tasks = "{\"status\":200,\"data\":[{\"id\":\"2\",\"title\":\"Gifts\",\"pacecount\":3}]}";
        list.getListener().onResponse(200, new HashMap<>(), tasks.length(), tasks, 0);
        assertEquals(3, DBInstanceController.getTaskListDao().getTask("2").get(0).getParam1().intValue());
    }

    @Test
    public void audioBroadcastShowsItsChatLayerAndItsAudienceButtonOpensTheFansSheet() {
        ChatFraAudioUplive chat = openAudioBroadcast();
        UpLiveActivity upLive = upLiveController.get();
        assertTrue(chat.isAdded());
        assertEquals(View.VISIBLE, upLive.findViewById(R.id.chat_uplive_fragment_container).getVisibility());
        assertEquals("v77", upLive.getCurrentVideoId());
        // The host's chat layer itself shows, with the host's short id.
        assertEquals(View.VISIBLE, chat.getView().getVisibility());
        assertEquals("" + AccountManager.getInst().getAccountInfo().shortId,
                ((TextView) chat.getView().findViewById(R.id.audio_short_id)).getText().toString());
        // The host's own join row names the host (Ann, of the start's user-info answer).
        RecyclerView list = chat.getView().findViewById(R.id.rlistview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        String joinRow = ((TextView) list.getChildAt(0).findViewById(R.id.message_content)).getText().toString();
        assertTrue(joinRow, joinRow.contains("Ann"));
        chat.getView().findViewById(R.id.audio_audience_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AudioFansDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The server accepts the start push (status 200); the activity then asks for the live's video info, and its answer
     * becomes the room's: the chat layer shows its title and, the live being on a Zego room (the create answer's
     * TCRoomId), lays the host's seats and takes the host's own seat in that room.
     */
    @Test
    public void acceptedStartPushHandsTheLivesVideoInfoToTheRoomAndItsSeats() {
        ChatFraAudioUplive chat = openStartedAudioBroadcast();
        // The start push announces a free live (no paid gold; topic 5 was picked).
        VideoStartPushMessage push = (VideoStartPushMessage) sent.stream().filter(m -> m instanceof VideoStartPushMessage)
                .findFirst().get();
        assertEquals("0", push.getGetTextParam().get("pgold"));
        assertEquals("v77", upLiveController.get().videoInfo.getVid());
        assertEquals("Talk time", ((TextView) chat.getView().findViewById(R.id.audio_live_title)).getText().toString());
        assertTrue(chat.getView().findViewById(R.id.host_vcall_view) != null);
        assertEquals("900", sent.stream().filter(m -> m instanceof OnlineRequest).map(m -> ((OnlineRequest) m).roomId)
                .findFirst().get()); // the host's seat in the create answer's room
    }

    /**
     * A viewer takes seat 1, a second one seat 2, then the first leaves: the room's seat messages reach the host's seat
     * control, whose grid follows them; no seat is muted on the way.
     */
    @Test
    public void roomsSeatMessagesSeatAndUnseatTheViewersInTheHostsGrid() {
        ChatFraAudioUplive chat = openStartedAudioBroadcast();
        String bo = "{\"uid\":\"8\",\"nickname\":\"Bo\",\"position\":1}";
        String mia = "{\"uid\":\"9\",\"nickname\":\"Mia\",\"position\":2}";
        seatMessage("online", "8", bo);
        GridView grid = chat.getView().findViewById(R.id.vcall_audience_gridview);
        assertEquals("Bo", seatName(grid, 0));
        seatMessage("online", "9", bo + "," + mia);
        assertEquals("Mia", seatName(grid, 1));
        seatMessage("outline", "8", mia);
        assertEquals("", seatName(grid, 0));
        assertEquals("Mia", seatName(grid, 1));
        assertFalse(sent.stream().anyMatch(m -> m instanceof ShutVoiceRequest));
    }

    private static void seatMessage(String action, String operator, String seats) {
        Message message = Message.obtain("v77", Conversation.ConversationType.CHATROOM, new GroupAudioOperMsgContent(
                "{\"action\":\"" + action + "\",\"operid\":\"" + operator + "\",\"list\":[" + seats + "]}"));
        message.setSenderUserId(operator);
        ChatRoomClient.getInstance().receiveListener.onReceived(message, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String seatName(GridView grid, int seat) {
        return ((TextView) grid.getAdapter().getView(seat, null, grid).findViewById(R.id.user_name)).getText().toString();
    }

    /** A broadcaster without diamonds is walked through the first gift received: who sent what, then the diamonds it brings. */
    @Test
    public void firstGiftToABroadcasterWithoutDiamondsShowsTheGiftTutorial() throws Exception {
        AccountManager.getInst().getAccountInfo().setCurrency(0);
        ChatFraAudioUplive chat = openAudioBroadcast();
        GiftMsgContent gift = new GiftMsgContent();
        gift.setUid("8");
        gift.setName("Bo");
        gift.setParam2("Rose");
        gift.setGold("10");
        gift.setGiftCount(1);
        Message message = Message.obtain("v77", Conversation.ConversationType.CHATROOM, gift);
        message.setSenderUserId("1");
        ChatRoomClient.getInstance().receiveListener.onReceived(message, 0);
        FrameLayout tutorial = chat.giftAnimator.animator.teachLayout;
        for (int i = 0; i < 200 && tutorial.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        assertEquals("Bo", ((TextView) tutorial.findViewById(R.id.userName)).getText().toString());
        assertEquals("Rose", ((TextView) tutorial.findViewById(R.id.giftName)).getText().toString());
        tutorial.performClick(); // the second page: the broadcaster's diamonds
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", ((TextView) tutorial.findViewById(R.id.teach_diamonds_count)).getText().toString());
        tutorial.performClick();
        assertEquals(View.GONE, tutorial.getVisibility());
    }

    /** A hand gift (lock type 100) shows in the host's chat as the host's gift line: sender, gift and its gold. */
    @Test
    public void handGiftShowsAsTheHostsGiftLine() throws Exception {
        ChatFraAudioUplive chat = openAudioBroadcast();
        GiftMsgContent gift = new GiftMsgContent();
        gift.setUid("8");
        gift.setName("Bo");
        gift.setParam2("Rose");
        gift.setGold("500");
        gift.setGiftCount(1);
        gift.setLockType(100);
        Message message = Message.obtain("v77", Conversation.ConversationType.CHATROOM, gift);
        message.setSenderUserId("1");
        ChatRoomClient.getInstance().receiveListener.onReceived(message, 0);
        RecyclerView list = chat.getView().findViewById(R.id.rlistview);
        String line = "";
        for (int i = 0; i < 200 && !line.contains("Rose"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 1000);
            View row = list.getChildAt(list.getChildCount() - 1);
            TextView text = row == null ? null : row.findViewById(R.id.message_content);
            line = text == null ? "" : text.getText().toString();
        }
        assertTrue(line, line.startsWith("\u00a0 Bo") && line.contains("Rose 500")); // after the sender's level icon
    }

    /**
     * The host manages a viewer from the viewer's card (what a tap on a viewer in the audience sheet opens):
     * "manage" opens the manage sheet, whose admin button makes the viewer an admin and says so in the room's chat, and
     * whose report button opens the report form for the viewer.
     */
    @Test
    public void hostManagesAViewerFromTheirCard() {
        ChatFraAudioUplive chat = openAudioBroadcast();
        AdminManageDialog manage = openManageSheet(chat);
        assertTrue(manage.isShowing());
        TextView admin = manage.findViewById(R.id.admin_btn);
        assertEquals(chat.getString(R.string.admin_manage_dialog_set), admin.getText().toString());
        admin.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(manage.isShowing());
        RecyclerView list = chat.getView().findViewById(R.id.rlistview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(list.getChildCount() - 1);
        assertEquals(chat.getString(R.string.admin_set_message, ""),
                ((TextView) row.findViewById(R.id.message_content)).getText().toString());

        openManageSheet(chat).findViewById(R.id.report_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReportAndAppealDialog report = (ReportAndAppealDialog) chat.getActivity().getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof ReportAndAppealDialog).findFirst().get();
        assertEquals("Bonnie", report.nameView.getText().toString());
        assertTrue(report.tagLayout.getChildCount() > 0); // the reasons to pick from
        report.dismissAllowingStateLoss();
    }

    /** The viewer's card, tapped in the host's audience sheet once the viewer joined (profile answered), and its manage sheet. */
    private AdminManageDialog openManageSheet(ChatFraAudioUplive chat) {
        sent.clear();
        IMManager.getClient().sendMessage(Conversation.ConversationType.CHATROOM, "v77",
                new JoinChatroomMsgContent("Bonnie", "", "8", "0", 0, 0, 0), null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        chat.getView().findViewById(R.id.audio_audience_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView fans = chat.fansDialog.fansList;
        fans.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        fans.layout(0, 0, 1000, 1000);
        assertEquals(1, fans.getAdapter().getItemCount());
        fans.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer(sent, LiveApi.ProfileRequest.class, "{\"status\":200,\"data\":{\"user_info\":{\"uid\":\"8\",\"nickname\":\"Bonnie\"},"
                + "\"count_info\":{\"follower_count\":5,\"following_count\":3}}}");
        chat.anchorDialog.mDialog.findViewById(R.id.txt_report_manage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AdminManageDialog) ShadowDialog.getLatestDialog();
    }

    /** The audio broadcast on a Zego room, its start push accepted and its video info answered. */
    private ChatFraAudioUplive openStartedAudioBroadcast() {
        ChatFraAudioUplive chat = openAudioBroadcast(",\"sdk_type\":\"4\",\"TCRoomId\":\"900\"");
        answer(sent, VideoStartPushMessage.class, "{\"status\":200}");
        answer(sent, LiveQueryMessage.class, "{\"status\":200,\"data\":{\"video_info\":{\"vid\":\"v77\","
                + "\"title\":\"Talk time\",\"vtype\":10},\"user_info\":{}}}");
        return chat;
    }

    /** Opens the audio broadcast from the SDK's start entry, as a broadcaster with a profile photo of their own. */
    private ChatFraAudioUplive openAudioBroadcast() {
        return openAudioBroadcast("");
    }

    /**
     * Opens the SDK's broadcast entry up to its prepare screen, with the preview surface up (the record client is made,
     * permissions granted before), as a broadcaster with a profile photo of their own (no social login's avatar: no
     * cover step). The camera broadcast's test opens it the same way.
     */
    static ActivityController<UpLiveActivity> openPrepareScreen(List<HttpMsg> sent) {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext rc = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        CalvaTraModule module = rc.getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        BroadcastStartTest.answerOwnUserInfo(sent);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LinkliveSDK.getInstance().startBroadcast(main);
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
        ActivityController<UpLiveActivity> controller = Robolectric.buildActivity(UpLiveActivity.class, started).setup();
        SurfaceView surface = controller.get().findViewById(R.id.view_preview_surface);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private ChatFraAudioUplive openAudioBroadcast(String createExtra) {
        upLiveController = openPrepareScreen(sent);
        UpLiveActivity upLive = upLiveController.get();
        UpLivePrepareFragment prepare = (UpLivePrepareFragment) upLive.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container_upload);

        sent.clear();
        prepare.switchToAudioMode();
        shadowOf(Looper.getMainLooper()).idle();
        // The server creates the audio live (chat room type 4) and lists the audio topics; the first is picked.
        answer(sent, CreateVideoRequest.class, "{\"status\":200,\"data\":{\"vid\":\"v77\",\"shareurl\":\"https://share.example/v77\","
                + "\"pushurlmore\":\"rtmp://push.example/v77\",\"chatSystem\":4" + createExtra + "}}");
        answer(sent, TopicListRequest.class, "{\"status\":200,\"data\":[{\"topicid\":5,\"topicname\":\"Talk\"}]}");
        assertEquals(10, upLive.getVtype());
        prepare.startLiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        return (ChatFraAudioUplive) upLive.getSupportFragmentManager().findFragmentById(R.id.chat_uplive_fragment_container);
    }

    static void answer(List<HttpMsg> sent, Class<?> type, String reply) {
        for (HttpMsg msg : sent) {
            if (type.isInstance(msg)) {
                msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
