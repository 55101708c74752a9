package com.quarenor.reactmodules;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.live.activity.fragment.LiveVideoPlayerActivity;

import app.core.AppLifecycleTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app going to the background while a room is watched (as WatchRoomChatTest opens it): the
 * lifecycle tracker's listener that initSDK installs posts its event, and the room's player takes
 * it (the screen counts as left, so it will not shrink into the small window).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchRoomBackgroundTest {

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    @Test
    public void appGoingToTheBackgroundReachesTheWatchedRoom() {
        LiveVideoPlayerActivity player = (LiveVideoPlayerActivity) WatchRoomChatTest.openRoom("").getActivity();
        assertFalse(player.backPressed);

        // What the tracker calls when the app's last started screen stops (in this shared test run,
        // screens of earlier tests stay started, so the count never reaches 0 by itself).
        AppLifecycleTracker.getInstance().foregroundListener.onShareSuccess();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(player.backPressed);
    }
}
