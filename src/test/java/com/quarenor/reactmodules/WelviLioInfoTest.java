package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.common.http.HttpMsg;
import com.app.user.account.AccountManager;
import com.app.user.view.RoundImageView;
import com.app.user.welvilio.WelviLioInfoActivity;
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

import app.welvilio.request.WelviLioInfoRequest;

/** Another user's fans group: the profile card's entry (PersonalInformationCard) opens WelviLioInfoActivity on the answered group. */
@RunWith(RobolectricTestRunner.class)
public class WelviLioInfoTest {
    private ActivityController<WelviLioInfoActivity> screen;

    @After
    public void unhook() {
        if (screen != null) screen.pause().stop().destroy();
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
    }

    @Test
    public void fansGroupEntryShowsTheAnsweredGroupWithItsJoinButton() {
        WelviLioInfoActivity page = openGroup("{\"status\":200,\"data\":{\"userID\":\"9\",\"groupName\":\"Ann\",\"fansCount\":12,\"joinState\":0,\"joinPrice\":100}}");
        assertEquals(page.getString(R.string.welvilio_name, "Ann"), ((TextView) page.findViewById(R.id.welvilio_name_tv)).getText().toString());
        assertEquals("12", ((TextView) page.findViewById(R.id.welvilio_menber_brief_count_tv)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.welvilio_join_btn).getVisibility());
        page.findViewById(R.id.welvilio_top_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void joinedGroupShowsTheSignedInAccountsPictureBesideTheGroup() {
        WelviLioInfoActivity page = openGroup("{\"status\":200,\"data\":{\"userID\":\"9\",\"groupName\":\"Ann\",\"fansCount\":12,\"joinState\":1,\"intimateValue\":30}}");
        assertEquals("http://img/me.png", ((RoundImageView) page.findViewById(R.id.fans_group_intimate_2)).loadRunnable.url);
    }

    private WelviLioInfoActivity openGroup(String group) {
        List<HttpMsg> sent = new CopyOnWriteArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CalvaTraModule module = ((MainApplication) main.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        AccountManager.getInst().getCurrentAccount().face = "http://img/me.png";
        WelviLioInfoActivity.Companion.start(main, "9", null);
        Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(WelviLioInfoActivity.class.getName(), intent.getComponent().getClassName());

        sent.clear();
        screen = Robolectric.buildActivity(WelviLioInfoActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        int answered = 0;
        for (HttpMsg msg : sent) {
            if (msg instanceof WelviLioInfoRequest) {
                msg.getListener().onResponse(200, new HashMap<>(), group.length(), group, 0);
                answered++;
            }
        }
        assertEquals(1, answered);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }
}
