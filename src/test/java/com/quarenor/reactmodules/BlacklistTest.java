package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.letter.view.activity.BlacklistActivity;
import com.app.letter.view.fragment.BlacklistFragment;
import com.app.live.personal.activity.MyAttributationActivity;
import com.app.live.setting.SettingActNew;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.group.request.BlacklistRequest;
import app.group.request.RemoveBlacklistRequest;
import app.group.request.SearchBlockUserRequest;

/** Blacklist: own page's settings icon -> SettingActNew's blacklist row -> BlacklistActivity; unblocking a listed user asks the server. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {

    @Test
    public void settingsBlacklistListsTheBlockedUsersAndUnblocksOne() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        BlacklistActivity blacklist = openBlacklist(sent);

        BlacklistRequest request = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof BlacklistRequest) request = (BlacklistRequest) msg;
        }
        assertEquals("42", request.hostId);
        String reply = "{\"status\":200,\"data\":[{\"uid\":\"9\",\"nickname\":\"Bo\",\"level\":3}]}";
        request.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
        BlacklistFragment blocked = blacklist.fragments.get(0);
        assertEquals(1, blocked.mainAdapter.getCount());

        View row = blocked.mainAdapter.getView(0, null, blocked.mainListView);
        row.findViewById(R.id.block_deleteBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.deleteBtn).performClick();
        RemoveBlacklistRequest unblock = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof RemoveBlacklistRequest) unblock = (RemoveBlacklistRequest) msg;
        }
        assertEquals("9", unblock.blackUid);
    }

    /** A failed search for a new word ends the loading state and shows the earlier results again. */
    @Test
    public void aFailedSearchForANewWordEndsTheLoading() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        BlacklistFragment blocked = openBlacklist(sent).fragments.get(0);
        blocked.searchInput.setText("bo");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the search waits 200 ms for typing to stop
        answerSearch(sent, "{\"status\":200,\"data\":[{\"uid\":\"9\",\"nickname\":\"Bo\"}]}");
        blocked.searchInput.setText("bob");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, blocked.loadingView.getVisibility());
        answerSearch(sent, "{\"status\":500}");
        assertEquals(View.GONE, blocked.loadingView.getVisibility());
        assertEquals(View.VISIBLE, blocked.searchList.getVisibility());
    }

    private static void answerSearch(List<HttpMsg> sent, String reply) {
        HttpMsg search = null;
        for (HttpMsg msg : sent) {
            if (msg instanceof SearchBlockUserRequest) search = msg;
        }
        search.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BlacklistActivity openBlacklist(List<HttpMsg> sent) {
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onProfilePress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        Activity page = open(MyAttributationActivity.class, shadowOf(app).getNextStartedActivity());
        page.findViewById(R.id.setting_img).performClick();
        Activity settings = open(SettingActNew.class, shadowOf(app).getNextStartedActivity());
        settings.findViewById(R.id.item_black_list).performClick();
        return open(BlacklistActivity.class, shadowOf(settings).getNextStartedActivity());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
