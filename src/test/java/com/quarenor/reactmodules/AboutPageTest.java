package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.live.activity.AboutWebViewActivity;
import com.app.live.personal.activity.MyAttributationActivity;
import com.app.live.setting.SettingActNew;
import com.app.user.AboutActivity;
import com.app.user.TestSwitchAct;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Own page's settings icon -> SettingActNew -> about page (version shown) -> terms page; its hidden test switch starts the test screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {

    @Test
    public void settingsOpenAboutPageWhoseTermsRowAndHiddenTestSwitchOpenTheirPages() {
        Application app = Robolectric.buildActivity(MainActivity.class).setup().get().getApplication();
        ReactContext context = ((MainApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        CalvaTraModule module = context.getNativeModule(CalvaTraModule.class);
        module.setCalvaTraCredentials("token-1", "42", "7", new HostModulesTest.ResultPromise());
        module.setConsentPermission("CALVATRA_CONSENT_GRANTED", new HostModulesTest.ResultPromise());
        module.onProfilePress(new HostModulesTest.ResultPromise());
        shadowOf(Looper.getMainLooper()).idle();
        Activity page = open(MyAttributationActivity.class, shadowOf(app).getNextStartedActivity());
        page.findViewById(R.id.setting_img).performClick();
        Activity settings = open(SettingActNew.class, shadowOf(app).getNextStartedActivity());
        settings.findViewById(R.id.item_about).performClick();
        Activity about = open(AboutActivity.class, shadowOf(settings).getNextStartedActivity());

        assertFalse(((TextView) about.findViewById(R.id.id_version)).getText().toString().isEmpty());
        about.findViewById(R.id.terms).performClick();
        Intent terms = shadowOf(app).getNextStartedActivity();
        assertEquals(AboutWebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(1, terms.getIntExtra("WEB_TYPE", 0));

        // Eleven quick taps on the about line show the hidden test switch.
        for (int i = 0; i < 11; i++) {
            about.findViewById(R.id.debug_switch).performClick();
        }
        assertEquals(View.VISIBLE, about.findViewById(R.id.test_switch).getVisibility());
        about.findViewById(R.id.test_switch).performClick();
        // Not started: the test screen reads the native crash dumper (libcdumper), which the JVM can't load.
        assertEquals(TestSwitchAct.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
