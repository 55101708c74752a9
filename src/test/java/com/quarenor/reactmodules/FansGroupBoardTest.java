package com.quarenor.reactmodules;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.app.user.fansTag.WelviLioGuideBoard;
import com.quarenor.R;
import com.torrovex.video.chat.activity.ChatFraAudioWatchLive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A watch room's fans-group entry (LiveHostPresenter's img_welvilio) opens the host's fans-group board. */
@RunWith(RobolectricTestRunner.class)
public class FansGroupBoardTest {

    @After
    public void closeRooms() {
        WatchRoomChatTest.unhookPlayerPagers();
    }

    @Test
    public void fansGroupEntryOpensTheBoard() {
        ChatFraAudioWatchLive chat = WatchRoomChatTest.openRoom("v48", ""); // not the other tests' room
        chat.getView().findViewById(R.id.img_welvilio).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board instanceof WelviLioGuideBoard);
        assertTrue(board.isShowing());
        assertTrue(board.findViewById(R.id.ruleImage).isShown()); // its rules button, which initViews wires
        assertTrue(board.findViewById(R.id.memberLayout).hasOnClickListeners());
        board.dismiss(); // stops it hearing the fans tags
    }
}
