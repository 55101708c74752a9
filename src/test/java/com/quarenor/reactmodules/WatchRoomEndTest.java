package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.live.activity.LiveVideoPlayerFragment;
import app.live.request.QualityConfig;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.quarenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A watched live that ends: the room gives way to the viewer's end page, saying why, with its follow button. */
@RunWith(RobolectricTestRunner.class)
public class WatchRoomEndTest {

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    @Test
    public void anEndedLiveShowsTheEndPage() {
        LiveVideoPlayerActivity player = (LiveVideoPlayerActivity) WatchRoomChatTest.openRoom("v44", "").getActivity();
        LiveVideoPlayerFragment room = player.getPlayerFragment();
        // What the room does when its status poll answers "ended" (VideoStatusRequest -> 2).
        room.switchToEndState(new QualityConfig(false, 2, 1), 5);
        shadowOf(Looper.getMainLooper()).idle();

        View end = room.endFragment.getView();
        assertTrue(room.endFragment.isShow());
        TextView desc = end.findViewById(R.id.txt_end_watch_desc);
        assertEquals(player.getString(R.string.watch_end_desc_error_deleted), desc.getText().toString());
        assertEquals(View.VISIBLE, end.findViewById(R.id.txt_watch_end_follow).getVisibility());
    }
}
