package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.TextView;

import com.quarenor.R;
import com.torrovex.video.chat.activity.ChatFraAudioWatchLive;
import com.torrovex.video.chat.leaderboard.LeaderBoardChangeContentMessage;

import app.chatroom.ChatRoomClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A leaderboard change that the room's chatroom receives (WatchRoomChatTest opens the room) reaches
 * the room's leaderboard bar: the host's new PK standing shows as the bar's card.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomLeaderBoardChangeTest {

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    @Test
    public void leaderBoardChangeOfTheRoomShowsTheNewPkStanding() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v60", ""); // the other tests' rooms stay open in this JVM

        LeaderBoardChangeContentMessage change = new LeaderBoardChangeContentMessage(
                "{\"hostrank_type\":1,\"pos_type\":5,\"rank\":\"No.3\",\"new_link\":\"http://h5.example/pk\",\"rank_change_text\":\"Up to No.3\"}");
        ChatRoomClient.getInstance().receiveListener.onReceived(
                Message.obtain("v60", Conversation.ConversationType.CHATROOM, change), 0);
        shadowOf(Looper.getMainLooper()).idle();

        AdapterViewFlipper bar = chat.getView().findViewById(R.id.view_flipper_first);
        assertEquals(1, bar.getAdapter().getCount());
        TextView card = bar.getAdapter().getView(0, null, bar).findViewById(R.id.rank_tv);
        assertTrue(card.getText().toString(), card.getText().toString().contains("No.3"));
        // and its text flashes in the room.
        View flash = chat.getView().findViewById(R.id.leader_board_flash_view);
        assertEquals(View.VISIBLE, flash.getVisibility());
        assertEquals("Up to No.3", ((TextView) flash.findViewById(R.id.tv_current_rank)).getText().toString());
    }

    /** A change that replaces the room's popularity board, with time left on it, shows the board's countdown card. */
    @Test
    public void leaderBoardWithTimeLeftShowsTheCountdownCard() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v61", "");

        LeaderBoardChangeContentMessage change = new LeaderBoardChangeContentMessage(
                "{\"hostrank_type\":2,\"pos_type\":1,\"first_surplus_time\":600,\"host_ranks\":[{\"rank\":1,\"uid\":\"7\",\"nickname\":\"Kim\"}]}");
        ChatRoomClient.getInstance().receiveListener.onReceived(
                Message.obtain("v61", Conversation.ConversationType.CHATROOM, change), 0);
        shadowOf(Looper.getMainLooper()).idle();

        AdapterViewFlipper bar = chat.getView().findViewById(R.id.view_flipper_first);
        assertEquals(1, bar.getAdapter().getCount());
        TextView card = bar.getAdapter().getView(0, null, bar).findViewById(R.id.rank_tv);
        assertTrue(card.getText().toString(), card.getText().toString().contains("10:00"));
    }
}
