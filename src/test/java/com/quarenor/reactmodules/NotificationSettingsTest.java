package com.quarenor.reactmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.common.http.HttpManager;
import com.app.live.boost.view.BoostSwitchActivity;
import com.app.notification.LivingNotificationSettingAct;
import com.app.notification.MainNotificationSettingAct;
import com.app.notification.NotificationFollowFra;
import com.app.notification.NotificationManagerAct;
import com.app.notification.PlatformNotificationSettingAct;
import com.app.notification.RichNoticeSettingAct;
import com.app.live.personal.activity.MyAttributationActivity;
import com.app.live.setting.SettingActNew;
import com.facebook.react.bridge.ReactContext;
import com.quarenor.MainActivity;
import com.quarenor.MainApplication;
import com.quarenor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.dialog.AlertDialogBase;
import app.live.push.ConverseMessageApi;
import app.mmkv.MmkvStore;
import app.user.session.LiveApi;
import com.app.common.http.HttpMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import app.prefs.AppPreferences;

/** Own page's settings icon -> SettingActNew -> notification settings -> boost switches (stored per user), rich notice tip. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

    @After
    public void unhook() {
        HttpManager.getInstance().addFilter(null); // the dispatcher's one filter outlives the test
        if (living != null) living.followFragment.adapter.unregisterEvents(); // the screen outlives the test, its list on the bus
    }

    @Test
    public void settingsOpenNotificationSettingsWhoseBoostSwitchIsStoredForTheUser() {
        Activity notifications = openNotificationSettings();
        notifications.findViewById(R.id.item_boost).performClick();
        Activity boost = open(BoostSwitchActivity.class, shadowOf(notifications).getNextStartedActivity());

        AppPreferences prefs = AppPreferences.initInstance(notifications.getApplication());
        assertFalse(prefs.isLetterBoostInviteDialogOpen("42"));
        boost.findViewById(R.id.boost_switch_iv).performClick();
        assertTrue(prefs.isLetterBoostInviteDialogOpen("42"));
        assertFalse(prefs.isLetterBoostInviteDialogFloatingOpen("42"));
    }

    /** The rich notice screen's tip icon shows the tip; the tip sizes its message from a layout listener, whose layout passes end. */
    @Test
    public void richNoticeTipIconShowsTheTipAndItsLayoutSettles() {
        HttpManager.getInstance().addFilter(msg -> true); // no REST server here
        Activity notifications = openNotificationSettings();
        notifications.findViewById(R.id.item_setting_rich).performClick();
        Activity rich = open(RichNoticeSettingAct.class, shadowOf(notifications).getNextStartedActivity());
        rich.findViewById(R.id.notice_tip_icon).performClick();
        AlertDialogBase tip = (AlertDialogBase) ShadowDialog.getLatestDialog();
        assertEquals(rich.getString(R.string.rich_notice_tip), ((TextView) tip.findViewById(R.id.message)).getText().toString());
        ShadowLooper main = shadowOf(Looper.getMainLooper()); // its layout passes end
        for (int task = 0; task < 100 && !main.isIdle(); task++) main.runOneTask();
        assertTrue(main.isIdle());
        tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        main.idle();
        assertFalse(tip.isShowing());
    }

    /** Live notifications list the followed users; a user's switch turns their pushes off (stored for the user); muting the last one turns live pushes off on the server. */
    @Test
    public void livingNotificationsListFollowedUsersWhoseSwitchTurnsTheirPushOff() {
        List<HttpMsg> sent = new ArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Activity notifications = openNotificationSettings();
        notifications.findViewById(R.id.item_setting_living).performClick();
        living = open(LivingNotificationSettingAct.class, shadowOf(notifications).getNextStartedActivity());
        LiveApi.FollowListRequest request = null;
        for (HttpMsg msg : sent) if (msg instanceof LiveApi.FollowListRequest) request = (LiveApi.FollowListRequest) msg;
        String reply = "{\"status\":200,\"data\":[{\"uid\":\"9\",\"nickname\":\"Bo\",\"ship\":1},{\"uid\":\"11\",\"nickname\":\"Di\",\"ship\":1}]}";
        request.getListener().onResponse(200, new HashMap<>(), reply.length(), reply, 0);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationFollowFra.NotificationAdapter users = living.followFragment.adapter;
        assertEquals(2, users.getCount());
        View row = users.getView(0, null, living.followFragment.listView);
        assertEquals("Bo", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        ImageView pushSwitch = row.findViewById(R.id.notifi_switch);
        assertEquals(R.drawable.check_on, shadowOf(pushSwitch.getDrawable()).getCreatedFromResId());
        pushSwitch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.check_off, shadowOf(pushSwitch.getDrawable()).getCreatedFromResId());
        assertTrue(MmkvStore.open(living, "notifi_mamager_sp_name42").getString("notifi_blacklist", "").contains("9,"));
        boolean pushSetting = false;
        for (HttpMsg msg : sent) pushSetting |= msg instanceof ConverseMessageApi.SetMessageOffRequest;
        assertFalse(pushSetting); // Di still has pushes
        users.getView(1, null, living.followFragment.listView).findViewById(R.id.notifi_switch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (HttpMsg msg : sent) pushSetting |= msg instanceof ConverseMessageApi.SetMessageOffRequest;
        assertTrue(pushSetting);
    }

    private LivingNotificationSettingAct living;

    /** The letter row opens the followed users' notification list (it asks the server for them); the platform row opens its titled screen. */
    @Test
    public void letterAndPlatformRowsOpenTheirSettingsScreens() {
        List<HttpMsg> sent = new ArrayList<>();
        HttpManager.getInstance().addFilter(msg -> sent.add(msg)); // no REST server here
        Activity notifications = openNotificationSettings();
        notifications.findViewById(R.id.item_setting_letter).performClick();
        NotificationManagerAct letters = open(NotificationManagerAct.class, shadowOf(notifications).getNextStartedActivity());
        NotificationFollowFra list = (NotificationFollowFra) letters.getSupportFragmentManager().findFragmentByTag("NotificationManagerAct");
        assertTrue(sent.get(sent.size() - 1) instanceof LiveApi.FollowListRequest);
        list.adapter.unregisterEvents(); // the screen outlives the test
        notifications.findViewById(R.id.item_setting_platform).performClick();
        Activity platform = open(PlatformNotificationSettingAct.class, shadowOf(notifications).getNextStartedActivity());
        assertEquals(platform.getString(R.string.notification_setting_title_platform),
                ((TextView) platform.findViewById(R.id.shine_act_custom_title_tv)).getText().toString());
    }

    private static Activity openNotificationSettings() {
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
        return open(MainNotificationSettingAct.class, shadowOf(settings).getNextStartedActivity());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
