package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.live.immsgmodel.NormalLayerMsgContent;
import com.live.imutil.IMManager;
import com.quarenor.R;
import com.torrovex.video.chat.activity.ChatFraAudioWatchLive;
import com.torrovex.video.chat.presenter.official.LiveOfficialPresenter;

import app.programme.api.ProgrammeDetailRequest;
import app.programme.api.SubscribeRequest;
import app.user.session.FollowRequest;

import io.rong.imlib.model.Conversation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;

/**
 * An official channel's live (its video info names a programme; WatchRoomChatTest opens the room):
 * a tap on the room's header opens the channel's programme list, and its follow button subscribes; the host card
 * shows the stream's host and follows it; the channel's next-programme message in the room's chatroom shows the
 * switch countdown.
 */
@RunWith(RobolectricTestRunner.class)
public class OfficialChannelTest {

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    @Test
    public void headerOpensTheChannelsProgrammesAndFollowsTheChannel() {
        // The live is on an official channel: the room's state answer names the channel's programme.
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v61", "", ",\"programme_id\":5,\"programme_name\":\"Morning News\"");

        WatchRoomChatTest.sent.clear();
        chat.getView().findViewById(R.id.liveHostView).performClick();
        ProgrammeDetailRequest request = WatchRoomTriviaTest.lastSent(ProgrammeDetailRequest.class);
        assertEquals("5", request.programmeId);
        String reply = "{\"status\":200,\"data\":{\"id\":\"5\",\"systime\":150,\"follow\":0,\"list\":["
                + "{\"pid\":\"p1\",\"uid\":\"11\",\"uname\":\"Cleo\",\"subject\":\"Weather\",\"time_str\":\"08:00\",\"stime\":100,\"etime\":200},"
                + "{\"pid\":\"p2\",\"uid\":\"12\",\"uname\":\"Dan\",\"subject\":\"Sport\",\"time_str\":\"09:00\",\"stime\":200,\"etime\":300}]}}";
        request.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();

        LiveOfficialPresenter official = (LiveOfficialPresenter) chat.mLiveOfficialPresenter;
        assertTrue(official.channelPopup.isShowing());
        RecyclerView list = official.channelList;
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Cleo", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Sport", ((TextView) list.getChildAt(1).findViewById(R.id.tv_subject)).getText().toString());

        // The header's follow button subscribes to the channel; the answer shows it followed.
        ImageView follow = chat.getView().findViewById(R.id.img_invite);
        assertEquals(View.VISIBLE, follow.getVisibility());
        WatchRoomChatTest.sent.clear();
        follow.performClick();
        SubscribeRequest subscribe = WatchRoomTriviaTest.lastSent(SubscribeRequest.class);
        assertEquals("5", subscribe.programId);
        String subscribed = "{\"status\":200,\"data\":{\"follow\":1}}";
        subscribe.getListener().onResponse(200, new HashMap<>(), subscribed.length(), subscribed, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.official_followed, shadowOf(follow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void officialLiveShowsItsHostsCardWhichFollowsTheHost() {
        // The room's view is made before the state answer names the programme; the card then shows the stream's host.
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v64", ",\"uname\":\"Cleo\"", ",\"programme_id\":5,\"programme_name\":\"Morning News\"");
        TextView name = chat.getView().findViewById(R.id.tv_host_name);
        assertEquals(View.VISIBLE, ((View) name.getParent()).getVisibility());
        assertEquals("Cleo", name.getText().toString());

        // Its follow button follows the host (not the channel); once followed the button goes.
        View follow = chat.getView().findViewById(R.id.iv_official_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());
        WatchRoomChatTest.sent.clear();
        follow.performClick();
        FollowRequest request = WatchRoomTriviaTest.lastSent(FollowRequest.class);
        assertEquals("9", request.getGetTextParam().get("open_id"));
        String reply = "{\"status\":200,\"data\":{}}";
        request.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, follow.getVisibility());
    }

    @Test
    public void nextProgrammeMessageShowsTheSwitchCountdown() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v62", "", ",\"programme_id\":5,\"programme_name\":\"Morning News\"");
        RecyclerView list = chat.getView().findViewById(R.id.rlistview);
        int before = list.getAdapter().getItemCount();

        // The channel's next programme starts in 90 s: a layer message of its ServiceName type in the room's chatroom.
        NormalLayerMsgContent layer = new NormalLayerMsgContent("calvatra:leaveofficial",
                "{\"left_time\":90,\"next_broadcast\":{\"live_id\":\"v63\",\"cover\":\"\"}}");
        IMManager.getClient().sendMessage(Conversation.ConversationType.CHATROOM, "v62", layer, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_content);
        assertEquals(chat.getString(R.string.toast_official_switch_live), toast.getText().toString());
        // the left-time notice and the ask-to-follow card join the chat list
        assertEquals(before + 2, list.getAdapter().getItemCount());

        // When the time is up the player moves to the next programme's live, still on the channel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        VideoDataInfo playing = ((LiveVideoPlayerActivity) chat.getActivity()).getPlayerFragment().getVideoInfo();
        assertEquals("v63", playing.getVid());
        assertEquals(5, playing.getProgrammeId());
    }
}
