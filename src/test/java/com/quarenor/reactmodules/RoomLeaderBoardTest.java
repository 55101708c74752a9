package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AdapterViewFlipper;
import android.widget.TextView;

import com.app.common.http.HttpMsg;
import com.quarenor.R;
import com.torrovex.video.chat.activity.ChatFraAudioWatchLive;

import app.live.leaderboard.LeaderBoardRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * The watch room's leaderboard bar (WatchRoomChatTest opens the room): the set-up room asks for
 * the host's leaderboard standing, and the answer's own standing and PK standing show as cards of the bar.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomLeaderBoardTest {

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    @Test
    public void leaderBoardAnswerShowsThePkStandingInTheRoom() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v48", ""); // the other tests' rooms stay open in this JVM
        LeaderBoardRequest request = null;
        for (HttpMsg msg : WatchRoomChatTest.sent) {
            if (msg instanceof LeaderBoardRequest) request = (LeaderBoardRequest) msg;
        }
        String reply = "{\"status\":200,\"data\":{\"pos_info\":{\"rank\":\"No.5\",\"pos_type\":1,\"link\":\"http://h5.example/top\"},"
                + "\"pk_info\":{\"rank\":\"No.2\",\"pos_type\":5,\"link\":\"http://h5.example/pk\"}}}";
        request.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();

        AdapterViewFlipper bar = chat.getView().findViewById(R.id.view_flipper_first);
        assertEquals(2, bar.getAdapter().getCount());
        // the host's own standing (the room's leaderboard is on in the config), then the PK standing
        TextView top = bar.getAdapter().getView(0, null, bar).findViewById(R.id.rank_tv);
        assertTrue(top.getText().toString(), top.getText().toString().contains("No.5"));
        TextView card = bar.getAdapter().getView(1, null, bar).findViewById(R.id.rank_tv);
        assertTrue(card.getText().toString(), card.getText().toString().contains("No.2"));
    }
}
