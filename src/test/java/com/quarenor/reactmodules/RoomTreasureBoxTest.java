package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.app.common.http.HttpMsg;
import com.torrovex.video.chat.activity.ChatFraAudioWatchLive;

import app.live.redpacket.SponsorRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The watch room's treasure boxes (WatchRoomChatTest opens the room): once set up, the room has
 * its lucky box and asks the server for the sponsor list that the boxes show.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomTreasureBoxTest {

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    @Test
    public void setUpRoomAsksForItsSponsorList() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v44", ""); // the other tests' rooms stay open in this JVM
        assertNotNull(chat.mLuckyTreasureBoxPresenter);
        int asked = 0;
        for (HttpMsg msg : WatchRoomChatTest.sent) {
            if (msg instanceof SponsorRequest) asked++;
        }
        assertEquals(1, asked);
    }
}
