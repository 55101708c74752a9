package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarenor.R;
import com.torrovex.lvvideo.chat.msgcontent.BonusMsgContent;
import com.torrovex.video.chat.ChestDialog;
import com.torrovex.video.chat.activity.ChatFraAudioWatchLive;

import app.chatroom.ChatRoomClient;
import app.live.config.HandlerPool;
import app.video.topic.RedPacketGrabRequest;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A chest (bonus) that the room's chatroom receives (WatchRoomChatTest opens the room) pops up for the viewer. */
@RunWith(RobolectricTestRunner.class)
public class RoomChestTest {

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    @Test
    public void chestOfTheRoomShowsAndItsOpenButtonAsksToGrabIt() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v61", "");
        RecyclerView list = chat.getView().findViewById(R.id.rlistview);
        int rows = list.getAdapter().getItemCount();

        BonusMsgContent chest = new BonusMsgContent("11", "Bob", "", 100, "b7", 0, "100 coins", 0, "");
        ChatRoomClient.getInstance().receiveListener.onReceived(
                Message.obtain("v61", Conversation.ConversationType.CHATROOM, chest), 0);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(HandlerPool.getCpuHandler().getLooper()).idle(); // the chest queue's turn
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(rows + 1, list.getAdapter().getItemCount()); // its row in the chat
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(shown), shown instanceof ChestDialog && shown.isShowing());
        assertEquals("100 coins", ((TextView) shown.findViewById(R.id.tv_bonus_desc)).getText().toString());
        shown.findViewById(R.id.gain_btn).performClick();
        assertTrue(WatchRoomChatTest.sent.stream().anyMatch(msg -> msg instanceof RedPacketGrabRequest));

        // The row's snatch button posts the chest again to show it: it is not listed a second time.
        chest.setIsNeedAddMessage(false);
        de.greenrobot.event.EventBus.getDefault().post(chest);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows + 1, list.getAdapter().getItemCount());
    }
}
