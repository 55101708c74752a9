package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.app.common.http.HttpManager;
import com.app.live.personal.activity.MyAttributationActivity;
import com.app.notification.ActivityAct;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Levels: the own page's user level and anchor level open their H5 pages for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class LevelPagesTest {

    @Test
    public void ownPageLevelsOpenTheGradeAndAnchorLevelPages() {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        CalvaTraModule module = ((MainApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onProfilePress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        MyAttributationActivity page = Robolectric.buildActivity(MyAttributationActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.txt_person_tag_user_level).performClick();
        Intent grade = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityAct.class.getName(), grade.getComponent().getClassName());
        assertTrue(grade.getStringExtra(ActivityAct.URL), grade.getStringExtra(ActivityAct.URL).endsWith("/app/grade/dist/index.html#/?uid=42"));

        page.findViewById(R.id.ll_person_tag_anchor_level).performClick();
        Intent anchor = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityAct.class.getName(), anchor.getComponent().getClassName());
        assertTrue(anchor.getStringExtra(ActivityAct.URL), anchor.getStringExtra(ActivityAct.URL).endsWith("/app/star/dist/index.html#/index/?uid=42"));
    }
}
