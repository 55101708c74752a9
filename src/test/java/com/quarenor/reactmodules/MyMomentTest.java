package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.live.activity.MyMomentActivity;
import com.app.live.personal.activity.MyAttributationActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import java.util.List;

/**
 * My moments: started from the own page (OwnPageRechargeTest's route) with the starter of the SDK's moment card
 * (startForResult, request 703; that card is not on the host's own page, and the SDK's main flavour opens the screen
 * after a publish); the screen titles itself and lists its first row of moment cells.
 */
@RunWith(RobolectricTestRunner.class)
public class MyMomentTest {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
    }

    @Test
    public void momentCoverOpensTheTitledMomentList() {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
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

        MyMomentActivity.startForResult(page, 703);
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        ActivityController<MyMomentActivity> momentScreen = Robolectric.buildActivity(MyMomentActivity.class, started);
        opened.add(momentScreen);
        MyMomentActivity moments = momentScreen.setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TextView title = moments.findViewById(R.id.shine_act_custom_title_tv);
        assertEquals(app.getString(R.string.moment), title.getText().toString());
        ListView list = ((PullToRefreshListView) moments.findViewById(R.id.layout_moments)).getRefreshableView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(3, ((android.view.ViewGroup) list.getChildAt(list.getHeaderViewsCount())).getChildCount());
    }
}
