package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.homepage.presenter.HomePageDataMgr;
import app.refresh.index.VideoListItem;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.CMVideoPlayerActivity;
import com.app.user.VideoListDownloadWrapper;
import com.app.user.World.widget.WorldStarView;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;
import com.torrovex.video.chat.activity.ChatFraWatchLive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.chat.request.UserTargetRequest;

/**
 * The world tab's star card opens the older player screen (CMVideoPlayerActivity), whose page
 * plays the room and brings up the live room's chat layer that the host hands out; its first frame consumes the
 * watch task (com.torrovex.tasksystem.TaskManager).
 */
@RunWith(RobolectricTestRunner.class)
public class WorldStarPlayerTest {

    @Test
    public void starCardOpensThePlayerWithTheRoomsChat() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalvaTraModule module = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<VideoDataInfo> videos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            VideoDataInfo video = new VideoDataInfo("");
            video.proxy.access_vid("v4" + i, 2);
            video.proxy.access_userid("9", 2);
            video.proxy.access_videosource("http://v.example/v4" + i + ".flv", 2);
            video.build();
            videos.add(video);
        }
        // the room list is shared by every player screen of the run: put it back as it was when this test ends
        Map<String, ArrayList<VideoListItem>> rooms = new HashMap<>();
        for (String key : HomePageDataMgr.getInstance().liveCache.keySet()) {
            rooms.put(key, new ArrayList<>(HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.LIVE_ROOM, key)));
        }
        WorldStarView star = new WorldStarView(main);
        star.bindVideos(videos, new VideoListDownloadWrapper(), (byte) 0, (byte) 0);
        star.findViewById(R.id.card_first).performClick();
        Intent started = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(CMVideoPlayerActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<CMVideoPlayerActivity> screen = Robolectric.buildActivity(CMVideoPlayerActivity.class, started).setup();
        CMVideoPlayerActivity player = screen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(player.isFinishing());
        assertEquals("v40", player.getPlayerFragment().mVideoInfo.getVid());
        ChatFraWatchLive chat = (ChatFraWatchLive) player.getPlayerFragment().getChatFragment();
        assertTrue(chat.isResumed());
        // The room's first frame (the ijk stand-in reports rendering started once the stream plays) counts the live as
        // watched: the player asks the server to consume the user's watch task (4).
        UserTargetRequest watchTask = null;
        for (HttpMsg msg : sent) if (msg instanceof UserTargetRequest) watchTask = (UserTargetRequest) msg;
        assertTrue(watchTask.getBaseUrl().endsWith("/task/getTaskWorks"));
        assertEquals("4", watchTask.targetId);
        assertEquals("42", watchTask.uid);
        // the shared video list outlives the screen: unhook its pager, which would lay out again in the next test
        ((androidx.viewpager.widget.ViewPager) player.findViewById(R.id.livevideo_player_pager)).setAdapter(null);
        screen.pause().stop().destroy();
        HomePageDataMgr.getInstance().liveCache.keySet().retainAll(rooms.keySet());
        for (Map.Entry<String, ArrayList<VideoListItem>> room : rooms.entrySet()) {
            ArrayList<VideoListItem> list = HomePageDataMgr.getInstance().getListFor(HomePageDataMgr.DataType.LIVE_ROOM, room.getKey());
            list.clear();
            list.addAll(room.getValue());
        }
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
    }
}
