package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.immsgmodel.GiftMsgContent;
import com.quarenor.R;
import com.torrovex.video.chat.activity.ChatFraAudioWatchLive;

import app.chatroom.ChatRoomClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The watch room's gift show (WatchRoomChatTest opens the room): a gift that the server sends to
 * the room's chatroom slides into the first gift row with the sender's name and the gift's name.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftShowTest {

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    @Test
    public void giftOfTheRoomsChatroomShowsInTheGiftRow() throws Exception {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v43", ""); // not the other tests' room: their rooms stay open in this JVM
        assertNotNull(chat.giftAnimator);

        GiftMsgContent gift = new GiftMsgContent();
        gift.setUid("7");
        gift.setName("Bo");
        gift.setParam2("Rose");
        gift.setGold("10");
        gift.setGiftCount(1);
        Message message = Message.obtain("v43", Conversation.ConversationType.CHATROOM, gift);
        message.setSenderUserId("1"); // the server's gifts come from sender 1
        ChatRoomClient.getInstance().receiveListener.onReceived(message, 0);

        // The gift show's worker takes the gift and hands the row to the main thread.
        ViewGroup firstRow = (ViewGroup) chat.getGiftSlotContainer().getChildAt(0);
        for (int i = 0; i < 200 && firstRow.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View row = firstRow.getChildAt(0);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("Bo", ((TextView) row.findViewById(R.id.userName)).getText().toString());
        assertEquals("Rose", ((TextView) row.findViewById(R.id.giftName)).getText().toString());
    }
}
