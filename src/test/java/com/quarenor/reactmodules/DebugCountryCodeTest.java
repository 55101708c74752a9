package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.app.GlobalEnv;
import com.app.live.personal.activity.MyAttributationActivity;
import com.app.live.setting.SettingActNew;
import com.app.notification.MainNotificationSettingAct;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.global.CountryCodes;
import app.prefs.AppPreferences;
import app.push.fcm.FcmManager;

/**
 * Notification settings' debug country (seven quick taps): the code typed there is the local country
 * code that both country helpers read, app.global.CountryCodes and com.app.GlobalEnv (request params).
 */
@RunWith(RobolectricTestRunner.class)
public class DebugCountryCodeTest {

    @After
    public void clearCountry() {
        AppPreferences.initInstance(RuntimeEnvironment.getApplication()).setCountryCodeLocal("");
    }

    @Test
    public void debugCountryFromNotificationSettingsReachesBothCountryHelpers() {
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

        // A device with its push token (no Firebase here): the country change reports it again
        // on HandlerPool's thread, which a Firebase lookup would end for the later tests.
        FcmManager.getInstance().forceReportToken("fcm-1");
        View debug = notifications.findViewById(R.id.debug_fun);
        for (int i = 0; i < 7; i++) {
            debug.performClick();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_et)).setText(" jp ");
        dialog.findViewById(R.id.ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("JP", CountryCodes.getCountryCode());
        assertEquals("JP", GlobalEnv.getISOCode());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
