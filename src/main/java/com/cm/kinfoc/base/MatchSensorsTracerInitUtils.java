/*
 * Sets up Sensors analytics and registers user and device fields as super properties, so later
 * Sensors events carry them. init must run first: it marks the SDK initialized, configures the
 * shared SensorsDataAPI instance and then registers device info for the current account. onLogin
 * ties the Sensors identity to the account uid and re-registers the account-level properties.
 */
package com.cm.kinfoc.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.app.infoc.ChannelUtils;
import com.app.infoc.Commons;
import com.cm.common.device.AppEnvUtils;
import com.cm.common.runtime.ApplicationDelegate;
import com.cmcm.LocaleUtil;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.config.ConfigManager;
import com.cmcm.util.configManager.LVConfigManager;

import java.util.TimeZone;

/**
 * Utils for sensors data report initialization.
 * <p>
 * Static Method 'init()' responsible for basic params init & configuration.
 */
public class MatchSensorsTracerInitUtils {

    public static void init(Context context) {

        // A null context skips all setup, the sdkInitialized flag included.
        if (context == null) return;

        InfocUtil.sdkInitialized = true;

        SensorsTracerImpl.init(context);

        // With no current account nothing is registered, although Sensors setup has already run by
        // this point.
        reportDeviceInfo(AccountManager.getInstance().getCurrentAccount());
    }

    public static void onLogin(AccountInfo info) {

        if (info == null) return;

        // Uses the shared Sensors instance, so init must have configured it first.
        SensorsTracerImpl.login(info.uid);

        reportSuperProperties(info);
    }

    /**
     * Super Property Registration ensures that each reported Event will has the properties.
     */
    public static void reportSuperProperties(AccountInfo info) {

        if (info == null) return;

        // The event name plays no part when registering, only the properties do; islogin is always
        // 12 here.
        new SensorsTracerImpl("super")
                .putLong("ulevel", info.mUserLevel)
                .putInt("blevel", info.anchor_level)
                .putInt("bverify", info.is_verified)
                .putInt("islogin", 12)
                .registerSuperProperties2();
    }

    /**
     * Report Device Info As Super Property.
     */
    public static void reportDeviceInfo(AccountInfo info) {

        if (info == null) return;

        Resources resources = ApplicationDelegate.getApplication().getResources();
        Configuration conf = resources.getConfiguration(); //获取设置对象
        DisplayMetrics dm = resources.getDisplayMetrics();

        int mcc = conf.mcc;
        int mnc = conf.mnc;
        // Raw offset in whole hours, truncated by integer division, so 19800000 ms (+5:30) gives
        // 5; getRawOffset leaves out daylight saving.
        long zone = TimeZone.getDefault().getRawOffset() / (3600 * 1000);
        // Defaults to -1 when no install time is stored, which the multiplication below turns into
        // -1000.
        int day = ConfigManager.getIns().getInt("app_install_time", -1);
        int pkg = LVConfigManager.projectInfo.pkg;

        // Repeats the account fields from reportSuperProperties and adds device fields. The
        // display is width x height, such as "1080x1920", the serial has every "&" removed, and
        // several keys are registered as empty strings.
        new SensorsTracerImpl("super")

                .putLong("ulevel", info.mUserLevel)
                .putInt("blevel", info.anchor_level)
                .putInt("bverify", info.is_verified)
                .putInt("islogin", 12)

                .putString("xaid", CommonsSDK.getAndroidId(ApplicationDelegate.getApplication()))
                .putInt("platform", 1)
                .putString("vercode", Commons.getVersionCode(ApplicationDelegate.getApplication()) + "")
                .putString("language", LocaleUtil.getDefault().getLanguage())
                .putLong("tmzone", zone)

                .putString("channel", ChannelUtils.getId() + "")
                .putString("display", dm.widthPixels + "x" + dm.heightPixels)
                .putString("serial", AppEnvUtils.getSerial().replaceAll("&", ""))
                .putString("apilevel", Build.VERSION.SDK_INT + "")

                .putInt("mcc", mcc)
                .putInt("mnc", mnc)
                .putLong("installday", day * 1000L) // unit : ms

                .putString("afid", "")

                .putInt("pkg", pkg)

                .putString("oneshotid", "")
                .putString("bit_width", "")
                .putString("arch_family", "")
                .putString("xaid_suffix", "")

                .registerSuperProperties2();
    }
}
