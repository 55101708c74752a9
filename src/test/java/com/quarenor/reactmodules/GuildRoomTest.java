package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.common.http.HttpMsg;
import com.quarenor.R;
import com.torrovex.video.chat.activity.ChatFraAudioWatchLive;
import com.torrovex.video.chat.guild.GuildChannelMsgContent;

import app.chatroom.ChatRoomClient;
import app.guild.channel.callback.GuildChannelPresenter;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

/**
 * A guild channel's room (WatchRoomChatTest opens it; its video info names the channel): the viewer is told
 * the room is a channel's, and when the channel's countdown ends the room asks for the channel's next live and
 * switches to it.
 */
@RunWith(RobolectricTestRunner.class)
public class GuildRoomTest {

    private ChatFraAudioWatchLive chat;

    @After
    public void closeRoom() {
        if (chat != null && chat.guildChannelPresenter != null) {
            chat.guildChannelPresenter.destroy(); // off the bus, countdown cancelled: the screen outlives the test
        }
        WatchRoomChatTest.unhookPlayerPagers();
    }

    @Test
    public void channelRoomSwitchesToTheChannelsNextLive() {
        chat = WatchRoomChatTest.openRoom("v45",
                ",\"uname\":\"Ann\",\"union_room\":\"{\\\"union_id\\\":\\\"u1\\\",\\\"index\\\":\\\"3\\\",\\\"expire\\\":0}\"");
        assertNotNull(chat.guildChannelPresenter);
        assertEquals(chat.getString(R.string.guild_room_audience_switch_tip, "Ann"), ShadowToast.getTextOfLatestToast());

        // The countdown (the channel's expire plus 5 to 10 s) ends: the next live is asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        HttpMsg next = null;
        for (HttpMsg msg : WatchRoomChatTest.sent) {
            if (msg instanceof GuildChannelPresenter.NextLiveRequest) next = msg;
        }
        assertNotNull(next);
        String reply = "{\"status\":200,\"data\":{\"next_vid\":\"v46\",\"expire\":0}}";
        next.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("v46", chat.mVideoInfo.getVid());
    }

    /** The channel's leave message carries no admin list: its next live is still read and switched to. */
    @Test
    public void channelLeaveMessageWithoutAdminsSwitchesToTheNextLive() {
        chat = WatchRoomChatTest.openRoom("v49",
                ",\"uname\":\"Ann\",\"union_room\":\"{\\\"union_id\\\":\\\"u1\\\",\\\"index\\\":\\\"3\\\",\\\"expire\\\":60}\"");
        GuildChannelMsgContent leave = new GuildChannelMsgContent(
                "{\"expire_time\":0,\"type\":1,\"union_id\":\"u1\",\"next_live\":{\"vid\":\"v50\",\"name\":\"Bea\"}}");
        ChatRoomClient.getInstance().receiveListener.onReceived(
                Message.obtain("v49", Conversation.ConversationType.CHATROOM, leave), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals("v50", chat.mVideoInfo.getVid());
    }
}
