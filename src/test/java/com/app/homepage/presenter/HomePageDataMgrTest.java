package com.app.homepage.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.app.live.activity.VideoDataInfo;
import com.app.user.follow.bean.FollowActiveInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.refresh.index.VideoListItem;

/** The shared home lists: a card list with its trailing placeholder (the list's last card). */
@RunWith(RobolectricTestRunner.class)
public class HomePageDataMgrTest {
    private static final String KEY = "home-data-test";

    @After
    public void clear() {
        HomePageDataMgr.getInstance().clearAll(KEY);
    }

    private static VideoDataInfo video(String vid) {
        VideoDataInfo video = new VideoDataInfo();
        video.vid = vid;
        video.userId = "3";
        return video;
    }

    @Test
    public void videoAddedAfterABlockCardIsFoundAtItsPosition() {
        HomePageDataMgr mgr = HomePageDataMgr.getInstance();
        VideoListItem block = new VideoListItem(); // a 1047 block holding one video, no placeholder after it
        block.type = 1047;
        block.extra = "block";
        block.videos.add(video("v0"));
        mgr.addEntry1047(KEY, block);
        VideoDataInfo video = video("v1");
        int index = mgr.addOrUpdateVideo(HomePageDataMgr.DataType.HOME_PAGE, KEY, video);
        assertEquals(1, index);
        assertSame(video, mgr.getVideoAt(HomePageDataMgr.DataType.HOME_PAGE, KEY, index));
    }

    @Test
    public void trimmingLeavesOnePlaceholderAtTheEnd() {
        HomePageDataMgr mgr = HomePageDataMgr.getInstance();
        mgr.addOrUpdateVideo(HomePageDataMgr.DataType.HOME_PAGE, KEY, video("v1"));
        mgr.addSentinel(KEY);
        mgr.addFollowEntry(KEY, new FollowActiveInfo());
        mgr.trimSentinels(KEY);
        int placeholders = 0;
        for (VideoListItem item : mgr.getListFor(HomePageDataMgr.DataType.HOME_PAGE, KEY)) {
            if (item.selected) placeholders++;
        }
        assertEquals(1, placeholders);
        assertEquals(3, mgr.getListFor(HomePageDataMgr.DataType.HOME_PAGE, KEY).size()); // the video card, the follow card, the placeholder
    }
}
