package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.user.account.AccountInfo;
import com.app.user.dialog.WatchAlertDialog;
import com.app.user.fra.LiveRecordFragment;
import com.app.user.personal.activity.LiveRecordActivity;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.context.AppState;
import app.user.session.LiveApi;

/**
 * A user's replays: the SDK's openAct (a letter's replay card, LetterChatAdapter) opens LiveRecordActivity on that
 * user's replays; a tap on a replay row on mobile data asks first (WatchAlertDialog).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRecordTest {
    private ActivityController<LiveRecordActivity> screen;

    @After
    public void unhook() {
        if (screen != null) screen.pause().stop().destroy();
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
    }

    private final List<HttpMsg> sent = new CopyOnWriteArrayList<>();

    /** Logs in, opens user 9's replays from openAct and returns the start screen. */
    private MainActivity openReplays() {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalvaTraModule module = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        AccountInfo sender = new AccountInfo();
        sender.uid = "9";
        sender.nickname = "Ann";
        AppState.getInstance().openAct(main, sender);
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(LiveRecordActivity.class.getName(), intent.getComponent().getClassName());

        sent.clear();
        screen = Robolectric.buildActivity(LiveRecordActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void openActShowsTheTitledReplayListOfTheGivenUser() {
        MainActivity main = openReplays();
        assertEquals(main.getString(R.string.replay), ((TextView) screen.get().findViewById(R.id.shine_act_custom_title_tv)).getText().toString());
        boolean asked = false; // its list fragment asks for the user's replays
        for (HttpMsg msg : sent) {
            asked |= msg instanceof LiveApi.ReplayVideosRequest && "9".equals(((LiveApi.ReplayVideosRequest) msg).getGetTextParam().get("userid"));
        }
        assertTrue(asked);
    }

    @Test
    public void tapOnAReplayRowOnMobileDataOpensTheWatchAlert() {
        openReplays();
        LiveApi.ReplayVideosRequest request = null;
        for (HttpMsg msg : sent) if (msg instanceof LiveApi.ReplayVideosRequest) request = (LiveApi.ReplayVideosRequest) msg;
        String reply = "{\"status\":200,\"data\":{\"time\":1700000000,\"video_info\":[{\"vid\":\"v51\",\"userid\":\"9\","
                + "\"title\":\"old live\",\"status\":1,\"videosource\":\"http://v.example/v51.mp4\"}]}}";
        request.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = screen.get().findViewById(R.id.list_live_record);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick(); // Robolectric's network is mobile data
        shadowOf(Looper.getMainLooper()).idle();

        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof WatchAlertDialog);
        assertTrue(alert.isShowing());
        assertTrue(alert.findViewById(R.id.txt_ok).isShown());
        alert.findViewById(R.id.txt_cancel).performClick(); // cancel only closes the alert
        assertFalse(alert.isShowing());
    }

    @Test
    public void rotationKeepsOneReplayList() {
        openReplays();
        screen.recreate(); // e.g. a rotation: the restored list stays the only one
        shadowOf(Looper.getMainLooper()).idle();
        int lists = 0;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveRecordFragment) lists++;
        }
        assertEquals(1, lists);
    }
}
