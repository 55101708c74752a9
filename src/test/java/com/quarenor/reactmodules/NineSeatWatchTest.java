package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.quarenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A multi-guest live whose host sits in a seat (vtype 8, subtype 1, joined over the co-host line): once its stream is
 * prepared the seat grid is laid out, the host's seat showing the host's head (the default one when the picture
 * does not load).
 */
@RunWith(RobolectricTestRunner.class)
public class NineSeatWatchTest {

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    @Test
    public void hostSeatShowsTheHostsHead() {
        LiveVideoPlayerActivity player = (LiveVideoPlayerActivity) WatchRoomChatTest.openRoom("v64",
                ",\"vtype\":8,\"subtype\":1,\"isTCLine\":3,\"TCRoomId\":\"room9\",\"playMode\":1").getActivity();
        LiveVideoPlayerFragment room = player.getPlayerFragment();
        // The co-host line's engine (a stand-in without media) renders no frame: its host's first frame is told here.
        room.getVcallPlayer().onVCallHostVideoReady();
        LetterChatReceiveTest.idleAll();

        View hostSeat = null;
        for (int i = 0; i < room.beamContainer.getChildCount(); i++) {
            if (room.beamContainer.getChildAt(i).findViewById(R.id.img_head) != null) hostSeat = room.beamContainer.getChildAt(i);
        }
        ImageView head = hostSeat.findViewById(R.id.img_head);
        assertEquals(View.VISIBLE, head.getVisibility());
        assertNotNull(((BitmapDrawable) head.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, hostSeat.findViewById(R.id.img_background_gauss).getVisibility());
    }
}
