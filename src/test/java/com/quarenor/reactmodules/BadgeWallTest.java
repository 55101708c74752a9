package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.user.badge.activity.BadgeWallActivity;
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

import app.badge.request.BadgeManager;

/**
 * The own page's badge row (ClassifyHelper) opens the badge wall, which lays out the answered badges three a line;
 * a tap on a badge opens its detail dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeWallTest {
    private ActivityController<BadgeWallActivity> screen;

    @After
    public void unhook() {
        if (screen != null) screen.pause().stop().destroy();
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
    }

    @Test
    public void badgeWallShowsTheAnsweredBadges() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalvaTraModule module = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        BadgeWallActivity.start(main, "42");
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(BadgeWallActivity.class.getName(), intent.getComponent().getClassName());

        sent.clear();
        screen = Robolectric.buildActivity(BadgeWallActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        String badges = "{\"status\":200,\"data\":{\"nickname\":\"Ann\",\"badgecount\":2,\"honorlist\":["
                + "{\"badgeid\":\"1\",\"badgename\":\"Star\",\"has_get\":1},{\"badgeid\":\"2\",\"badgename\":\"Moon\"}]}}";
        int answered = 0;
        for (HttpMsg msg : sent) {
            if (msg instanceof BadgeManager.BadgeListRequest) {
                msg.getListener().onResponse(200, new HashMap<>(), badges.length(), badges, 0);
                answered++;
            }
        }
        assertEquals(1, answered);
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayout honors = screen.get().findViewById(R.id.honor_badge_wall_container);
        ViewGroup line = (ViewGroup) honors.getChildAt(0);
        assertEquals(2, line.getChildCount());
        assertEquals("Moon", ((TextView) line.getChildAt(1).findViewById(R.id.badge_name)).getText().toString());

        line.getChildAt(0).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Star", ((TextView) detail.findViewById(R.id.badge_name_tv)).getText().toString());
    }
}
