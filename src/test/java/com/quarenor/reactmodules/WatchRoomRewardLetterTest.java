package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.game.card.dialog.RechagePrizeDialog;
import com.app.live.activity.dialog.SittingResultDialog;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.quarenor.R;
import com.torrovex.video.chat.activity.ChatFraAudioWatchLive;
import com.torrovex.video.chat.msgcontent.ChargePrizeMsgContent;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;

import app.im.chat.ImSdkBridge;
import app.live.request.QualityConfig;
import app.letter.dispatch.LetterDispatcher;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The server's reward letters reaching an open watch room over IM: a sitting reward shows the rewards it
 * names (the coins as one more), a recharge prize its prize; the room leaves the letter dispatcher when it goes.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchRoomRewardLetterTest {

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    @Test
    public void rewardLettersShowTheirDialogsInTheRoom() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v45", "");

        receive(new SittingRewardMsgContent(("{\"rewardType\":1,\"rewardCoin\":50,\"rewardList\":"
                + "[{\"id\":\"g1\",\"name\":\"Rose\",\"type\":1,\"countDownTime\":259200}]}").getBytes(StandardCharsets.UTF_8)));
        SittingResultDialog sitting = (SittingResultDialog) ShadowDialog.getLatestDialog();
        assertTrue(sitting.isShowing());
        RecyclerView rewards = sitting.rewardList;
        rewards.measure(1000, 1000);
        rewards.layout(0, 0, 1000, 1000);
        assertEquals(2, rewards.getChildCount());
        assertEquals(chat.getString(R.string.first_recharge_day, 3), text(rewards.getChildAt(0).findViewById(R.id.item_text)));
        assertEquals("50", text(rewards.getChildAt(1).findViewById(R.id.item_text)));

        receive(new ChargePrizeMsgContent("{\"totalValue\":300,\"count\":1,\"id\":\"g2\",\"name\":\"Car\"}".getBytes(StandardCharsets.UTF_8)));
        RechagePrizeDialog prize = (RechagePrizeDialog) ShadowDialog.getLatestDialog();
        assertTrue(prize.isShowing());
        assertEquals("300", text(prize.findViewById(R.id.recharge_value)));

        // the live ends: the room's chat layer is removed (as WatchRoomEndTest ends it)
        ((LiveVideoPlayerActivity) chat.getActivity()).getPlayerFragment().switchToEndState(new QualityConfig(false, 2, 1), 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chat.isAdded());
        assertFalse(LetterDispatcher.getInstance().letterListeners.contains(chat));
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }

    private static void receive(MessageContent letter) {
        Message received = Message.obtain("1", Conversation.ConversationType.PRIVATE, letter);
        received.setMessageDirection(Message.MessageDirection.RECEIVE);
        received.setSenderUserId("1");
        ImSdkBridge.getInstance().onReceived(received, 0); // as the IM client hands on a received message
        LetterChatReceiveTest.idleAll();
    }
}
