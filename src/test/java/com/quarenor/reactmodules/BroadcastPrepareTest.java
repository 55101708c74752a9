package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.dialog.UpliveTagDialog;
import com.app.live.activity.fragment.UpLivePrepareFragment;
import com.app.livesdk.LinkliveSDK;
import com.app.user.account.AccountManager;
import com.app.util.PermissionUtil;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import app.live.request.PrivateLivePrivilegeRequest;
import app.pelreto.manager.CmsPullManager;
import app.pelreto.model.ConfigInfo;
import app.prefs.AppPreferences;
import app.user.session.UserSession;
import app.video.topic.TopicListRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Broadcast prepare screen (a broadcaster with a profile photo of their own: no cover step): a new broadcaster is
 * pointed at the beauty button once; the topic row opens the topic picker (UpliveTagDialog) with the server's
 * topics, and the picked one is the live's topic.
 */
@RunWith(RobolectricTestRunner.class)
public class BroadcastPrepareTest {
    private ActivityController<UpLiveActivity> upLiveController;

    @After
    public void closeBroadcast() {
        if (upLiveController != null) {
            upLiveController.pause().stop().destroy();
        }
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        AccountManager.getInst().getAccountInfo().isNewAnchor = 0; // and so does the account
        setPrivateLiveSwitch(0); // and the cloud config
    }

    /**
     * The private-live switch on: the privilege answer shows the lock, whose tap shows the private price and its
     * discount (StartUpLiveLayout), and the paid room's time left goes to the pay layout (StartUpLivePayLayout).
     */
    @Test
    public void privateLockShowsTheAnsweredPriceAndThePaidRoomItsTimeLeft() {
        setPrivateLiveSwitch(1);
        final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        upLiveController = AudioBroadcastChatTest.openPrepareScreen(sent);
        UpLivePrepareFragment prepare = (UpLivePrepareFragment) upLiveController.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container_upload);
        AudioBroadcastChatTest.answer(sent, PrivateLivePrivilegeRequest.class, "{\"status\":200,\"data\":{"
                + "\"private_room\":{\"is_private\":0,\"gold\":50,\"orig_gold\":80,\"dis\":0.5},"
                + "\"pay_room\":{\"is_private\":1,\"expiration\":3725}}}");
        prepare.getView().findViewById(R.id.li_private_lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup start = prepare.getView().findViewById(R.id.start_layout);
        assertEquals("50", ((TextView) start.findViewById(R.id.tv_privatelive_coins)).getText().toString());
        assertEquals("80", ((TextView) start.findViewById(R.id.tv_privatelive_off_coins)).getText().toString());
        assertEquals(prepare.getString(R.string.private_live_off, "50", "%"),
                ((TextView) start.findViewById(R.id.tv_private_live_off)).getText().toString());
        // 3725 s left: 1 h 2 min (the seconds run on with the clock).
        assertTrue(((TextView) prepare.getView().findViewById(R.id.tv_pay_remain)).getText().toString()
                .startsWith(prepare.getString(R.string.private_live_count_down_second, "01", "02", "")));
    }

    /** The screen recreated (a rotation) while the topic picker shows: the picker comes back. */
    @Test
    public void topicPickerComesBackWhenTheScreenIsRecreated() {
        upLiveController = AudioBroadcastChatTest.openPrepareScreen(new CopyOnWriteArrayList<>());
        ((UpLivePrepareFragment) upLiveController.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container_upload))
                .getView().findViewById(R.id.layout_topic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        upLiveController.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        boolean restored = false; // the screen adds a new prepare page beside the restored one
        for (androidx.fragment.app.Fragment page : upLiveController.get().getSupportFragmentManager().getFragments()) {
            restored |= page instanceof UpLivePrepareFragment
                    && page.getChildFragmentManager().findFragmentByTag("UpliveTagDialog") instanceof UpliveTagDialog;
        }
        assertTrue(restored);
    }

