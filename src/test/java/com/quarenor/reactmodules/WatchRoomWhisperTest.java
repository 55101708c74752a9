package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.app.common.http.HttpMsg;
import com.quarenor.R;
import com.torrovex.video.chat.activity.ChatFraAudioWatchLive;
import com.torrovex.video.chat.whisper.view.WhisperMainFra;

import app.user.session.UserInfoRequest;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The watch room's in-room whisper: the bottom bar's whisper entry opens the whisper panel. */
@RunWith(RobolectricTestRunner.class)
public class WatchRoomWhisperTest {

    @Test
    public void whisperEntryOpensTheWhisperPanel() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("");
        // The room's anchor profile answers (the panel is built on the anchor account).
        String reply = "{\"status\":200,\"data\":{\"user_info\":{\"uid\":\"9\",\"nickname\":\"Ann\"},"
                + "\"count_info\":{\"follower_count\":1,\"following_count\":0}}}";
        for (HttpMsg msg : WatchRoomChatTest.sent) {
            if (msg instanceof UserInfoRequest && "9".equals(((UserInfoRequest) msg).userId)) {
                msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        chat.mWhisperEntryBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(chat.isWhisperPanelShowing());
        WhisperMainFra panel = (WhisperMainFra) chat.mWhisperFra;
        assertEquals("9", panel.getHostAccount().userId);
        // The panel lists the room's whisper conversations: none yet, so the empty view shows.
        assertEquals(View.VISIBLE, panel.getView().findViewById(R.id.layout_no_msg_bg).getVisibility());
    }
}
