/*
 * Supplies the reporting library's common hooks. init stores the Application and installs this
 * object and an InfocServerController as the base-class singletons; after that the library calls
 * back here for device headers, per-report parameters, preferences and version data. Every lookup
 * reads the static sApplication, so init must run before any other call. The header and parameter
 * maps are rebuilt on each call from the Android configuration, AccountManager, InfocSP and
 * AppPreferences. Several hooks return fixed values, and those routed through throwNotImplemented
 * throw a RuntimeException instead of returning.
 */
package com.app.livesdk;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import infoc.server.impl.InfocServerController;

import com.app.GlobalEnv;
import app.device.AppEnvUtils;
import com.app.crash.Env;
import com.app.crash.Md5Util;
import app.prefs.AppPreferences;
import com.app.infoc.ChannelUtils;
import com.app.infoc.Commons;
import com.app.infoc.InfocJniLoad;
import com.app.infoc.InfocSP;
import com.app.kinfoc.base.InfocCommonBase;
import com.app.kinfoc.base.InfocServerControllerBase;
import com.app.live.utils.CommonConflict;
import com.app.live.utils.CommonsSDK;
import com.app.user.account.AccountManager;
import com.app.user.account.AccountInfo;
import com.app.util.PermissionUtil;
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
     * Set once by init and read by every method that needs a Context, so those calls fail with a
     * null reference until init has run.
     */
    public static Application sApplication;

    /**
     * Maps the current connection to a report code: Wi-Fi gives 1; a mobile link gives 4 when
     * NetworkMonitor rates it fast and 5 otherwise; no Wi-Fi or mobile link gives 3. Wi-Fi is
     * checked first, so it wins when both report true.
     */
    public static int getDataInfocType() {
        if (NetworkMonitor.wifiNetwork()) {
            return 1;
        }
        return NetworkMonitor.mobileNetwork() ? NetworkMonitor.isFastNetDataNetWork() ? 4 : 5 : 3;
    }

    /**
     * Only the first call takes effect; later calls, even with another Application, leave the
     * stored instance and the registered singletons unchanged.
     */
    public static void init(Application app) {
        if (sApplication == null) {
            sApplication = app;
            InfocCommonBase.setInstance(new DefaultInfoCommonImpl());
            InfocServerControllerBase.setInstance(new InfocServerController());
        }
    }

    /**
     * Returns the device's Settings.Secure ANDROID_ID, which is used as the user id whenever no
     * account is logged in.
     */
    public static String getAndroidId() {
        return Settings.Secure.getString(sApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public boolean isTestMode() {
        return true;
    }

    @Override
    public boolean isDataSending() {
        return true;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    /**
     * debugEnabled does not affect the result, which is whether InfocJniLoad.load succeeds.
     */
    @Override
    public boolean setDebugEnabled(boolean debugEnabled) {
        return InfocJniLoad.load();
    }

    @Override
    public void setLogLevel(int logLevel) {
        // Always throws through throwNotImplemented, as do random, isNetworkConnected,
        // getNetworkType, getScreenDensity, getWindowWidth, getWindowHeight, getBatteryLevel and
        // flushCache; the return statements after the call in those methods are never reached.
        throwNotImplemented();
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public boolean isFirstLaunch() {
        return true;
    }

    @Override
    public int clamp(int i2, int bound) {
        // Returns a random int in [i2, bound): nextInt(bound - i2) gives 0 to bound - i2 - 1, then
        // i2 is added, so clamp(5, 8) yields 5, 6 or 7. bound must exceed i2, or nextInt throws
        // IllegalArgumentException.
        return new Random().nextInt(bound - i2) + i2;
    }

    @Override
    public long getStartTime() {
        return InfocSP.getInstance(sApplication).getStartTime();
    }

    @Override
    public double random() {
        throwNotImplemented();
        return 0;
    }

    @Override
    public Map<String, String> getExtraHeaders() {
        // Builds the header map afresh on each call from configuration, display metrics, build
        // constants, InfocSP and the account state.
        Configuration config = sApplication.getResources().getConfiguration();
        DisplayMetrics dm = sApplication.getResources().getDisplayMetrics();
        // A Configuration value of 0, meaning undefined, is sent as the string "0".
        String mcc = "" + config.mcc;
        String mnc = "" + config.mnc;
        String xAID = getAndroidId();
        String model = Build.MODEL;
        String brand = Build.BRAND;
        String lang = config.locale.getLanguage();
        Map<String, String> map = new HashMap<>();
        map.put("mcc", mcc);
        map.put("mnc", mnc);
        map.put("xaid", xAID);
        map.put("brand", brand);
        map.put("model", model);
        map.put("cl", lang);
        map.put("channel", "" + ChannelUtils.getId());
        map.put("display", dm.widthPixels + "x" + dm.heightPixels);
        // Every '&' is stripped from the serial before it is stored.
        map.put("serial", AppEnvUtils.getSerial().replaceAll("&", ""));
        map.put("osver", Build.VERSION.RELEASE);
        map.put("apilevel", "" + Build.VERSION.SDK_INT);
        map.put("ver", "" + Commons.getVersionName(sApplication));
        map.put("vercode", "" + getVersionCode());
        // Whole-hour UTC offset shifted by 12, so UTC-12 through UTC+14 map to 0 through 26; for
        // example, UTC+8 gives 12 + 28800000 / 3600000 = 20, and UTC-5 gives 7. Integer division
        // drops half-hours, so UTC+5:30 gives 17, and getRawOffset excludes daylight saving.
        map.put("tmzone", "" + (12 + (TimeZone.getDefault().getRawOffset() / 3600000)));
        map.put("channel2", InfocSP.getInstance(sApplication).getChannel2());

        // country0 is the account's country code, or "-1" when there is no account info or the
        // code is empty; country1 is GlobalEnv's ISO code whether or not anyone is logged in.
        AccountInfo info = AccountManager.getInst().getAccountInfo();
        String account = null;
        if (info != null) {
            account = info.countryCode;
        }
        if (TextUtils.isEmpty(account)) {
            account = "-1";
        }
        map.put("country0", account);
        account = GlobalEnv.getISOCode();
        map.put("country1", account);
        // A logged-in user sends logintype 1 with their user id; otherwise the header sends
        // logintype 2 with the Android ID as userid.
        if (AccountManager.getInst().isAccountLogIn()) {
            map.put("logintype", "1");
            map.put("userid", AccountManager.getInst().getCurrentUserId());
        } else {
            map.put("logintype", "2");
            map.put("userid", xAID);
        }
        // prodid is 8 when isTwooProduct is true, else 1 when ENV_CHINA is set, else 0; the first
        // check wins if both hold.
        int id = 0;
        if (CommonsSDK.isTwooProduct()) {
            id = 8;
        } else if (CommonConflict.ENV_CHINA) {
            id = 1;
        }
        map.put("prodid", "" + id);
        // The remaining keys always carry fixed values: liveid is "0" and the rest are empty
        // strings.
        map.put("liveid", "0");
        map.put("afid", "");
        map.put("oneshotid", "");
        map.put("bit_width", "");
        map.put("arch_family", "");
        map.put("xaid_suffix", "");
        return map;
    }

    @Override
    public boolean uploadFile(String s, File file, boolean b) {
        return false;
    }

    @Override
    public boolean isNetworkConnected() {
        throwNotImplemented();
        return false;
    }

    @Override
    public boolean isSdCardMounted() {
        return true;
    }

    @Override
    public int getNetworkType() {
        throwNotImplemented();
        return 0;
    }

    @Override
    public void setSensorsEnabled(boolean b) {
    }

    @Override
    public Application getApplication() {
        return sApplication;
    }

    @Override
    public int getScreenDensity() {
        throwNotImplemented();
        return 0;
    }

    @Override
    public int getWindowWidth() {
        throwNotImplemented();
        return 0;
    }

    @Override
    public int getWindowHeight() {
        throwNotImplemented();
        return 0;
    }

    @Override
    public double getBatteryLevel() {
        throwNotImplemented();
        return 0;
    }

    @Override
    public void flushCache() {
        throwNotImplemented();
    }

    @Override
    public String readStreamToString(InputStream in) {
        // Returns Md5Util's MD5 digest of the stream rather than its text; readFileText likewise
        // returns the file's digest.
        return Md5Util.md5OfStream(in);
    }

    @Override
    public String readFileText(File file) {
        return Md5Util.md5OfFile(file);
    }

    @Override
    public File getFilesDir() {
        return sApplication.getFilesDir();
    }

    @Override
    public int mapErrorCode(int errorCode) {
        // Returns a random value in [0, errorCode), so mapErrorCode(3) yields 0, 1 or 2; errorCode
        // must be positive, or nextInt throws IllegalArgumentException.
        Random random = new Random();
        return random.nextInt(errorCode);
    }

    @Override
    public int getVersionCode() {
        // Falls back to 0 when the package named by Env.getPkgName is not found.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = sApplication.getPackageManager().getPackageInfo(Env.getPkgName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        return versionCode;
    }

    @Override
    public void putLong(String key, long ts) {
        // The key does not select a slot: putLong and getLongPref share one InfocSP long value, so
        // every key reads back the last value stored under any key.
        InfocSP.getInstance(getApplication()).setLongValue(ts);
    }

    @Override
    public void setSessionTimeout(long ms) {
        InfocSP.getInstance(sApplication).setSessionTimeout(ms);
    }

    @Override
    public long getLongPref(String key) {
        return InfocSP.getInstance(getApplication()).getLongValue();
    }

    @Override
    public String getStringPref(String key) {
        // getStringPref always returns null and putPref stores nothing, so string preferences do
        // not persist through this class.
        return null;
    }

    @Override
    public void putPref(String key, String value) {

    }

    @Override
    public Map<String, String> getCommonParams() {
        Map<String, String> commonParam = new HashMap<>();
        // The read must come before the setFirstReport(false) below; in the other order "i" would
        // always be "0".
        boolean firstReport = InfocSP.getInstance(getApplication()).isFirstReport();
        // The flag is reported only once, then cleared
        InfocSP.getInstance(sApplication).setFirstReport(false);
        commonParam.put("i", firstReport ? "1" : "0");
        commonParam.put("data", "" + getDataInfocType());
        // Wall-clock time at which the map is built, in milliseconds since the epoch.
        commonParam.put("uptime2", System.currentTimeMillis() + "");
        if (AccountManager.getInst().isAccountLogIn()) {
            commonParam.put("logintype2", "1");
            commonParam.put("userid2", AccountManager.getInst().getCurrentUserId());
            if (AccountManager.getInst().getAccountInfo() != null) {
                String genderId = AccountManager.getInst().getAccountInfo().getGender();
                // c starts at 65535 as a no-match marker. The hashCode switch narrows to a
                // candidate ("0" hashes to 48, "1" to 49, "-1" to 1444), and equals confirms it.
                // The second switch then maps gender "0" to sex "1", "1" to "2" and "-1" to "3";
                // any other value leaves sex out of the map.
                char c = 65535;
                switch (genderId.hashCode()) {
                    case 48:
                        if (genderId.equals("0")) {
                            c = 0;
                        }
                        break;
                    case 49:
                        if (genderId.equals("1")) {
                            c = 1;
                        }
                        break;
                    case 1444:
                        if (genderId.equals("-1")) {
                            c = 2;
                        }
                        break;
                }
                switch (c) {
                    case 0:
                        commonParam.put("sex", "1");
                        break;
                    case 1:
                        commonParam.put("sex", "2");
                        break;
                    case 2:
                        commonParam.put("sex", "3");
                        break;
                }
                commonParam.put("birthday", AccountManager.getInst().getAccountInfo().birthday);
                commonParam.put("follow", AccountManager.getInst().getAccountInfo().followingCount + "");
                commonParam.put("following", AccountManager.getInst().getAccountInfo().followerCount + "");
            } else {
                commonParam.put("sex", "");
                commonParam.put("birthday", "");
                commonParam.put("follow", "0");
                commonParam.put("following", "0");
            }
        } else {
            commonParam.put("logintype2", "2");
            commonParam.put("userid2", getAndroidId());
            commonParam.put("sex", "");
            commonParam.put("birthday", "");
            commonParam.put("follow", "0");
            commonParam.put("following", "0");
        }
        commonParam.put("cpm", "");
        // Each notification setting is encoded as "1" for true and "2" for false.
        commonParam.put("notice", AppPreferences.getInstance(sApplication).isNotifiManagerOpened() ? "1" : "2");
        commonParam.put("pinterruption", AppPreferences.getInstance(sApplication).isNotifiBlockTime() ? "1" : "2");
        commonParam.put("stranger", AppPreferences.getInstance(sApplication).isNotifiBlockUser() ? "1" : "2");
        commonParam.put("system", PermissionUtil.isNotificationEnable() ? "1" : "2");
        // result stays -1 if the Play services check throws, and that is reported as "0", the same
        // as any status other than SUCCESS.
        int result = -1;
        try {
            GoogleApiAvailability av = GoogleApiAvailability.getInstance();
            result = av.isGooglePlayServicesAvailable(sApplication);
        } catch (Exception ignore) {
        }
        commonParam.put("gp", result == ConnectionResult.SUCCESS ? "1" : "0");
        return commonParam;
    }

    /**
     * Throws RuntimeException("No Impl") on every call; used by the hooks this class does not
     * support.
     */
    public final void throwNotImplemented() {
        throw new RuntimeException("No Impl");
    }
}
