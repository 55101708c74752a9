package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.live.personal.activity.MyAttributationActivity;
import com.app.user.guardin.page.GuardInfoActivity;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.home.config.CardConfig;

/**
 * Guard center: the own page (the host's profile press, MyAttributationActivity) has a guard row; it opens
 * GuardInfoActivity, whose first tab asks for the user's guard rank list and lists the answered guardians.
 */
@RunWith(RobolectricTestRunner.class)
public class GuardCenterTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
    }

    @Test
    public void ownPageGuardRowOpensTheGuardCenterListingTheGuardians() {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onProfilePress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<MyAttributationActivity> pageScreen = Robolectric.buildActivity(MyAttributationActivity.class,
                shadowOf(app).getNextStartedActivity());
        opened.add(pageScreen);
        MyAttributationActivity page = pageScreen.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = page.findViewById(R.id.all_item_listv);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); // every row, the guard row too
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((CardConfig) row.getTag()).getTextSize() == R.string.guard_bar_title) row.performClick();
        }
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(GuardInfoActivity.class.getName(), intent.getComponent().getClassName());

        sent.clear();
        ActivityController<GuardInfoActivity> guardScreen = Robolectric.buildActivity(GuardInfoActivity.class, intent);
        opened.add(guardScreen);
        GuardInfoActivity guard = guardScreen.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String guards = "{\"status\":200,\"data\":{\"totalFans\":1,\"fansInfo\":[{\"userID\":\"9\",\"name\":\"Ann\","
                + "\"leftTime\":172800,\"contribution\":300}]}}";
        int answered = 0;
        for (HttpMsg msg : sent) {
            if (msg.getBaseUrl().endsWith("/newGuard/rankList")) {
                msg.getListener().onResponse(200, new HashMap<>(), guards.length(), guards, 0);
                answered++;
            }
        }
        assertEquals(1, answered);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, guard.findViewById(R.id.tagGuardian).getVisibility());
        assertEquals(View.GONE, guard.findViewById(R.id.tagGuarded).getVisibility());
        RecyclerView list = guard.findViewById(R.id.recyclerView); // the first tab's list
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.textName)).getText().toString());
        assertEquals("300", ((TextView) row.findViewById(R.id.textCoin)).getText().toString());
        assertEquals(guard.getString(R.string.guard_time, 2), ((TextView) row.findViewById(R.id.textDate)).getText().toString());
    }
}
