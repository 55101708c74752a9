/*
 * Supplies the infoc reporting layer with device, account and environment data through
 * InfocCommonBase. init stores the Application in a static field and registers one instance plus
 * an InfocServerController. Every method that touches app needs init to have run first, or it
 * throws NullPointerException. getHeaders and getExtraParams build fresh string maps on each call
 * from AccountManager, InfocSP, ServiceConfigManager and Android system values, and both identify
 * the user by uid when logged in and by Android id otherwise. Stored times and flags go through
 * InfocSP, and the methods that call unsupported() always throw instead of returning.
 */
package com.cmcm.livesdk;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import client.kinfoc.report.InfocServerController;

import com.app.infoc.ChannelUtils;
import com.app.infoc.Commons;
import com.app.infoc.InfocJniLoad;
import com.app.infoc.InfocSP;
import com.cm.common.device.AppEnvUtils;
import com.cm.crash.Env;
import com.cm.crash.Md5Util;
import com.cm.crash.ServiceConfigManager;
import com.cm.kinfoc.base.InfocCommonBase;
import com.cm.kinfoc.base.InfocServerControllerBase;
import com.cmcm.GlobalEnv;
import com.cmcm.live.utils.CommonConflict;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.BasicUserInfo;
import com.cmcm.util.PermissionUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ralviria.recordlib.service.util.NetworkMonitor;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public class DefaultInfoCommonImpl extends InfocCommonBase {
    /**
     * Set by init and shared by every instance and static helper in this class.
     */
    public static Application app;

    /**
     * Needs app to be set by init. Reads the Settings.Secure ANDROID_ID, which also serves as the
     * user id when nobody is logged in.
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Wifi is tested first, so a device with both connections reports 1. Mobile data gives 4 when
     * NetworkMonitor rates it fast and 5 otherwise, and no connection gives 3.
     */
    public static int getNetworkType() {
        int nwType;
        if (NetworkMonitor.wifiNetwork()) {
            nwType = 1;
        } else if (NetworkMonitor.mobileNetwork()) {
            if (NetworkMonitor.isFastNetDataNetWork()) {
                nwType = 4;
            } else {
                nwType = 5;
            }
        } else {
            nwType = 3;
        }
        return nwType;
    }

    @Override
    public boolean isDataSending() {
        return true;
    }

    @Override
    public void setReportEnabled(boolean report) {

    }

    // md5 of stream content
    @Override
    public String readStreamToString(InputStream s) {
        return Md5Util.md5OfStream(s);
    }

    @Override
    public void setLastReportTime(long lastReportTime) {
        InfocSP.getInstance(app).setLastReportTime(lastReportTime);
    }

    // loads the native infoc library
    @Override
    public boolean toggleReport(boolean dou) {
        // The dou argument is ignored; the result is whatever InfocJniLoad.load reports.
        return InfocJniLoad.load();
    }

    public static void init(Application app) {
        // Once app is non-null, later calls return here, so only the first Application and
        // instance are registered. A call with null leaves app null, so a later call can still
        // register.
        if (DefaultInfoCommonImpl.app != null) return;
        DefaultInfoCommonImpl.app = app;
        InfocCommonBase.setInstance(new DefaultInfoCommonImpl());
        InfocServerControllerBase.setController(new InfocServerController());
    }

    // 0 ~ maxValue
    @Override
    public int getSampleRate(int number) {
        // The bound is exclusive: number 100 yields 0 to 99, and a number of 0 or less makes
        // nextInt throw IllegalArgumentException.
        return new Random().nextInt(number);
    }

    // minValue ~ maxValue
    @Override
    public int randomInRange(int minValue, int maxValue) {
        // minValue is inclusive and maxValue exclusive, so (5, 10) gives 5 to 9. Equal bounds, or
        // a minimum above the maximum, make nextInt throw IllegalArgumentException.
        return new Random().nextInt(maxValue - minValue) + minValue;
    }

    @Override
    public double random() {
        // unsupported() always throws, so the return below is never reached; the same holds for
        // every method that calls it.
        unsupported();
        return 0;
    }

    @Override
    public Application getApplication() {
        return app;
    }

    @Override
    public File getFilesDir() {
        return app.getFilesDir();
    }

    // version code for extra params
    public int getVersionCode() {
        ContextWrapper contextWrapper = app;
        try {
            // Falls back to 0 when the package named by Env.getPackageName is not found.
            return contextWrapper.getPackageManager().getPackageInfo(Env.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    public int getVersionCode2() {
        unsupported();
        return 0;
    }

    @Override
    public double getBatteryLevel() {
        unsupported();
        return 0;
    }

    @Override
    public int getPid() {
        unsupported();
        return 0;
    }

    @Override
    public void flushCache() {
        unsupported();
    }

    @Override
    public boolean isTestMode() {
        return true;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public long getCurrentTime() {
        // Returns the report start time stored in InfocSP, not the current clock.
        return InfocSP.getInstance(app).getReportStartTime();
    }

    @Override
    public boolean uploadFile(String url, File file, boolean finish) {
        return false;
    }

    /**
     * The key is ignored here and in getStoredLong, so all keys share InfocSP's single stored
     * time: putLongValue("a", 5) followed by getStoredLong("b") returns 5.
     */
    @Override
    public void putLongValue(String key, long value) {
        InfocSP.getInstance(getApplication()).setStoredTime(value);
    }

    @Override
    public long getStoredLong(String key) {
        return InfocSP.getInstance(getApplication()).getStoredTime();
    }

    // parameters for infoc
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();

        // The first-install flag is read before it is cleared, so "i" is "1" only on the first
        // call after the flag is set and "0" on every later call.
        boolean isb = InfocSP.getInstance(getApplication()).isFirstInstall();
        InfocSP.getInstance(app).setFirstInstall(false);
        headers.put("i", isb ? "1" : "0");

        // data carries the getNetworkType code, and uptime2 carries the wall-clock time in
        // milliseconds.
        headers.put("data", getNetworkType() + "");
        headers.put("uptime2", System.currentTimeMillis() + "");

        if (AccountManager.getInstance().isLoggedIn()) {
            headers.put("logintype2", "1");
            headers.put("userid2", AccountManager.getInstance().getUid());

            if (AccountManager.getInstance().getCurrentAccount() != null) {
                // Gender "0", "1" and "-1" map to "1", "2" and "3"; any other gender string leaves
                // the sex key out of the map.
                switch (AccountManager.getInstance().getCurrentAccount().getGender()) {
                    case "0" :
                        headers.put("sex", "1");
                        break;
                    case "1" :
                        headers.put("sex", "2");
                        break;
                    case "-1":
                        headers.put("sex", "3");
                        break;
                }
                headers.put("birthday", AccountManager.getInstance().getCurrentAccount().birthday);
                headers.put("follow", AccountManager.getInstance().getCurrentAccount().following + "");
                headers.put("following", AccountManager.getInstance().getCurrentAccount().follower + "");
            } else {
                headers.put("sex", "");
                headers.put("birthday", "");
                headers.put("follow", "0");
                headers.put("following", "0");
            }
        } else {
            headers.put("logintype2", "2");
            headers.put("userid2", getAndroidId());
            headers.put("sex", "");
            headers.put("birthday", "");
            headers.put("follow", "0");
            headers.put("following", "0");
        }

        headers.put("cpm", "");

        // Each notification setting is sent as "1" when it is on and "2" when it is off.
        String notice = "2";
        if (ServiceConfigManager.getInstance(app).isNotifiManagerOpened()) {
            notice = "1";
        }
        String pinterruption = "2";
        if (ServiceConfigManager.getInstance(app).isNotifiBlockTime()) {
            pinterruption = "1";
        }
        String stranger = "2";
        if (ServiceConfigManager.getInstance(app).isNotifiBlockUser()) {
            stranger = "1";
        }
        String system = "2";
        if (PermissionUtil.isNotificationEnabled()) {
            system = "1";
        }
        headers.put("notice", notice);
        headers.put("pinterruption", pinterruption);
        headers.put("stranger", stranger);
        headers.put("system", system);

        // result stays -1 if the Play services check throws, and like any non-SUCCESS code that
        // yields gp "0".
        int result = -1;
        try {
            result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(app);
        } catch (Exception ex) {
        }

        headers.put("gp", result == ConnectionResult.SUCCESS ? "1" : "0");

        return headers;
    }

    // parameters for infoc
    @Override
    public Map<String, String> getExtraParams() {
        Configuration cf = app.getResources().getConfiguration();
        DisplayMetrics displayMetrics = app.getResources().getDisplayMetrics();

        // Configuration reports mcc and mnc as 0 when they are undefined, and those zeros are sent
        // as they are.
        String mcc = cf.mcc + "";
        String mnc = cf.mnc + "";

        String androidId = getAndroidId();

        String brand = Build.BRAND;

        String model = Build.MODEL;

        String language = cf.locale.getLanguage();

        Map<String, String> exParams = new HashMap<>();
        exParams.put("mcc", mcc);
        exParams.put("mnc", mnc);
        exParams.put("xaid", androidId);
        exParams.put("brand", brand);
        exParams.put("model", model);
        exParams.put("cl", language);
        exParams.put("channel", ChannelUtils.getId() + "");
        // Width by height in pixels, for example "1080x1920".
        exParams.put("display", "" + displayMetrics.widthPixels + "x" + displayMetrics.heightPixels);
        exParams.put("serial", AppEnvUtils.getSerial().replaceAll("&", ""));
        exParams.put("osver", Build.VERSION.RELEASE);
        exParams.put("apilevel", Build.VERSION.SDK_INT + "");
        exParams.put("ver", Commons.getVersionName(app) + "");
        exParams.put("vercode", getVersionCode()  + "");
        // The raw offset in whole hours plus 12, with daylight saving ignored and integer division
        // truncating. UTC+8 gives 8+12=20 and UTC-5 gives 7, while UTC+5:30 gives
        // 19800000/3600000=5 and so 17.
        exParams.put("tmzone", (TimeZone.getDefault().getRawOffset() / 3600000 + 12) + "");
        exParams.put("channel2", InfocSP.getInstance(app).getChannel2());

        String country0 = null;
        BasicUserInfo account = AccountManager.getInstance().getCurrentAccount();
        if (account != null) {
            country0 = account.countryCode;
        }
        // country0 is "-1" when there is no current account or its country code is null or empty;
        // country1 comes from GlobalEnv whatever the login state.
        if (TextUtils.isEmpty(country0)) {
            exParams.put("country0", "-1");
        } else {
            exParams.put("country0", country0);
        }
        exParams.put("country1", GlobalEnv.getIsoCountryCode());

        // Uses the same login split as getHeaders, under the logintype and userid keys.
        if (AccountManager.getInstance().isLoggedIn()) {
            exParams.put("logintype", "1");
            exParams.put("userid", AccountManager.getInstance().getUid());
        } else {
            exParams.put("logintype", "2");
            exParams.put("userid", androidId);
        }

        // A matched product takes precedence over strict mode: 8 if CommonsSDK matches, otherwise
        // 1 under strict mode, otherwise 0.
        int prodId = 0;
        if (CommonsSDK.isMatchProduct()) {
            prodId = 8;
        } else if (CommonConflict.strictModeEnabled) {
            prodId = 1;
        }
        exParams.put("prodid", prodId + "");
        exParams.put("liveid", "0");

        // These keys are always present, with empty values.
        exParams.put("afid", "");
        exParams.put("oneshotid", "");
        exParams.put("bit_width", "");
        exParams.put("arch_family", "");
        exParams.put("xaid_suffix", "");

        return exParams;
    }

    @Override
    public boolean isWifiConnected() {
        unsupported();
        return false;
    }

    // md5 check for file
    @Override
    public String getFileMd5(File f) {
        return Md5Util.md5OfFile(f);
    }

    @Override
    public boolean isMainProcess() {
        return false;
    }

    /**
     * Throws a RuntimeException with the message "No Impl", so no method that calls it returns
     * normally.
     */
    public final void unsupported() {
        throw new RuntimeException("No Impl");
    }
}
