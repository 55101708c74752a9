package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.app.live.boost.view.BoostSwitchActivity;
import com.app.notification.MainNotificationSettingAct;
import com.app.live.personal.activity.MyAttributationActivity;
import com.app.live.setting.SettingActNew;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.prefs.AppPreferences;

/** Own page's settings icon -> SettingActNew -> notification settings -> boost switches (stored per user). */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

    @Test
    public void settingsOpenNotificationSettingsWhoseBoostSwitchIsStoredForTheUser() {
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
        settings.findViewById(R.id.item_notications).performClick();
        Activity notifications = open(MainNotificationSettingAct.class, shadowOf(settings).getNextStartedActivity());
        notifications.findViewById(R.id.item_boost).performClick();
        Activity boost = open(BoostSwitchActivity.class, shadowOf(notifications).getNextStartedActivity());

        AppPreferences prefs = AppPreferences.initInstance(app);
        assertFalse(prefs.isLetterBoostInviteDialogOpen("42"));
        boost.findViewById(R.id.boost_switch_iv).performClick();
        assertTrue(prefs.isLetterBoostInviteDialogOpen("42"));
        assertFalse(prefs.isLetterBoostInviteDialogFloatingOpen("42"));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
