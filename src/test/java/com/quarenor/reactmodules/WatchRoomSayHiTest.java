package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.immsgmodel.JoinChatroomMsgContent;
import com.live.imutil.IMManager;
import com.quarenor.R;
import com.torrovex.video.chat.activity.ChatFraAudioWatchLive;

import io.rong.imlib.model.Conversation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A join flagged receiveFirst comes through the chatroom as the say-hi row, as WatchRoomChatTest opens the room. */
@RunWith(RobolectricTestRunner.class)
public class WatchRoomSayHiTest {

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    @Test
    public void joinReceivedFirstShowsTheSayHiRow() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v70", ",\"vtype\":10,\"isTCLine\":3,\"TCRoomId\":\"room9\",\"playMode\":1");
        RecyclerView list = chat.getView().findViewById(R.id.rlistview);
        int before = list.getAdapter().getItemCount();

        // Viewer Bo's join carries receiveFirst; the message is encoded and decoded on its way through the IM client.
        JoinChatroomMsgContent join = new JoinChatroomMsgContent("Bo", "", "7", "0", 0, 0, 0);
        join.setReceiveFirst(true);
        IMManager.getClient().sendMessage(Conversation.ConversationType.CHATROOM, "v70", join, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 1, list.getAdapter().getItemCount());
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        String text = ((TextView) list.getChildAt(before).findViewById(R.id.message_content)).getText().toString();
        assertEquals(chat.getString(R.string.newuser_sayhi_guide, "Bo"), text);
    }
}
