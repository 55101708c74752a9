package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.activity.LiveQueryMessage;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.activity.fragment.WatchShareFragment;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;
import com.torrovex.video.chat.activity.ChatFraReplay;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A replay (the stream's answer with status 1, opened as WatchLiveRouteTest opens a room) brings up the replay's chat layer. */
@RunWith(RobolectricTestRunner.class)
public class ReplayChatTest {

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    private static void answerLastQuery(List<HttpMsg> sent, String reply) {
        LiveQueryMessage query = null;
        for (HttpMsg msg : sent) if (msg instanceof LiveQueryMessage) query = (LiveQueryMessage) msg;
        sent.remove(query);
        query.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void replayOpensItsChatLayer() {
        final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext rc = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        CalvaTraModule module = rc.getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        String route = Base64.encodeToString("app://live/page_6?vid=v43".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        module.navigateTo(route, new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();

        String reply = "{\"status\":200,\"data\":{\"video_info\":{\"vid\":\"v43\",\"userid\":\"9\",\"title\":\"hi\",\"status\":1,"
                + "\"videosource\":\"http://v.example/v43.mp4\"},\"user_info\":{\"uid\":\"9\",\"nickname\":\"Ann\"}}}";
        answerLastQuery(sent, reply);
        Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
        LiveVideoPlayerActivity player = Robolectric.buildActivity(LiveVideoPlayerActivity.class, started).setup().get();
        answerLastQuery(sent, reply);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        ChatFraReplay chat = (ChatFraReplay) LiveVideoPlayerFragment.getChatSdk(player.getPlayerFragment());
        assertTrue(chat.isResumed());
        // Its message list is bound, its play controls and share page are in place.
        RecyclerView list = chat.getView().findViewById(R.id.rlistview);
        assertNotNull(list.getAdapter());
        assertTrue(chat.seekBar.isShown());
        WatchShareFragment share = (WatchShareFragment) chat.getChildFragmentManager().findFragmentById(R.id.share_for_replay_container);
        // the share panel waits for the share button
        assertEquals(View.GONE, share.getView().getVisibility());
    }
}
