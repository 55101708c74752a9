/*
 * Registers user and device attributes as Sensors super properties through SensorsTracker. init
 * sets the reporting flag, sets up the SDK, and then registers device data for the current
 * account. onLogin binds the account uid through loginUser before registering the account fields.
 * Each entry point returns early on a null account or context.
 */
package analytics.event;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import com.app.CalvaTraCommonFlavor;
import com.app.live.utils.CommonsSDK;
import com.app.user.account.AccountInfo;

import app.global.LocaleHelper;
import app.context.AppState;
import app.device.AppEnvUtils;
import app.stats2.AppChannel;
import app.stats2.VersionInfo;
import app.config.pref.ConfigPrefs;
import app.user.session.UserSession;

import java.util.TimeZone;

public class SuperPropertyReporter {

    public static void onLogin(AccountInfo account) {
        if (null == account) {
            return;
        }
        {
            SensorsTracker.loginUser(account.uid);
        }
        reportSuperProperties(account);
    }


    public static void reportSuperProperties(AccountInfo account) {
        if (null == account) {
            return;
        }
        SensorsTracker sensorsTracker = new SensorsTracker("super");
        sensorsTracker.putLong("ulevel", account.level);
        sensorsTracker.putInt("blevel", account.anchorLevel);
        sensorsTracker.putInt("bverify", account.isVerified);
        // islogin is always 12 here, whatever the account.
        sensorsTracker.putInt("islogin", 12);

        sensorsTracker.registerSuperProperties2();
    }

    public static void reportDeviceInfo(AccountInfo account) {
        if (null == account) {
            return;
        }
        Configuration config = AppState.getApplication().getResources().getConfiguration();
        DisplayMetrics dm = AppState.getApplication().getResources().getDisplayMetrics();
        int cellMcc = config.mcc;
        int cellMnc = config.mnc;
        // Divides the raw offset in milliseconds by 3,600,000 with integer division, truncating
        // toward zero; UTC+5:30 (19,800,000 ms) gives 5. getRawOffset leaves out daylight saving.
        long offset = TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60);
        int installTime = ConfigPrefs.getInstance().getInt("app_install_time",
                -1);
        int vercode = CalvaTraCommonFlavor.getVersionCode();
        SensorsTracker sensorsTracker = new SensorsTracker("super");
        sensorsTracker.putLong("ulevel", account.level);
        sensorsTracker.putInt("blevel", account.anchorLevel);
        sensorsTracker.putInt("bverify", account.isVerified);
        sensorsTracker.putInt("islogin", 12);
        sensorsTracker.putString("xaid", CommonsSDK.getAndroidId(AppState.getApplication()));
        sensorsTracker.putInt("platform", 1);
        // vercode is the VersionInfo code as a string, while pkg later carries the
        // CalvaTraCommonFlavor code as an int.
        sensorsTracker.putString("vercode", "" + VersionInfo.getVersionCode(AppState.getApplication()));
        sensorsTracker.putString("language", LocaleHelper.getLocale().getLanguage());
        sensorsTracker.putLong("tmzone", offset);
        sensorsTracker.putString("channel", AppChannel.getChannel());
        // Width and height in pixels, for example 1080x2340.
        sensorsTracker.putString("display", "" + dm.widthPixels + "x" + dm.heightPixels);
        sensorsTracker.putString("serial", AppEnvUtils.getSerialNumber().replaceAll("&", ""));
        sensorsTracker.putString("apilevel", "" + Build.VERSION.SDK_INT);
        sensorsTracker.putInt("mcc", cellMcc);
        sensorsTracker.putInt("mnc", cellMnc);
        // The long literal widens the product, so it cannot overflow an int. The stored default of
        // -1 becomes -1000.
        sensorsTracker.putLong("installday", installTime * 1000l);
        sensorsTracker.putString("afid", "");
        sensorsTracker.putInt("pkg", vercode);
        sensorsTracker.putString("oneshotid", "");
        sensorsTracker.putString("bit_width", "");
        sensorsTracker.putString("arch_family", "");
        sensorsTracker.putString("xaid_suffix", "");
        sensorsTracker.registerSuperProperties2();
    }

    /**
     * The flag is set before SDK setup, so it is true even when there is no current account. Setup
     * comes before registration so the shared instance exists when reportDeviceInfo uses it.
     */
    public static void init(Context context) {
        if (null == context) {
            return;
        }
        EventReporter.initialized = true;

        SensorsTracker.initSdk(context);
        reportDeviceInfo(UserSession.getInstance().getCurrentAccount());
    }
}
