package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.immsgmodel.JoinChatroomMsgContent;
import com.live.immsgmodel.NormalLayerMsgContent;
import com.live.imutil.IMManager;
import com.quarenor.R;
import com.torrovex.lvvideo.chat.msgcontent.AdminForbidMsgContent;
import com.torrovex.video.chat.activity.ChatFraAudioWatchLive;

import app.chatroom.ChatRoomClient;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the room's chatroom posts besides chat lines reaches the joined watch room's chat list, as
 * WatchRoomChatTest opens the room: a notice, another viewer's join, a layer message.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchRoomNoticeTest {

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    @Test
    public void adminForbidOfTheRoomShowsInItsChatList() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom(",\"vtype\":10,\"isTCLine\":3,\"TCRoomId\":\"room9\",\"playMode\":1");
        RecyclerView list = chat.getView().findViewById(R.id.rlistview);
        int before = list.getAdapter().getItemCount();

        // The room's admin Ann forbids viewer Bo to speak; the IM client hands the received message to the
        // chatroom client (the lvvideo contents carry LinkV's tag, which the test's Rong/CMIM bridge can't send).
        AdminForbidMsgContent forbid = new AdminForbidMsgContent("9", "Ann", "7", "Bo", "v42", 1, 1);
        Message received = Message.obtain("v42", Conversation.ConversationType.CHATROOM, forbid);
        ChatRoomClient.getInstance().receiveListener.onReceived(received, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 1, list.getAdapter().getItemCount());
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        TextView row = list.getChildAt(before).findViewById(R.id.message_content);
        assertTrue(row.getText().toString(), row.getText().toString().contains("Bo"));
    }

    @Test
    public void anotherViewersJoinShowsInTheChatList() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v46", ",\"vtype\":10,\"isTCLine\":3,\"TCRoomId\":\"room9\",\"playMode\":1");
        RecyclerView list = chat.getView().findViewById(R.id.rlistview);
        int before = list.getAdapter().getItemCount();

        // Viewer Bo joins the room's chatroom (the room id is the vid; the rooms of other tests stay open in this JVM).
        JoinChatroomMsgContent join = new JoinChatroomMsgContent("Bo", "", "7", "0", 0, 0, 0);
        IMManager.getClient().sendMessage(Conversation.ConversationType.CHATROOM, "v46", join, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 1, list.getAdapter().getItemCount());
        assertTrue(rowText(list, before), rowText(list, before).contains("Bo"));
    }

    @Test
    public void layerMessageOfTheRoomUnwrapsIntoItsChatList() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v47", ",\"vtype\":10,\"isTCLine\":3,\"TCRoomId\":\"room9\",\"playMode\":1");
        RecyclerView list = chat.getView().findViewById(R.id.rlistview);
        int before = list.getAdapter().getItemCount();

        // Viewer Bo's audio interaction comes wrapped in a layer message under its type tag, which the
        // app's start registered (IMCommon.init).
        NormalLayerMsgContent layer = new NormalLayerMsgContent("calvatra:audiointeractmsgcontent",
                "{\"uid\":\"7\",\"nickname\":\"Bo\",\"level\":3,\"msg\":1}");
        IMManager.getClient().sendMessage(Conversation.ConversationType.CHATROOM, "v47", layer, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 1, list.getAdapter().getItemCount());
        assertTrue(rowText(list, before), rowText(list, before).contains("Bo"));
    }

    private static String rowText(RecyclerView list, int position) {
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        return ((TextView) list.getChildAt(position).findViewById(R.id.message_content)).getText().toString();
    }
}
