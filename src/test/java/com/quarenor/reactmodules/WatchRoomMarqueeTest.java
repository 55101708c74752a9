package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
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
 * A world message and a powerful marquee (ServiceName layer types) in a watch room's chatroom show in the room's
 * top marquee.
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

    @Test
    public void powerfulMarqueeShowsItsBar() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v67", ",\"vtype\":1");
        NormalLayerMsgContent layer = new NormalLayerMsgContent("calvatra:marqueemsgcontent",
                "{\"mNickName\":\"Mira\",\"mContent\":\"joined the club\",\"mColorStart\":\"#FF0000\",\"mColorEnd\":\"#0000FF\"}");
        IMManager.getClient().sendMessage(Conversation.ConversationType.CHATROOM, "v67", layer, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        // a normal live (vtype 1): the powerful marquee's bar takes the sender's name
        View bar = chat.getView().findViewById(R.id.top_marquee_powerful);
        assertEquals("Mira", ((TextView) bar.findViewById(R.id.nicknameTv)).getText().toString());
    }
}
