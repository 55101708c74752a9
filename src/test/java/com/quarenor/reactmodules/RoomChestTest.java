package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpMsg;
import com.quarenor.R;
import com.torrovex.lvvideo.chat.msgcontent.BonusMsgContent;
import com.torrovex.video.chat.ChestDialog;
import com.torrovex.video.chat.bonus.BonusReceiveTaskDialog;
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

import java.time.Duration;
import java.util.HashMap;

/**
 * A chest (bonus) that the room's chatroom receives (WatchRoomChatTest opens the room) pops up for the viewer;
 * its open button grabs it and the room shows the coins won.
 */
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

        BonusMsgContent chest = new BonusMsgContent("11", "Bob", "", 100, "b7", 0, "100 coins", 0, "http://h5.example/b7");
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
        HttpMsg grab = WatchRoomChatTest.sent.stream().filter(msg -> msg instanceof RedPacketGrabRequest).findFirst().get();
        // The grab is won: once the box has opened, the room shows the coins won.
        String won = "{\"status\":200,\"data\":{\"grabType\":1,\"gold\":10,\"remainGold\":5,\"link\":\"\"}}";
        grab.getListener().onResponse(200, new HashMap<>(), won.length(), won, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(shown.isShowing());
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(result), result instanceof BonusReceiveTaskDialog && result.isShowing());
        assertEquals("+10", ((TextView) result.findViewById(R.id.bonus_lucky_coin)).getText().toString());

        // The row's snatch button posts the chest again: not listed a second time, the opened chest shows its record page.
        result.dismiss();
        chest.setIsNeedAddMessage(false);
        de.greenrobot.event.EventBus.getDefault().post(chest);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows + 1, list.getAdapter().getItemCount());
        Dialog record = ShadowDialog.getLatestDialog();
        assertTrue(record != result && record instanceof BonusReceiveTaskDialog && record.isShowing());
        assertEquals("http://h5.example/b7", shadowOf((WebView) record.findViewById(R.id.bonus_web)).getLastLoadedUrl());
    }
}
