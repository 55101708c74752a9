package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpMsg;
import com.app.letter.message.rong.LetterTxtMsgContent;
import com.app.letter.util.LetterDispatcher;
import com.app.letter.view.chat.LetterChatChooseGiftFragment;
import com.app.letter.view.chat.LetterChatInfo;
import com.quarenor.R;
import com.torrovex.video.chat.activity.ChatFraAudioWatchLive;
import com.torrovex.video.chat.whisper.view.WhisperChatFra;
import com.torrovex.video.chat.whisper.view.WhisperMainFra;

import app.family.data.ConversationItem;
import app.gift2.GiftListRequest;
import app.letter.chat2.GroupMemberCache;
import app.group.ConversationManager;
import app.user.session.UserInfoRequest;

import io.linkv.imlib.model.Conversation;
import io.linkv.imlib.model.Message;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The watch room's in-room whisper: the bottom bar's whisper entry opens the whisper panel, and a
 * conversation picked there opens its whisper chat, whose gift button lists the chat's gifts and sends the one tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchRoomWhisperTest {

    @Before
    public void newLetterStore() {
        LetterChatReceiveTest.freshLetterStore();
    }

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    /** The video watch room, its anchor profile answered (the panel is built on the anchor account). */
    static ChatFraAudioWatchLive openRoomWithAnchor() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("");
        String reply = "{\"status\":200,\"data\":{\"user_info\":{\"uid\":\"9\",\"nickname\":\"Ann\"},"
                + "\"count_info\":{\"follower_count\":1,\"following_count\":0}}}";
        for (HttpMsg msg : WatchRoomChatTest.sent) {
            if (msg instanceof UserInfoRequest && "9".equals(((UserInfoRequest) msg).userId)) {
                msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    @Test
    public void whisperEntryOpensTheWhisperPanel() {
        ChatFraAudioWatchLive chat = openRoomWithAnchor();

        chat.mWhisperEntryBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(chat.isWhisperPanelShowing());
        WhisperMainFra panel = (WhisperMainFra) chat.mWhisperFra;
        assertEquals("9", panel.getHostAccount().userId);
        // The panel lists the room's whisper conversations: none yet, so the empty view shows.
        assertEquals(View.VISIBLE, panel.getView().findViewById(R.id.layout_no_msg_bg).getVisibility());
    }

    @Test
    public void pickedConversationOpensTheWhisperChatWhichSendsALetter() {
        ChatFraAudioWatchLive chat = openRoomWithAnchor();
        ConversationItem conv = receivedFromCy();
        conv.convInfo.lastMsg = "see you";
        try {
            // The panel's row shows the peer's name and his last letter.
            View row = openPanelsList(chat).getChildAt(0);
            assertEquals("Cy", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
            assertEquals("see you", ((TextView) row.findViewById(R.id.txt_msg_content)).getText().toString());
            WhisperChatFra whisper = openConversation(chat, row);
            assertEquals("Cy", whisper.peerNameText.getText().toString());

            whisper.inputMethod.inputEdit.setText("hi Cy");
            whisper.inputMethod.sendView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            LetterChatInfo sentRow = whisper.presenter.getChatList().get(0);
            assertEquals("hi Cy", sentRow.content);
            assertEquals("5", sentRow.rid);
            // The IM client took the letter: the row is marked sent.
            assertEquals(263, sentRow.sendMsgStatus);
            assertEquals(1, whisper.adapter.getItemCount());

            // The peer's answer reaches the open chat; a letter from someone else does not.
            dispatchLetter("6", "not for this chat");
            dispatchLetter("5", "hello back");
            assertEquals("hello back", whisper.presenter.getChatList().get(0).content);
            assertEquals(2, whisper.presenter.getChatList().size());

            // A picture from the peer, which a whisper chat can't show, is a row saying so.
            dispatchLetter("5", 5, "");
            whisper.msgRecyclerView.measure(1000, 1000);
            whisper.msgRecyclerView.layout(0, 0, 1000, 1000);
            Context app = whisper.getContext();
            assertEquals(app.getString(R.string.whisper_nonsupport_hint, app.getString(R.string.image)),
                    ((TextView) whisper.msgRecyclerView.getChildAt(0).findViewById(R.id.tv_hint)).getText().toString());
        } finally {
            ConversationManager.getInstance().getRecvList().removeItemIfPresent(conv);
        }
    }

    @Test
    public void whisperChatsGiftButtonListsTheServersGiftsAndSendsTheTappedOne() {
        ChatFraAudioWatchLive chat = openRoomWithAnchor();
        ConversationItem conv = receivedFromCy();
        try {
            WhisperChatFra whisper = openFirstConversation(chat);

            whisper.inputMethod.func_entry_container.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            LetterChatChooseGiftFragment gifts = whisper.inputMethod.giftFragment;
            assertEquals(View.VISIBLE, gifts.rechargeProgress.getVisibility());
            // The private chat's gift list (scene 2): a flat list of gifts.
            String reply = "{\"status\":200,\"data\":{\"area\":\"US\",\"dataList\":"
                    + "[{\"id\":\"31\",\"name\":\"Rose\",\"gold\":\"0\"},{\"id\":\"32\",\"name\":\"Car\",\"gold\":\"500\"}]}}";
            for (HttpMsg msg : WatchRoomChatTest.sent) {
                if (msg instanceof GiftListRequest) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
            }
            for (int i = 0; i < 100 && gifts.rechargeProgress.getVisibility() == View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).idle(); // the answer goes through the cache's thread
                try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
            }
            assertEquals(View.GONE, gifts.rechargeProgress.getVisibility());
            for (int pass = 0; pass < 2; pass++) { // the pager adds its grid page, then the grid its cells
                gifts.getView().measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
                gifts.getView().layout(0, 0, 1000, gifts.getView().getMeasuredHeight());
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(GiftPanelTest.find(gifts.getView(), "500")); // each cell shows its price

            // The free rose, tapped, is sent into the chat as a gift row.
            GridView grid = (GridView) gifts.getChildFragmentManager().getFragments().get(0).getView();
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            whisper.msgRecyclerView.measure(1000, 1000);
            whisper.msgRecyclerView.layout(0, 0, 1000, 1000);
            assertEquals("Rose", ((TextView) whisper.msgRecyclerView.getChildAt(0).findViewById(R.id.tv_gift_title)).getText().toString());
        } finally {
            ConversationManager.getInstance().getRecvList().removeItemIfPresent(conv);
            GroupMemberCache.setMembersByKey(GroupMemberCache.getInstance(), null); // the gift list cache is a singleton
        }
    }

    @Test
    public void ownTextLetterOfType26ShowsOnTheOwnSide() {
        ChatFraAudioWatchLive chat = openRoomWithAnchor();
        ConversationItem conv = receivedFromCy();
        try {
            WhisperChatFra whisper = openFirstConversation(chat);
            // A text letter of type 26 this user sent, its extra naming no function.
            LetterChatInfo own = new LetterChatInfo();
            own.postionType = 0;
            own.type = 26;
            own.content = "hi Cy";
            whisper.presenter.getChatList().add(0, own);
            whisper.adapter.notifyDataSetChanged();
            whisper.msgRecyclerView.measure(1000, 1000);
            whisper.msgRecyclerView.layout(0, 0, 1000, 1000);
            assertEquals(R.layout.item_whisper_right, whisper.msgRecyclerView.findViewHolderForAdapterPosition(0).itemView.getTag());
        } finally {
            ConversationManager.getInstance().getRecvList().removeItemIfPresent(conv);
        }
    }

    @Test
    public void textTypedOverASelectionInAFullFieldIsKept() {
        ChatFraAudioWatchLive chat = openRoomWithAnchor();
        ConversationItem conv = receivedFromCy();
        try {
            WhisperChatFra whisper = openFirstConversation(chat);
            android.text.Editable field = whisper.inputMethod.inputEdit.getText();
            field.replace(0, field.length(), new String(new char[500]).replace('\0', 'a'));
            assertEquals(500, field.length());

            // The last ten letters, selected, are typed over with two: the field then holds 492.
            field.replace(490, 500, "bc");
            assertEquals(492, field.length());
            assertTrue(field.toString().endsWith("abc"));
        } finally {
            ConversationManager.getInstance().getRecvList().removeItemIfPresent(conv);
        }
    }

    /** A whisper conversation received from Cy (uid 5), as the letter list loads them; the caller removes it. */
    private static ConversationItem receivedFromCy() {
        ConversationItem conv = new ConversationItem();
        conv.convInfo.userId = "5";
        conv.convInfo.userNickName = "Cy";
        conv.convInfo.userType = 1;
        ConversationManager.getInstance().getRecvList().addItem(conv);
        return conv;
    }

    /** The whisper entry's panel, its first conversation opened as a tap opens it. */
    private static WhisperChatFra openFirstConversation(ChatFraAudioWatchLive chat) {
        return openConversation(chat, openPanelsList(chat).getChildAt(0));
    }

    /** The whisper entry's panel: its conversation list, laid out. */
    private static RecyclerView openPanelsList(ChatFraAudioWatchLive chat) {
        chat.mWhisperEntryBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = chat.mWhisperFra.getView().findViewById(R.id.list_conversation);
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    private static WhisperChatFra openConversation(ChatFraAudioWatchLive chat, View row) {
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (WhisperChatFra) chat.mWhisperFra.getChildFragmentManager().getFragments().get(0);
    }

    private static void dispatchLetter(String from, String text) {
        dispatchLetter(from, 1, text);
    }

    private static void dispatchLetter(String from, int type, String text) {
        LetterTxtMsgContent letter = new LetterTxtMsgContent(from, "42", String.valueOf(System.currentTimeMillis()), type, text,
                "", "", 1, "", "", 0, 0, "", 0, 0);
        LetterDispatcher.getDefault().dispatch(Message.obtain(from, Conversation.ConversationType.PRIVATE, letter));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
