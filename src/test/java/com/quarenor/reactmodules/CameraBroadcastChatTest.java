package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.letter.view.dialog.BlockListDialog;
import com.app.letter.view.fragment.BannedListFragment;
import com.app.live.activity.LiveQueryMessage;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoStartPushMessage;
import com.app.live.activity.fragment.UpLivePrepareFragment;
import com.app.live.livemusic.LiveMusicListFragment;
import com.app.livesdk.LinkliveSDK;
import com.live.imutil.IMManager;
import com.quarenor.R;
import com.torrovex.video.chat.activity.ChatFraUplive;
import com.torrovex.video.chat.livedetails.NewUpLiveDetailsDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.group.request.GagListRequest;
import app.live.gifter.GifterDetailsRequest;
import app.live.request.CreateVideoRequest;
import app.manager.request.SetGagRequest;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/** Camera broadcast: LinkliveSDK.startBroadcast -> prepare screen (camera mode) -> start -> ChatFraUplive, the anchor's chat layer. */
@RunWith(RobolectricTestRunner.class)
public class CameraBroadcastChatTest {
    private ActivityController<UpLiveActivity> upLiveController;
    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();

    @After
    public void closeBroadcast() {
        if (upLiveController != null) {
            upLiveController.pause().stop().destroy();
        }
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
    }

    @Test
    public void cameraBroadcastShowsAViewersChatLine() {
        ChatFraUplive chat = openCameraBroadcast();
        assertEquals(View.VISIBLE, chat.getView().getVisibility());
        // A viewer's text reaches the live's chatroom (the room id is the vid).
        TextMessage text = TextMessage.obtain("hello anchor");
        text.setUserInfo(new UserInfo("7", "Bo", null));
        IMManager.getClient().sendMessage(Conversation.ConversationType.CHATROOM, "v66", text, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = chat.getView().findViewById(R.id.rlistview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        TextView row = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.message_content);
        assertTrue(row.getText().toString(), row.getText().toString().contains("hello anchor"));
    }

    /** The anchor's bar holds the anchor's entries (no audio host's set); its back-music entry opens the live music panel. */
    @Test
    public void backMusicEntryOfTheAnchorsBarOpensTheLiveMusicPanel() {
        ChatFraUplive chat = openCameraBroadcast();
        shadowOf(chat.getActivity().getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View backMusic = chat.entryManager.findItem(32).getView();
        assertEquals(chat.getView().findViewById(R.id.layout_left), backMusic.getParent());
        backMusic.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.getChildFragmentManager().findFragmentById(R.id.livemusic_fra_layout) instanceof LiveMusicListFragment);
        assertEquals(View.VISIBLE, chat.getView().findViewById(R.id.livemusic_fra_layout).getVisibility());
    }

    /** The anchor's fold entry opens the tools panel; its switch-camera entry switches the broadcast's camera. */
    @Test
    public void foldEntryOpensTheToolsPanelWhoseSwitchCameraEntrySwitchesTheCamera() throws Exception {
        ChatFraUplive chat = openCameraBroadcast();
        UpLiveActivity upLive = upLiveController.get();
        chat.entryManager.findItem(1).getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow tools = chat.entryPresenter.popupWindow;
        assertTrue(tools.isShowing());
        RecyclerView grid = tools.getContentView().findViewById(R.id.button_list);
        assertTrue(grid.getAdapter().getItemCount() > 0);

        assertEquals("Camera", ((TextView) chat.entryManager.findItem(4).getView()).getText().toString()); // the cells show their words
        int camera = upLive.cameraType;
        Thread.sleep(600); // past the bar's fast-click guard (half a second of wall time)
        chat.entryManager.findItem(4).getView().performClick();
        assertEquals(camera == 1 ? 0 : 1, upLive.cameraType);
        tools.dismiss(); // the popup's window would outlive the test
    }

    /** The tools panel's banned entry opens the anchor's list: its mute page asks the anchor's muted users, shows one; release lifts the mute. */
    @Test
    public void bannedEntryListsTheAnchorsMutedUserWhoseReleaseLiftsTheMute() throws Exception {
        ChatFraUplive chat = openCameraBroadcast();
        chat.entryManager.findItem(1).getView().performClick(); // the tools panel holds the entry
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600); // past the bar's fast-click guard (half a second of wall time)
        chat.entryManager.findItem(18).getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BlockListDialog dialog = (BlockListDialog) chat.getChildFragmentManager().findFragmentByTag("banned");
        assertTrue(dialog.getDialog().isShowing());
        GagListRequest asked = (GagListRequest) sent.stream().filter(m -> m instanceof GagListRequest).findFirst().get();
        assertEquals("42", asked.hostId);
        answer(GagListRequest.class, "{\"status\":200,\"data\":[{\"uid\":\"9\",\"nickname\":\"Mia\",\"gagtime\":\"10:00\"}]}");

        RecyclerView list = ((BannedListFragment) dialog.fragments.get(0)).recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        assertEquals("Mia", ((TextView) list.getChildAt(0).findViewById(R.id.txt_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.txt_release).performClick();
        answer(SetGagRequest.class, "{\"status\":200}");
        assertEquals(0, list.getAdapter().getItemCount());
        dialog.dismiss();
        chat.entryPresenter.popupWindow.dismiss(); // the popup's window would outlive the test
    }

    /** The bar's live-details entry opens the live's details: it asks the server for the live's stats and shows the answered ones. */
    @Test
    public void liveDetailsEntryShowsTheLivesAnsweredStats() {
        ChatFraUplive chat = openCameraBroadcast();
        answer(VideoStartPushMessage.class, "{\"status\":200}"); // the start push accepted, the live's info answered
        answer(LiveQueryMessage.class, "{\"status\":200,\"data\":{\"video_info\":{\"vid\":\"v66\",\"vtype\":1},\"user_info\":{}}}");
        chat.entryManager.findItem(22).getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        NewUpLiveDetailsDialog details = (NewUpLiveDetailsDialog) ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        GifterDetailsRequest asked = (GifterDetailsRequest) sent.stream().filter(m -> m instanceof GifterDetailsRequest).findFirst().get();
        assertEquals("v66", asked.videoId);
        answer(GifterDetailsRequest.class, "{\"status\":200,\"data\":{\"gifter_list\":[],\"live_diamonds\":120,\"live_fans\":7}}");
        assertEquals("120", details.diamondText.getText().toString());
        assertEquals("7", details.funsText.getText().toString());
        details.dismiss();
    }

    /** Opens the camera broadcast from the SDK's start entry, as a broadcaster with a profile photo of their own. */
    private ChatFraUplive openCameraBroadcast() {
        upLiveController = AudioBroadcastChatTest.openPrepareScreen(sent);
        UpLiveActivity upLive = upLiveController.get();
        UpLivePrepareFragment prepare = (UpLivePrepareFragment) upLive.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container_upload);
        // The server creates the camera live, pushed through a Zego room (sdk type 4); the prepare screen opened in camera mode.
        answer(CreateVideoRequest.class, "{\"status\":200,\"data\":{\"vid\":\"v66\",\"shareurl\":\"https://share.example/v66\","
                + "\"pushurlmore\":\"rtmp://push.example/v66\",\"chatSystem\":4,\"sdk_type\":\"4\",\"TCRoomId\":\"r66\"}}");
        assertEquals(1, upLive.getVtype());
        prepare.startLiveButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ChatFraUplive) upLive.getSupportFragmentManager().findFragmentById(R.id.chat_uplive_fragment_container);
    }

    private void answer(Class<?> type, String reply) {
        AudioBroadcastChatTest.answer(sent, type, reply);
    }
}
