package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.check.HostDefine;
import com.app.check.HostPreference;
import com.app.common.http.HttpManager;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.fragment.UpLivePrepareFragment;
import com.app.livesdk.LinkliveSDK;
import com.app.user.HomePageFra;
import com.app.user.account.AccountInfo;
import com.app.user.account.AccountManager;
import com.app.user.account.AttribEditHelper;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.PaywallActivity;
import com.quarenor.R;
import com.quarenor.reactmodules.components.CalvaTraView;
import com.torrovex.video.chat.activity.ChatFraUplive;
import com.torrovex.video.chat.activity.ChatFraWatchLive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.hostcheck.HostReporter;
import app.hostcheck.HostUrls;
import app.user.session.AccountUtils;
import app.user.session.LiveApi;
import app.user.session.UserSession;
import standin.StandInServer;

/**
 * The SDK's jobs through the stand-in for the app's own servers (stubs/server), nothing answered by the test: one
 * account's broadcast shows in a second account's home list and opens in their watch room, whose chat line reaches the
 * live's room and whose follow reaches the server; a gift the zero coins can't pay is refused (the purchase opens).
 */
@RunWith(RobolectricTestRunner.class)
public class StandInLiveTest {
    private StandInServer server;
    private ActivityController<UpLiveActivity> upLive;
    private CalvaTraView listView;

    @After
    public void close() {
        if (listView != null) listView.onHostDestroy();
        if (upLive != null) upLive.pause().stop().destroy();
        WatchRoomChatTest.unhookPlayerPagers();
        // the SDK's host map outlives the test: its REST hosts map to themselves again
        Map<String, String> hosts = Map.of(HostUrls.apiBaseUrl, HostUrls.apiBaseUrl, HostDefine.LIVE_LINKV_NET, HostDefine.LIVE_LINKV_NET);
        HostReporter.forceReplaceDefaultHosts(hosts, 2);
        hosts.forEach(HostPreference.INSTANCE::replaceHost);
        server.stop();
    }

    /** Runs the main looper until done holds (the stand-in answers on the dispatcher's threads). */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** The host's log-in hands the SDK its token; the account's profile then comes from the server. */
    private static void logIn(CalvaTraModule module, String token, String uid) {
        module.setCalvaTraCredentials(token, uid, "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle(); // the log-in runs first: an earlier test may have left the same uid signed in
        await(() -> uid.equals(UserSession.getInstance().getCurrentAccount().uid)
                && !TextUtils.isEmpty(UserSession.getInstance().getCurrentAccount().nickname));
    }

    /** The server's count of uid's fans, as the SDK's profile request reads it. */
    private static int fans(String uid) {
        AccountInfo[] profile = new AccountInfo[1];
        HttpManager.getInstance().send(new LiveApi.ProfileRequest(uid, 0, (code, info) -> profile[0] = (AccountInfo) info));
        await(() -> profile[0] != null);
        return profile[0].followerCount;
    }

    @Test
    public void broadcastShowsInAnotherAccountsHomeAndItsRoomTakesChatAndFollowButNoUnpaidGift() throws Exception {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the tests that set it
        server = StandInServer.start();
        server.pointApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext rc = ((MainApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        CalvaTraModule module = rc.getNativeModule(CalvaTraModule.class);

        // the broadcaster uploads a profile photo (no cover step then), and prepares and starts a camera live
        logIn(module, "tok-a", "42");
        int[] uploaded = {0}; // the upload's own answer: a log-in's late profile answer may still overwrite the account
        AttribEditHelper.updateFaceImage(AccountManager.getInst().getAccountInfo(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), null, (code, o) -> uploaded[0] = code);
        await(() -> uploaded[0] == 1);
        AccountUtils.refreshAccountInfo(null, null);
        await(() -> !UserSession.getInstance().getCurrentAccount().face.isEmpty());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        LinkliveSDK.getInstance().startBroadcast(main);
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        upLive = Robolectric.buildActivity(UpLiveActivity.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup();
        SurfaceView surface = upLive.get().findViewById(R.id.view_preview_surface);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        await(() -> !upLive.get().getShareUrl().isEmpty()); // the live made
        ((UpLivePrepareFragment) upLive.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container_upload))
                .startLiveButton.performClick();
        await(() -> upLive.get().videoInfo != null); // the start push taken, the live's info answered
        String vid = upLive.get().getCurrentVideoId();
        UpLiveActivity.accessReportHeartBeat(upLive.get()); // the live's heartbeat: its answer's status reaches the screen
        await(() -> upLive.get().heartBeatStatus == 200);

        // a second account's home list shows the live; its card opens the watch room
        logIn(module, "tok-b", "43");
        listView = new CalvaTraView(rc);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(listView);
        shadowOf(Looper.getMainLooper()).idle();
        HomePageFra home = (HomePageFra) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("CALVATRA")
                .getChildFragmentManager().getFragments().get(0);
        RecyclerView rows = home.getCurrentFragment().getView().findViewById(R.id.recycler_view);
        await(() -> rows.getAdapter().getItemCount() > 0);
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent watch = shadowOf(main.getApplication()).getNextStartedActivity();
        LiveVideoPlayerActivity player = Robolectric.buildActivity(LiveVideoPlayerActivity.class, watch).setup().get();
        await(() -> player.getPlayerFragment().getVideoInfo() != null && "42".equals(player.getPlayerFragment().getVideoInfo().getUserId()));
        assertEquals(vid, player.getPlayerFragment().getVideoInfo().getVid());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ChatFraWatchLive chat = (ChatFraWatchLive) LiveVideoPlayerFragment.getChatSdk(player.getPlayerFragment());

        // the viewer's chat line reaches the live's room: the broadcaster's chat layer shows it
        chat.sendMsg("hello host");
        RecyclerView hostChat = ((ChatFraUplive) upLive.get().getSupportFragmentManager()
                .findFragmentById(R.id.chat_uplive_fragment_container)).getView().findViewById(R.id.rlistview);
        await(() -> lastLine(hostChat).contains("hello host"));

        // the follow reaches the server: the broadcaster's profile counts the viewer as a fan
        assertEquals(0, fans("42"));
        chat.getView().findViewById(R.id.img_invite).performClick();
        await(() -> fans("42") == 1);

        // a gift past the zero coins is refused: the panel opens the host's purchase (billing answers unpaid) instead
        chat.onGiftClicked();
        await(() -> chat.giftFragment.getView() != null && GiftPanelTest.find(chat.giftFragment.getView(), "Rose") != null);
        for (View tile = GiftPanelTest.find(chat.giftFragment.getView(), "Rose"); tile != null && !tile.performClick(); ) {
            tile = tile.getParent() instanceof View ? (View) tile.getParent() : null;
        }
        shadowOf(Looper.getMainLooper()).idle();
        chat.giftFragment.getView().findViewById(R.id.gift_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PaywallActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
    }

    private static String lastLine(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(list.getChildCount() - 1);
        TextView line = row == null ? null : row.findViewById(R.id.message_content);
        return line == null ? "" : line.getText().toString();
    }
}
