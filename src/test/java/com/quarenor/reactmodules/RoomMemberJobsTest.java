package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpMsg;
import com.quarenor.R;
import com.torrovex.video.chat.activity.ChatFraAudioWatchLive;
import com.torrovex.video.chat.presenter.treasurebox.lucky.LuckyTreasureBoxPresenter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Stream;

import app.live.room.seat.ConfigEntry;
import com.torrovex.video.chat.manager.entry.LiveBottomEntryPresenter;

import app.gift2.GiftListRequest;
import app.live.config.HandlerPool;
import app.live.GetBeamRequest;
import app.norvoria.OnlineRequest;
import app.chatroom.ChatRoomClient;
import com.app.letter.vcall.msg.GroupAudioOperMsgContent;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Room jobs behind the visitor gate, for the host's logged-in user (WatchRoomChatTest opens the room): the lucky box
 * (the gift panel's box tile opens the bonus setting dialog), the audio room's seat tap (asks the server for the seat)
 * and the chat button and send (the chat layer's own clicks); the seats' answer's drawing game.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomMemberJobsTest {

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    @Test
    public void giftPanelsBoxTileOpensTheBonusSettingDialog() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v95", "");
        LiveBottomEntryPresenter entries = (LiveBottomEntryPresenter) chat.entryPresenter;
        for (ConfigEntry entry : Stream.of(entries.leftEntries, entries.rightEntries, entries.foldEntries)
                .flatMap(List::stream).toArray(ConfigEntry[]::new)) {
            if (entry.getId() == 202) entry.getView().performClick(); // the bottom bar's gift entry
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the panel opens 180 ms later
        String reply = "{\"status\":200,\"data\":{\"area\":\"US\",\"dataList\":[{\"tabID\":1,\"tabTitle\":\"Hot\",\"giftList\":"
                + "[{\"id\":\"41\",\"name\":\"Lucky box\",\"gold\":\"0\",\"animationType\":3000}]}]}}";
        answer(GiftListRequest.class, reply);
        View box = GiftPanelTest.find(chat.giftFragment.getView(), "Lucky box");
        for (View tile = box; tile != null && !tile.performClick(); ) {
            tile = tile.getParent() instanceof View ? (View) tile.getParent() : null;
        }
        shadowOf(Looper.getMainLooper()).idle();

        LuckyTreasureBoxPresenter lucky = (LuckyTreasureBoxPresenter) chat.mLuckyTreasureBoxPresenter;
        assertNotNull(lucky.settingDialog);
        assertTrue(lucky.settingDialog.isShowing());
        assertEquals("v95", lucky.settingDialog.streamId); // set up for this room
    }

    @Test
    public void audioRoomSeatTapAsksTheServerForTheSeat() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v96", ",\"vtype\":10,\"isTCLine\":3,\"TCRoomId\":\"room96\",\"playMode\":1");
        answer(GetBeamRequest.class, "{\"status\":200,\"data\":{\"vid\":\"v96\",\"roomtype\":10,\"beaminfo\":{\"roomid\":\"room96\",\"list\":[]}}}");
        shadowOf(chat.getActivity().getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        GridView seats = chat.getView().findViewById(R.id.vcall_audience_gridview);
        seats.measure(1000, 1000);
        seats.layout(0, 0, 1000, 1000);
        seats.getChildAt(1).findViewById(R.id.vcall_small_mask_head_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        OnlineRequest asked = null;
        for (HttpMsg msg : WatchRoomChatTest.sent) {
            if (msg instanceof OnlineRequest) asked = (OnlineRequest) msg;
        }
        assertEquals("room96", asked.roomId);
        assertEquals(2, asked.position);
    }

    /** The room's seat message (a viewer took seat 1) reaches the viewer's seat control, whose grid shows the new guest. */
    @Test
    public void audioRoomSeatMessageShowsTheSeatedGuest() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v99", ",\"vtype\":10,\"isTCLine\":3,\"TCRoomId\":\"room99\",\"playMode\":1");
        answer(GetBeamRequest.class, "{\"status\":200,\"data\":{\"vid\":\"v99\",\"roomtype\":10,\"beaminfo\":{\"roomid\":\"room99\",\"list\":[]}}}");
        Message message = Message.obtain("v99", Conversation.ConversationType.CHATROOM, new GroupAudioOperMsgContent(
                "{\"action\":\"online\",\"operid\":\"8\",\"list\":[{\"uid\":\"8\",\"nickname\":\"Bo\",\"position\":1}]}"));
        message.setSenderUserId("8");
        ChatRoomClient.getInstance().receiveListener.onReceived(message, 0);
        shadowOf(Looper.getMainLooper()).idle();
        GridView seats = chat.getView().findViewById(R.id.vcall_audience_gridview);
        View seat = seats.getAdapter().getView(0, null, seats);
        assertEquals("Bo", ((TextView) seat.findViewById(R.id.user_name)).getText().toString());
    }

    /** A tapped seated guest is the gift target when the bottom bar's gift entry opens the panel. */
    @Test
    public void audioRoomSeatedGuestTapMakesTheGuestTheGiftTarget() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v99", ",\"vtype\":10,\"isTCLine\":3,\"TCRoomId\":\"room99\",\"playMode\":1");
        answer(GetBeamRequest.class, "{\"status\":200,\"data\":{\"vid\":\"v99\",\"roomtype\":10,\"beaminfo\":{\"roomid\":\"room99\",\"is_tcline\":4,\"chatroomid\":\"cr99\","
                + "\"list\":[{\"uid\":\"77\",\"nickname\":\"Guest\",\"position\":2}]}}}");
        GridView seats = chat.getView().findViewById(R.id.vcall_audience_gridview);
        seats.measure(1000, 1000);
        seats.layout(0, 0, 1000, 1000);
        seats.getChildAt(1).findViewById(R.id.vcall_small_mask_head_icon).performClick();
        LiveBottomEntryPresenter entries = (LiveBottomEntryPresenter) chat.entryPresenter;
        for (ConfigEntry entry : Stream.of(entries.leftEntries, entries.rightEntries, entries.foldEntries)
                .flatMap(List::stream).toArray(ConfigEntry[]::new)) {
            if (entry.getId() == 202) entry.getView().performClick();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("77", chat.giftFragment.targetInfo.getUid());
    }

    /** The seats' answer (/beam) carries a draw-and-guess game in preparation: its panel shows over the chat. */
    @Test
    public void audioRoomSeatAnswerWithADrawingGameShowsTheGamesPanel() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v98", ",\"vtype\":10,\"isTCLine\":3,\"TCRoomId\":\"room98\",\"playMode\":1");
        answer(GetBeamRequest.class, "{\"status\":200,\"data\":{\"vid\":\"v98\",\"roomtype\":10,\"beaminfo\":{\"roomid\":\"room98\",\"list\":[],"
                + "\"progress\":{\"game_id\":\"g1\",\"step\":1,\"userlist\":[{\"uid\":\"9\",\"face\":\"f9\",\"position\":0}]}}}}");

        View game = chat.getView().findViewById(R.id.drawing_game_container);
        assertEquals(chat.getString(R.string.drawing_game_desc), ((TextView) game.findViewById(R.id.common_tip_tv)).getText().toString());
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_join_btn).getVisibility()); // a seat is free for the viewer
        assertEquals(View.GONE, game.findViewById(R.id.game_rank_layout).getVisibility());
        assertEquals(5, ((RecyclerView) game.findViewById(R.id.players_rv)).getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, chat.getView().findViewById(R.id.chat_fra_scroll).getVisibility()); // the chat makes way
        chat.evnoVikController.onDestroyView(); // the game listens on the event bus; the room outlives the test
    }

    @Test
    public void chatButtonOpensTheInputAndSendHandsTheTextToTheRoomsChat() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v97", "");
        chat.getView().findViewById(R.id.layout_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.inputFragment.isChatShowing());

        ((EditText) chat.inputFragment.getView().findViewById(R.id.emoji_input_view)).setText("hi all");
        chat.inputFragment.getView().findViewById(R.id.send_button).performClick();
        shadowOf(HandlerPool.getHandler().getLooper()).idle(); // the bad-word check, then the send event
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // sent to the room's chat room as a text message, it comes back as the viewer's row after the join row
        RecyclerView list = chat.getView().findViewById(R.id.rlistview);
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        TextView row = list.getChildAt(1).findViewById(R.id.message_content);
        assertTrue(row.getText().toString(), row.getText().toString().contains("hi all"));
    }

    private static void answer(Class<? extends HttpMsg> type, String reply) {
        for (HttpMsg msg : new ArrayList<>(WatchRoomChatTest.sent)) {
            if (type.isInstance(msg)) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
