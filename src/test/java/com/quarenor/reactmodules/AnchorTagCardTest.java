package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.livesdk.LinkliveSDK;
import com.app.user.AnchorAct;
import com.app.view.FlowTagLayout;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.context.AppState;
import app.prefs.AppPreferences;
import app.user.session.LiveApi;
import app.user.session.UserSession;

/**
 * Tags card: the host's anchor-page entry (VideoMomentTest's route) -> AnchorAct; the profile answer turns the
 * show-off switch on and carries the anchor's tags ("impression"), so the profile tab (PersonalFra) lists the
 * type-1072 TagCard, which shows one label per tag.
 */
@RunWith(RobolectricTestRunner.class)
public class AnchorTagCardTest {
    private ActivityController<AnchorAct> anchorController;

    @After
    public void closeAnchorPage() {
        if (anchorController != null) anchorController.pause().stop().destroy();
        // the switch is kept under the session user's id in a preferences singleton the later tests share
        AppPreferences.initInstance(AppState.getApplication()).setUserFunctionSwitch(UserSession.getInstance().getUserId(), 0);
    }

    @Test
    public void profileAnswerWithTagsShowsTheTagsCard() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalvaTraModule module = ((MainApplication) main.getApplication()).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        LinkliveSDK.getInstance().getCalvaTraInterface().launchAnchorAct(main, "8", null, 0, true, -1);
        anchorController = Robolectric.buildActivity(AnchorAct.class, shadowOf(main.getApplication()).getNextStartedActivity());
        AnchorAct anchor = anchorController.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        LiveApi.ProfileRequest profile = null;
        for (HttpMsg msg : sent) if (msg instanceof LiveApi.ProfileRequest) profile = (LiveApi.ProfileRequest) msg;
        String reply = "{\"status\":200,\"data\":{\"isshowoff\":1,\"user_info\":{\"uid\":\"8\",\"nickname\":\"Cy\","
                + "\"impression\":\"[{\\\"tag_id\\\":\\\"3\\\",\\\"tag_name\\\":\\\"Singer\\\",\\\"tag_color\\\":\\\"FF8800\\\"}]\"},"
                + "\"count_info\":{\"follower_count\":120,\"following_count\":3}}}";
        profile.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = anchor.personalFragment.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        FlowTagLayout tags = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.ftl_imp) != null) tags = list.getChildAt(i).findViewById(R.id.ftl_imp);
        }
        assertEquals(1, tags.getChildCount());
        assertEquals("Singer", ((TextView) tags.getChildAt(0)).getText().toString());
    }
}
