package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.quarenor.R;
import com.torrovex.video.chat.activity.ChatFraAudioWatchLive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The watch room's for-you switch (the recommend presenter the chat makes when it lays out its views;
 * WatchRoomChatTest opens the room): a viewer sees it, and a co-host call hides it while the room may not
 * slide to the recommendations (the cloud's for-you slide is off here).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomForYouSwitchTest {

    @After
    public void closeRoom() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    @Test
    public void viewerSeesTheForYouSwitchUntilACoHostCallStarts() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v47", "");
        View forYou = chat.getView().findViewById(R.id.recommend_for_you_switch);
        assertEquals(View.VISIBLE, forYou.getVisibility());

        chat.onVcallStart();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, forYou.getVisibility());
    }
}
