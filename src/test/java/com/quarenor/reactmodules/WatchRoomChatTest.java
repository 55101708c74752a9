package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.util.ActivityManagerUtil;
import com.app.common.http.HttpMsg;
import com.app.livesdk.JsInterfaceBase;
import com.app.live.activity.LiveQueryMessage;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.notification.H5DialogFragment;
import com.app.user.fansTag.MyFansTagActivity;
import com.facebook.react.bridge.ReactContext;
import com.live.imutil.IMManager;
import com.live.immsgmodel.JoinChatroomMsgContent;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;
import com.quarenor.ShareActivity;
import com.torrovex.video.chat.activity.ChatFraAudioWatchLive;
import com.torrovex.video.chat.activity.ChatFraWatchLive;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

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
import java.util.function.Function;

import app.live.GetBeamRequest;
import app.user.session.UserInfoRequest;

/**
 * The watch rooms' chat layer (as WatchLiveRouteTest opens the room; the stream's answer carries
 * its source): it comes up once the player reports the stream prepared, shows what the room's IM
 * chatroom delivers, and opens the room's H5 pages in the H5 dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchRoomChatTest {

    @After
    public void closeRooms() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        WatchRoomChatTest.unhookPlayerPagers();
    }

    /** The REST messages the room sent (kept by the filter openRoom sets). */
    static final List<HttpMsg> sent = new CopyOnWriteArrayList<>();

    /**
     * Player screens stay alive for the rest of the shared test run, and their pagers count the room list that
     * every player shares: unhook them when a test that opened one ends, or a later layout pass throws.
     */
    static void unhookPlayerPagers() {
        for (android.app.Activity screen : new java.util.ArrayList<>(ActivityManagerUtil.getInstance().mMapActivity.keySet())) {
            android.view.View pager = screen.findViewById(R.id.livevideo_player_pager);
            if (pager instanceof androidx.viewpager.widget.ViewPager && !screen.isDestroyed()) {
                ((androidx.viewpager.widget.ViewPager) pager).setAdapter(null);
            }
            // the room's official presenter hears the event bus (ChatFraBase.onViewCreated) until the room is destroyed
            Object room = screen instanceof LiveVideoPlayerActivity && ((LiveVideoPlayerActivity) screen).getPlayerFragment() != null
                    ? LiveVideoPlayerFragment.getChatSdk(((LiveVideoPlayerActivity) screen).getPlayerFragment()) : null;
            if (room instanceof com.torrovex.video.chat.activity.ChatFraBase && ((com.torrovex.video.chat.activity.ChatFraBase) room).mLiveOfficialPresenter != null) {
                ((com.torrovex.video.chat.activity.ChatFraBase) room).mLiveOfficialPresenter.destroy();
            }
        }
        // the rooms hear the letter dispatcher (ChatFraAudioWatchLive.onCreate) until destroyed, which they are not here
        app.letter.dispatch.LetterDispatcher.getInstance().letterListeners.removeIf(receiver -> receiver instanceof com.torrovex.video.chat.activity.ChatFraBase);
    }

    static ChatFraAudioWatchLive openRoom(String videoInfoExtra) {
        return openRoom("v42", videoInfoExtra);
    }

    static ChatFraAudioWatchLive openRoom(String vid, String videoInfoExtra) {
        return openRoom(vid, videoInfoExtra, "");
    }

    /** stateExtra: video info fields that only the room's own state query answers with. */
    static ChatFraAudioWatchLive openRoom(String vid, String videoInfoExtra, String stateExtra) {
        return openRoom(vid, videoInfoExtra, stateExtra, msg -> null);
    }

    /** replies: a request's answer, given as it is sent (as a server that answers at once would); null leaves it to the test. */
    static ChatFraAudioWatchLive openRoom(String vid, String videoInfoExtra, String stateExtra, Function<HttpMsg, String> replies) {
        sent.clear();
        HttpManager.getInstance().addFilter(msg -> {
            String reply = replies.apply(msg);
            if (reply != null) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
            return sent.add(msg);
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext rc = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        CalvaTraModule module = rc.getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        String route = Base64.encodeToString(("app://live/page_6?vid=" + vid).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        module.navigateTo(route, new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();

        String reply = "{\"status\":200,\"data\":{\"video_info\":{\"vid\":\"" + vid + "\",\"userid\":\"9\",\"title\":\"hi\",\"status\":0,"
                + "\"videosource\":\"http://v.example/" + vid + ".flv\"" + videoInfoExtra + "},\"user_info\":{\"uid\":\"9\",\"nickname\":\"Ann\"}}}";
        answerLastQuery(sent, reply);
        Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
        LiveVideoPlayerActivity player = Robolectric.buildActivity(LiveVideoPlayerActivity.class, started).setup().get();
        answerLastQuery(sent, reply.replace("},\"user_info\"", stateExtra + "},\"user_info\"")); // the room asks for the stream's state again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return (ChatFraAudioWatchLive) LiveVideoPlayerFragment.getChatSdk(player.getPlayerFragment());
    }

    private static void answerLastQuery(List<HttpMsg> sent, String reply) {
        LiveQueryMessage query = null;
        for (HttpMsg msg : sent) if (msg instanceof LiveQueryMessage) query = (LiveQueryMessage) msg;
        sent.remove(query);
        query.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void audioRoomChatShowsAMessageOfTheRoomsChatroom() {
        ChatFraAudioWatchLive chat = openRoom(",\"vtype\":10,\"isTCLine\":3,\"TCRoomId\":\"room9\",\"playMode\":1");
        assertTrue(chat.isResumed());

        // Another viewer's text reaches the joined chatroom (the room id is the vid).
        TextMessage text = TextMessage.obtain("hello room");
        text.setUserInfo(new UserInfo("7", "Bo", null));
        IMManager.getClient().sendMessage(Conversation.ConversationType.CHATROOM, "v42", text, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        // The viewer's own join row (posted when the room was joined) comes first, then the text.
        RecyclerView list = chat.getView().findViewById(R.id.rlistview);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        TextView row = list.getChildAt(1).findViewById(R.id.message_content);
        assertTrue(row.getText().toString(), row.getText().toString().contains("hello room"));
    }

    /**
     * A server that answers at once: the anchor's profile and the seats come before the audio room's chat layer has built
     * its seat area; the seats wait for it, the anchor at 0.
     */
    @Test
    public void audioRoomSeatsAnsweredBeforeTheSeatAreaIsBuiltSeatTheAnchorAtZero() {
        String seats = "{\"status\":200,\"data\":{\"vid\":\"v94\",\"roomtype\":10,\"beaminfo\":{\"roomid\":\"room94\",\"is_tcline\":4,"
                + "\"chatroomid\":\"v94\",\"list\":[{\"uid\":\"9\",\"nickname\":\"Ann\",\"position\":0,\"role\":0}]}}}";
        String anchor = "{\"status\":200,\"data\":{\"user_info\":{\"uid\":\"9\",\"nickname\":\"Ann\"},\"count_info\":{\"follower_count\":0,\"following_count\":0}}}";
        ChatFraAudioWatchLive chat = openRoom("v94", ",\"vtype\":10,\"isTCLine\":3,\"TCRoomId\":\"room94\",\"playMode\":1", "",
                msg -> msg instanceof GetBeamRequest ? seats : msg instanceof UserInfoRequest && "9".equals(((UserInfoRequest) msg).userId) ? anchor : null);
        assertEquals("9", chat.audioVcallControl.userList.get(0).getUserId());
    }

    /** Viewers' joins are the room's audience: the header counts them (the viewer's own join and another viewer's). */
    @Test
    public void roomHeaderCountsTheViewersWhoJoined() {
        ChatFraAudioWatchLive chat = openRoom(",\"vtype\":10,\"isTCLine\":3,\"TCRoomId\":\"room9\",\"playMode\":1");
        IMManager.getClient().sendMessage(Conversation.ConversationType.CHATROOM, "v42",
                new JoinChatroomMsgContent("Bo", "", "8", "0", 0, 0, 0), null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ((TextView) chat.getView().findViewById(R.id.friend_count)).getText().toString());
    }

    @Test
    public void videoRoomH5LinkOpensTheH5Dialog() {
        ChatFraAudioWatchLive chat = openRoom("");
        assertTrue(chat instanceof ChatFraWatchLive);

        // The fans-board's question icon in the input panel links to the fans-tag page.
        chat.getView().findViewById(R.id.qaIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        H5DialogFragment dialog = chat.h5DialogFragment;
        assertTrue(dialog.isShowing());
        assertEquals(MyFansTagActivity.getAboutUrl(), H5DialogFragment.getUrl(dialog));

        // The page's share through the bridge goes to the host's share screen, titled with the page's text.
        ((JsInterfaceBase) shadowOf((WebView) dialog.webView).getJavascriptInterface("android")).openShareMenu("{\"url\":\"https://h5.example/tag\","
                + "\"content\":\"Join my fans club\",\"image\":\"https://h5.example/t.png\",\"callback\":\"shared\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(chat.getActivity()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Join my fans club", share.getStringExtra("title"));
    }
}
