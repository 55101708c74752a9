package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.activity.LiveQueryMessage;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.user.dialog.PaidLiveBroadcastDialog;
import com.app.livesdk.ChatFraSdk;
import com.app.livesdk.LinkliveSDK;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;
import com.torrovex.video.chat.activity.ChatFraWatchLive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.live.paid.PaidDescRequest;

/** Watch live: CalvaTraModule.navigateTo -> LinkliveSDK.routeWithUri -> LiveQueryMessage reply -> player screen. */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveRouteTest {

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    @Test
    public void watchRouteOpensThePlayerWithTheQueriedVideo() {
        final List<HttpMsg> sent = new CopyOnWriteArrayList<>(); // also added to from HandlerPool threads
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext rc = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        CalvaTraModule module = rc.getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        String route = Base64.encodeToString("app://live/page_6?vid=v42".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        module.navigateTo(route, new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();

        LiveQueryMessage query = null;
        for (HttpMsg msg : sent) if (msg instanceof LiveQueryMessage) query = (LiveQueryMessage) msg;
        String reply = "{\"status\":200,\"data\":{\"video_info\":{\"vid\":\"v42\",\"userid\":\"9\",\"title\":\"hi\",\"status\":0},"
                + "\"user_info\":{\"uid\":\"9\",\"nickname\":\"Ann\"}}}";
        query.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(LiveVideoPlayerActivity.class.getName(), started.getComponent().getClassName());
        LiveVideoPlayerActivity player = Robolectric.buildActivity(LiveVideoPlayerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The room's page holds the queried video and shows its cover while the stream is fetched.
        assertEquals("v42", player.getPlayerFragment().getVideoInfo().getVid());
        assertFalse(player.isFinishing());
        assertNotNull(((ImageView) player.findViewById(R.id.img_watch_loading_preview)).getDrawable());
    }

    /** A private live with a price: the room asks for its price and shows it in the pay prompt. */
    @Test
    public void paidLiveShowsThePricePrompt() {
        WatchRoomChatTest.openRoom(",\"ispvt\":1");
        PaidDescRequest price = null;
        for (HttpMsg msg : WatchRoomChatTest.sent) if (msg instanceof PaidDescRequest) price = (PaidDescRequest) msg;
        String reply = "{\"status\":200,\"data\":{\"pdesc\":\"Concert\",\"pgold\":\"30\",\"ispvt\":\"1\"}}";
        price.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PaidLiveBroadcastDialog && prompt.isShowing());
        assertEquals("30", ((TextView) prompt.findViewById(R.id.tv_paid_live_golden_count)).getText().toString());
    }

    @Test
    public void startWatchLiveOpensTheRoomWithItsChatLayer() {
        final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinkliveSDK.getInstance().startWatchLive(main, "v47");
        Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
        LiveVideoPlayerActivity player = Robolectric.buildActivity(LiveVideoPlayerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The page knows only the vid: it asks for the room's state, whose answer starts the stream and the chat.
        LiveQueryMessage query = null;
        for (HttpMsg msg : sent) if (msg instanceof LiveQueryMessage) query = (LiveQueryMessage) msg;
        String reply = "{\"status\":200,\"data\":{\"video_info\":{\"vid\":\"v47\",\"userid\":\"9\",\"title\":\"hi\",\"status\":0,"
                + "\"videosource\":\"http://v.example/v47.flv\"},\"user_info\":{\"uid\":\"9\",\"nickname\":\"Ann\"}}}";
        query.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ChatFraSdk chat = LiveVideoPlayerFragment.getChatSdk(player.getPlayerFragment());
        assertTrue(chat instanceof ChatFraWatchLive);
        assertTrue(chat.isResumed());
    }
}
