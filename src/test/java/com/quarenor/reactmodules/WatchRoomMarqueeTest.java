package com.quarenor.reactmodules;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.live.immsgmodel.NormalLayerMsgContent;
import com.live.imutil.IMManager;
import com.quarenor.R;
import com.torrovex.video.chat.activity.ChatFraAudioWatchLive;

import io.rong.imlib.model.Conversation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A world message (a ServiceName layer type) in a watch room's chatroom runs across the room's top marquee.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchRoomMarqueeTest {

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    @Test
    public void worldMessageRunsAcrossTheTopMarquee() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v66", "");
        NormalLayerMsgContent layer = new NormalLayerMsgContent("calvatra:worldmsg",
                "{\"senderName\":\"Mira\",\"content\":\"hello all\",\"anchorName\":\"Ann\",\"anchorId\":\"9\",\"videoId\":\"v5\"}");
        IMManager.getClient().sendMessage(Conversation.ConversationType.CHATROOM, "v66", layer, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        // the marquee's text shows the sender, the message and whose room it was broadcast to
        String shown = ((TextView) chat.getView().findViewById(R.id.hot_rank_container)).getText().toString();
        assertTrue(shown, shown.contains("Mira : hello all"));
    }
}
