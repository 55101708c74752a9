package com.quarenor.reactmodules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.HomeVideoShortCard;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.user.HomeShortVideoMessage;
import com.app.user.VideoListDownloadWrapper;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;

import media.player.PlayerEventListener;
import media.player.PreloadManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The home short-video tab's answer fills the short-video list; a card opens the first clip, and the
 * pager's next, off-screen page reads the head of its clip ahead (media.player.PreloadManager) through the
 * local proxy, which keeps it: the player, handed the proxy url, gets the clip without a second origin request.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoPreloadTest {

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
        HomePageDataMgr.getInstance().clearAll("22");
    }

    @Test
    public void nextClipIsPreloaded() throws Exception {
        final List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext rc = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        CalvaTraModule module = rc.getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());

        try (ServerSocket clipServer = new ServerSocket(0)) {
            clipServer.setSoTimeout(10000);
            String clips = "http://127.0.0.1:" + clipServer.getLocalPort();
            VideoListDownloadWrapper wrapper = new VideoListDownloadWrapper();
            wrapper.queryHomeShortVideo(new Handler(Looper.getMainLooper()), true, 1, 20, null);
            String reply = "{\"status\":200,\"data\":{\"list\":["
                    + "{\"feed\":{\"feed_id\":\"f1\",\"uid\":\"9\",\"type\":\"VIDEO\",\"path\":\"" + clips + "/f1.mp4\"}},"
                    + "{\"feed\":{\"feed_id\":\"f2\",\"uid\":\"9\",\"type\":\"VIDEO\",\"path\":\"" + clips + "/f2.mp4\"}}]}}";
            for (HttpMsg msg : sent) {
                if (msg instanceof HomeShortVideoMessage) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
            }
            shadowOf(Looper.getMainLooper()).idle();

            HomeVideoShortCard card = new HomeVideoShortCard();
            card.context = main;
            card.wrapper = wrapper;
            card.dataTag = "22";
            FeedBO first = (FeedBO) HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.HOME_PAGE, "22").get(0).extra;
            HomeVideoShortCard.startPlayerFromCard(card, first, 0, null);
            Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
            Robolectric.buildActivity(LiveVideoPlayerActivity.class, started).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            byte[] clip = new byte[3000];
            Arrays.fill(clip, (byte) 7);
            try (Socket preload = clipServer.accept()) {
                BufferedReader request = new BufferedReader(new InputStreamReader(preload.getInputStream()));
                String requestLine = request.readLine();
                assertTrue(requestLine, requestLine.startsWith("GET /f2.mp4 "));
                while (!request.readLine().isEmpty()) { }
                OutputStream out = preload.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: video/mp4\r\nContent-Length: " + clip.length
                        + "\r\nConnection: close\r\n\r\n").getBytes());
                out.write(clip);
                out.flush();
            }

            // The player of a short clip is handed this url (KewlPlayerVideoHolder, useProxy).
            String f2 = clips + "/f2.mp4";
            PreloadManager preloads = PreloadManager.getInstance(main);
            for (int i = 0; i < 100 && !preloads.isAlreadyCached(f2); i++) Thread.sleep(50);
            String proxyUrl = preloads.getProxyUrl(f2);
            assertNotEquals(f2, proxyUrl);
            try (InputStream played = new URL(proxyUrl).openStream()) {
                assertArrayEquals(clip, played.readAllBytes());
            }
            clipServer.setSoTimeout(500);
            try (Socket second = clipServer.accept()) {
                fail("second origin request");
            } catch (SocketTimeoutException expected) {
            }
        }
    }

    /** A clip with an empty path (the player can't open it) is reported to the player's listener as an error. */
    @Test
    public void clipWithoutPathReportsAPlayerError() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        KewlPlayerVideoHolder player = new KewlPlayerVideoHolder(main, null, false);
        final List<Integer> errors = new ArrayList<>();
        player.setCallback(new PlayerEventListener() {
            @Override public void onPlayerEnd() { }
            @Override public void onPlayerError(int errorType, int errorCode) { errors.add(errorType); }
            @Override public void onPlayerInfo(int infoType, int extra) { }
            @Override public void onPlayerPlayingTick(long currentTime, long duration) { }
            @Override public void onPlayerPrepared() { }
        });
        player.setVideoPath("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(MediaPlayer.MEDIA_ERROR_UNKNOWN), errors);
        player.release();
    }
}
