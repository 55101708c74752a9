package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.app.common.http.HttpMsg;
import com.app.user.anchorcard.view.AnchorDialog;
import com.live.immsgmodel.GiftMsgContent;
import com.quarenor.R;
import com.torrovex.video.chat.activity.ChatFraAudioWatchLive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import app.chatroom.ChatRoomClient;
import app.live.user.dialog.AnchorDialogParams;
import app.config.pref.ConfigPrefs;
import app.user.session.FollowRequest;
import app.user.session.LiveApi;
import app.user.session.UserSession;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * The user card in a watch room (WatchRoomChatTest opens the room): a tap on a shown gift's sender
 * (ChatFraBase.showAnchorDialog) takes the card from the host interface and shows it; it asks the
 * SDK's server for the user's profile and shows the name, and its follow button sends the follow.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorCardTest {

    private ChatFraAudioWatchLive chat;

    @After
    public void closeRooms() {
        if (chat != null) {
            chat.dismissAnchorDialog();
        }
        WatchRoomChatTest.unhookPlayerPagers();
    }

    @Test
    public void giftSendersTapShowsTheCardWithTheProfileAndFollows() throws Exception {
        chat = WatchRoomChatTest.openRoom("v90", "");
        GiftMsgContent gift = new GiftMsgContent();
        gift.setUid("8");
        gift.setName("Bo");
        gift.setParam2("Rose");
        gift.setGold("10");
        gift.setGiftCount(1);
        Message message = Message.obtain("v90", Conversation.ConversationType.CHATROOM, gift);
        message.setSenderUserId("1");
        ChatRoomClient.getInstance().receiveListener.onReceived(message, 0);
        ViewGroup firstRow = (ViewGroup) chat.getGiftSlotContainer().getChildAt(0);
        for (int i = 0; i < 200 && firstRow.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        firstRow.getChildAt(0).findViewById(R.id.info_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AnchorDialog card = (AnchorDialog) chat.anchorDialog;
        assertTrue(card.isShowing());
        LiveApi.ProfileRequest profile = null;
        for (HttpMsg msg : WatchRoomChatTest.sent) {
            if (msg instanceof LiveApi.ProfileRequest && "8".equals(((LiveApi.ProfileRequest) msg).getGetTextParam().get("userid"))) {
                profile = (LiveApi.ProfileRequest) msg;
            }
        }
        String reply = "{\"status\":200,\"data\":{\"user_info\":{\"uid\":\"8\",\"nickname\":\"Bonnie\"},\"count_info\":{\"follower_count\":5,\"following_count\":3}}}";
        profile.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Bonnie", card.nameLayout.getTextView().getText().toString());

        card.bottomView.findViewById(R.id.layout_follow).performClick();
        FollowRequest follow = null;
        for (HttpMsg msg : WatchRoomChatTest.sent) if (msg instanceof FollowRequest) follow = (FollowRequest) msg;
        assertEquals("8", follow.getGetTextParam().get("open_id"));
        assertEquals("v90", follow.getGetTextParam().get("vid"));
    }

    @Test
    public void ownCardShowsNewFollowersSinceABaselineOfZero() throws Exception {
        chat = WatchRoomChatTest.openRoom("v91", "");
        String me = UserSession.getInstance().getUserId();
        ConfigPrefs.getInstance().putInt("last_followers_tag", 0); // the account had no followers when last seen
        chat.showAnchorDialog(AnchorDialogParams.fromUserId(me)); // the room opens the viewer's own card
        shadowOf(Looper.getMainLooper()).idle();

        AnchorDialog card = (AnchorDialog) chat.anchorDialog;
        for (HttpMsg msg : WatchRoomChatTest.sent) {
            if (msg instanceof LiveApi.ProfileRequest && me.equals(((LiveApi.ProfileRequest) msg).getGetTextParam().get("userid"))) {
                String reply = "{\"status\":200,\"data\":{\"user_info\":{\"uid\":\"" + me + "\",\"nickname\":\"Me\"},\"count_info\":{\"follower_count\":5,\"following_count\":3}}}";
                msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, card.newFansNumView.getVisibility());
        assertEquals("5", card.newFansNumView.getText().toString());
    }
}