    /** A timed private room, then a priced one: the lock shows the price, which the old countdown no longer overwrites. */
    @Test
    public void privateLockKeepsThePriceAfterATimedRoom() {
        setPrivateLiveSwitch(1);
        final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        upLiveController = AudioBroadcastChatTest.openPrepareScreen(sent);
        UpLivePrepareFragment prepare = (UpLivePrepareFragment) upLiveController.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container_upload);
        AudioBroadcastChatTest.answer(sent, PrivateLivePrivilegeRequest.class, "{\"status\":200,\"data\":{"
                + "\"private_room\":{\"is_private\":1,\"gold\":50,\"expiration\":3725}}}");
        prepare.getView().findViewById(R.id.li_private_lock).performClick(); // on: the countdown
        prepare.getView().findViewById(R.id.li_private_lock).performClick(); // off
        sent.clear();
        prepare.requestPrivateLivePrivilege();
        AudioBroadcastChatTest.answer(sent, PrivateLivePrivilegeRequest.class, "{\"status\":200,\"data\":{"
                + "\"private_room\":{\"is_private\":0,\"gold\":50,\"orig_gold\":80,\"dis\":0.5}}}");
        prepare.getView().findViewById(R.id.li_private_lock).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));

        ViewGroup start = prepare.getView().findViewById(R.id.start_layout);
        assertEquals("50", ((TextView) start.findViewById(R.id.tv_privatelive_coins)).getText().toString());
    }

    /** Audio mode preselects the first audio topic, and one of its tags becomes the live's title. */
    @Test
    public void audioModeTitlesTheLiveWithTheFirstTopicsTag() {
        final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        upLiveController = AudioBroadcastChatTest.openPrepareScreen(sent);
        UpLivePrepareFragment prepare = (UpLivePrepareFragment) upLiveController.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container_upload);
        sent.clear();
        prepare.switchToAudioMode();
        shadowOf(Looper.getMainLooper()).idle();
        AudioBroadcastChatTest.answer(sent, TopicListRequest.class,
                "{\"status\":200,\"data\":[{\"topicid\":5,\"topicname\":\"Talk\",\"desc\":\"Late talk\"}]}");

        assertEquals("Late talk", prepare.titleEdit.getText().toString());
    }

    /** Storage denied at the cover, then granted on the settings page: back on the screen the cover picker opens. */
    @Test
    public void coverPickerOpensOnceStorageIsGrantedInSettings() {
        final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        upLiveController = AudioBroadcastChatTest.openPrepareScreen(sent);
        UpLiveActivity upLive = upLiveController.get();
        UpLivePrepareFragment prepare = (UpLivePrepareFragment) upLive.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container_upload);
        prepare.coverImage.performClick();
        prepare.onRequestPermissionsResult(2, PermissionUtil.PERMISSIONS_STORAGE, new int[]{-1, -1});
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_btn_setting).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(upLive).getNextStartedActivityForResult();
        shadowOf(upLive.getApplication()).grantPermissions(PermissionUtil.PERMISSIONS_STORAGE);
        shadowOf(upLive).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(129, shadowOf(upLive).getNextStartedActivityForResult().requestCode);
    }

    private static void setPrivateLiveSwitch(int shown) {
        ConfigInfo info = new ConfigInfo();
        info.setStatus(1);
        info.setRes("{\"is_show\":" + shown + "}");
        HashMap<String, ConfigInfo> config = new HashMap<>();
        config.put("Private_Live", info);
        CmsPullManager.getInstance().updateConfigMap(config);
    }

    @Test
    public void newBroadcasterSeesTheBeautyTipAndTheTopicRowTakesAnAnsweredTopic() {
        final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext rc = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        CalvaTraModule module = rc.getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        BroadcastStartTest.answerOwnUserInfo(sent);
        AccountManager.getInst().getAccountInfo().isNewAnchor = 1;
        // The tip shows once per broadcaster: the preferences (a singleton) keep earlier tests' prepare screens' mark.
        AppPreferences.initInstance(main.getApplication()).setNewBroadcasterGuideFirstShown(UserSession.getInstance().getUserId(), false);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LinkliveSDK.getInstance().startBroadcast(main);
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
        upLiveController = Robolectric.buildActivity(UpLiveActivity.class, started).setup();
        UpLiveActivity upLive = upLiveController.get();
        shadowOf(Looper.getMainLooper()).idle();
        UpLivePrepareFragment prepare = (UpLivePrepareFragment) upLive.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container_upload);
        PopupWindow tip = prepare.beautyTipPopup;
        assertTrue(tip.isShowing());
        assertEquals(upLive.getString(R.string.live_host_pop_beauty),
                ((TextView) tip.getContentView().findViewById(R.id.pop_hint_txt)).getText().toString());
        tip.getContentView().performClick();
        assertFalse(tip.isShowing());

        // The topic row asks for the topics while its picker opens; the server answers two.
        sent.clear();
        prepare.getView().findViewById(R.id.layout_topic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String topics = "{\"status\":200,\"data\":[{\"topicid\":5,\"topicname\":\"Talk\"},{\"topicid\":6,\"topicname\":\"Music\",\"ishot\":1}]}";
        for (HttpMsg msg : sent) {
            if (msg instanceof TopicListRequest) {
                msg.getListener().onResponse(200, new HashMap<>(), topics.length(), topics, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        UpliveTagDialog picker = (UpliveTagDialog) prepare.getChildFragmentManager().findFragmentByTag("UpliveTagDialog");
        ViewGroup tags = picker.getView().findViewById(R.id.hot_tag);
        assertEquals(2, tags.getChildCount());
        assertEquals("Music", ((TextView) tags.getChildAt(1).findViewById(R.id.uplive_tag_text)).getText().toString());
        tags.getChildAt(1).performClick();
        picker.getView().findViewById(R.id.tag_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Music", ((TextView) prepare.getView().findViewById(R.id.topic_arrow)).getText().toString());
        assertEquals("6", prepare.topicId);
    }
}
