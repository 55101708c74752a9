package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.activity.LiveQueryMessage;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.fragment.UpLiveEndFragment;
import com.app.live.activity.fragment.UpLivePrepareFragment;
import com.app.livesdk.LinkliveSDK;
import com.app.user.anchor.level.BroadcastRewardListAct;
import com.app.user.personal.request.GetEndLiveExpMessage;
import com.facebook.react.bridge.ReactContext;
import com.live.imutil.IMManager;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import app.anchor.level.GrowthDataRequest;
import app.live.request.CreateVideoRequest;
import app.video.topic.TopicListRequest;
import io.rong.imlib.model.Conversation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Broadcast end: the host of an audio broadcast (opened as AudioBroadcastChatTest opens it) presses back and
 * finishes; UpLiveActivity shows UpLiveEndFragment with the room's viewers and the server's end-of-live
 * experience, and its live data button opens the reward list of the live (BroadcastRewardListAct) with its gifters.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastEndTest {
    private ActivityController<UpLiveActivity> upLiveController;
    private ActivityController<BroadcastRewardListAct> rewardController;

    @After
    public void closeBroadcast() {
        if (rewardController != null) {
            rewardController.pause().stop().destroy();
        }
        if (upLiveController != null) {
            upLiveController.pause().stop().destroy();
        }
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
    }

    @Test
    public void endingTheBroadcastShowsItsViewersAndExperienceAndOpensItsRewardList() {
        final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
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
        upLiveController = Robolectric.buildActivity(UpLiveActivity.class, started).setup();
        UpLiveActivity upLive = upLiveController.get();
        SurfaceView surface = upLive.findViewById(R.id.view_preview_surface);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idle();
        UpLivePrepareFragment prepare = (UpLivePrepareFragment) upLive.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container_upload);
        prepare.switchToAudioMode();
        shadowOf(Looper.getMainLooper()).idle();
        answer(sent, CreateVideoRequest.class, "{\"status\":200,\"data\":{\"vid\":\"v88\",\"shareurl\":\"https://share.example/v88\","
                + "\"pushurlmore\":\"rtmp://push.example/v88\",\"chatSystem\":4}}");
        answer(sent, TopicListRequest.class, "{\"status\":200,\"data\":[{\"topicid\":5,\"topicname\":\"Talk\"}]}");
        prepare.startLiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Viewer Bo joins the live's chatroom.
        IMManager.getClient().sendMessage(Conversation.ConversationType.CHATROOM, "v88",
                new JoinChatroomMsgContent("Bo", "", "7", "0", 0, 0, 0), null, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        // Back while live asks first; "Finish" ends the live.
        upLive.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        upLive.exitDialog.getButton(-1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        UpLiveEndFragment end = (UpLiveEndFragment) upLive.getSupportFragmentManager().findFragmentById(R.id.layout_uplive_end);
        View screen = end.getView();
        assertEquals("1", text(screen, R.id.txt_live_end_watch_num));
        // The server's answers: the live's state (the end screen's buttons wait for it) and its experience.
        answer(sent, LiveQueryMessage.class, "{\"status\":200,\"data\":{\"video_info\":{\"vid\":\"v88\"},\"user_info\":{}}}");
        answer(sent, GetEndLiveExpMessage.class, "{\"status\":200,\"data\":{\"exp\":120,\"add_exp\":15,\"next_exp\":80,"
                + "\"level\":3,\"next_level\":4,\"rate\":2}}");
        assertEquals("15", text(screen, R.id.tv_point));
        assertEquals("BLv.3", text(screen, R.id.tv_current_level));
        assertEquals("120/200 EX", text(screen, R.id.tv_exp_progress));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.share_area).getVisibility()); // a clean end offers its share buttons

        screen.findViewById(R.id.tv_live_data).performClick();
        Intent rewards = shadowOf(upLive).getNextStartedActivity();
        assertEquals(BroadcastRewardListAct.class.getName(), rewards.getComponent().getClassName());
        assertEquals("v88", rewards.getStringExtra("extra_vid"));

        // The reward list asks for the live's growth data and shows its length, viewers and gifters.
        rewardController = Robolectric.buildActivity(BroadcastRewardListAct.class, rewards).setup();
        BroadcastRewardListAct rewardList = rewardController.get();
        answer(sent, GrowthDataRequest.class, "{\"status\":200,\"data\":{\"videolength\":125,\"watchnumpv\":9,\"gifter\":1,"
                + "\"gold\":30,\"userinfo\":[{\"uid\":\"7\",\"nickname\":\"Bo\",\"gold\":30,\"relation\":\"0\"}]}}");
        View page = rewardList.getWindow().getDecorView();
        assertEquals("02:05", text(page, R.id.tv_time));
        assertEquals("1", text(page, R.id.tv_pay_num));
        ListView gifters = rewardList.rankingList.getRefreshableView();
        gifters.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        gifters.layout(0, 0, 1000, 1000);
        assertEquals("Bo", text(gifters, R.id.ranking_list__item_name));
        assertEquals(View.GONE, page.findViewById(R.id.ll_empty).getVisibility());
    }

    /** Finish on a camera live (its record client previewing) ends it too: the end screen follows. */
    @Test
    public void finishingACameraLiveShowsTheEndScreen() {
        final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        upLiveController = AudioBroadcastChatTest.openPrepareScreen(sent);
        UpLiveActivity upLive = upLiveController.get();
        answer(sent, CreateVideoRequest.class, "{\"status\":200,\"data\":{\"vid\":\"v66\",\"shareurl\":\"https://share.example/v66\","
                + "\"pushurlmore\":\"rtmp://push.example/v66\",\"chatSystem\":4,\"sdk_type\":\"4\",\"TCRoomId\":\"r66\"}}");
        ((UpLivePrepareFragment) upLive.getSupportFragmentManager().findFragmentById(R.id.fragment_container_upload))
                .startLiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        upLive.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        upLive.exitDialog.getButton(-1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(upLive.getSupportFragmentManager().findFragmentById(R.id.layout_uplive_end) instanceof UpLiveEndFragment);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void answer(List<HttpMsg> sent, Class<?> type, String reply) {
        for (HttpMsg msg : sent) {
            if (type.isInstance(msg)) {
                msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
