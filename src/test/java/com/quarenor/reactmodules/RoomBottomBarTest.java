package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarenor.R;
import com.quarenor.ShareActivity;
import com.torrovex.video.chat.activity.ChatFraAudioWatchLive;
import com.torrovex.video.chat.gamecenter.GameCenterDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The watch room's bottom bar: its fold button opens the panel of the entries folded away (the game center), its share button (cells share, tools, gift) the host's share screen. */
@RunWith(RobolectricTestRunner.class)
public class RoomBottomBarTest {

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    @Test
    public void foldButtonOpensThePanelWithTheFoldedEntries() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("");
        chat.entryManager.findItem(203).getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        GameCenterDialog panel = (GameCenterDialog) chat.getActivity().getSupportFragmentManager().findFragmentByTag("gamecenter");
        assertTrue(panel.getDialog().isShowing());
        // No game list was answered: the pager is hidden, the grid holds the whisper entry (the one folded away).
        assertEquals(View.GONE, panel.rootView.findViewById(R.id.game_center_view_pager).getVisibility());
        RecyclerView grid = panel.rootView.findViewById(R.id.button_fold_recy);
        assertEquals(1, grid.getAdapter().getItemCount());
        View whisper = chat.entryManager.findItem(204).getView();
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        assertEquals(R.id.entry_root, ((View) whisper.getParent()).getId());
    }

    @Test
    public void shareButtonOpensTheHostsShareScreenForTheRoom() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v43", ",\"shareurl\":\"http://s.example/v43\"");
        // The bar's right-hand cells show what they do.
        assertEquals("Share", ((TextView) chat.entryManager.findItem(207).getView()).getText().toString());
        assertEquals("Tools", ((TextView) chat.entryManager.findItem(200).getView()).getText().toString());
        assertEquals("Gift", ((TextView) chat.entryManager.findItem(202).getView()).getText().toString());
        assertEquals("Games", ((TextView) chat.entryManager.findItem(201).getView()).getText().toString());
        chat.entryManager.findItem(207).getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent share = shadowOf(chat.getActivity()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("v43", share.getStringExtra("videoId"));
        assertEquals("hi", share.getStringExtra("title"));
        assertEquals("http://s.example/v43", share.getStringExtra("url"));
    }
}
