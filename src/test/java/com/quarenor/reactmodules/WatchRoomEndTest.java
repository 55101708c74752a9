package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpMsg;

import com.app.live.activity.LiveVideoPlayerFragment;
import app.live.request.QualityConfig;
import app.video.topic.HostCurrencyRequest;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.quarenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** A watched live that ends: the room gives way to the viewer's end page, saying why, with its follow button. */
@RunWith(RobolectricTestRunner.class)
public class WatchRoomEndTest {

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    @Test
    public void anEndedLiveShowsTheEndPage() {
        LiveVideoPlayerActivity player = (LiveVideoPlayerActivity) WatchRoomChatTest.openRoom("v44", "").getActivity();
        LiveVideoPlayerFragment room = player.getPlayerFragment();
        // What the room does when its status poll answers "ended" (VideoStatusRequest -> 2).
        room.switchToEndState(new QualityConfig(false, 2, 1), 5);
        shadowOf(Looper.getMainLooper()).idle();

        View end = room.endFragment.getView();
        assertTrue(room.endFragment.isShow());
        TextView desc = end.findViewById(R.id.txt_end_watch_desc);
        assertEquals(player.getString(R.string.watch_end_desc_error_deleted), desc.getText().toString());
        assertEquals(View.VISIBLE, end.findViewById(R.id.txt_watch_end_follow).getVisibility());

        // the end page's answer (HostCurrencyRequest) recommends rooms: their cards show, one opens its room
        String reply = "{\"status\":200,\"data\":{\"hostcurrencynum\":0,\"videocurrencynum\":0,\"video_info\":[{\"vid\":\"r1\",\"userid\":\"8\","
                + "\"uname\":\"Rae\",\"videosource\":\"rtmp://r1\"}]}}";
        for (HttpMsg msg : WatchRoomChatTest.sent) {
            if (msg instanceof HostCurrencyRequest) msg.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cards = end.findViewById(R.id.end_watch_list);
        cards.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 720, 1280);
        assertEquals("Rae", ((TextView) cards.findViewById(R.id.end_watch_user_name)).getText().toString());
        cards.getChildAt(0).performClick();
        assertEquals(LiveVideoPlayerActivity.class.getName(),
                shadowOf(player.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
