package app.crash;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

import java.io.File;

/**
 * What the crash handler needs from its host: the host's config (CrashHandlerSDK's
 * DefaultCrashConfig) implements the abstract members; the crash handler and its file logger read
 * them through the names below.
 */
public abstract class AppConfig {

    public abstract void onStart();

    public abstract Context getAppContext();

    public abstract String getCrashId();

    public abstract int getVersionCode();

    public abstract String getDeviceModel();

    public abstract String getCountry();

    public abstract String getSdkVersion();

    public abstract String getChannelId();

    public abstract String getSubChannel();

    public abstract String getPlatform();

    public abstract boolean isDebug();

    public abstract boolean isMobileRoot();

    public abstract String getExtraInfo();

    public abstract String getProcName();

    public abstract boolean isUIProcess();

    public abstract int getLevel();

    public abstract boolean shouldReport(Context context, String traceTime, String label);

    public abstract void onSave();

    public abstract void onEnd();

    public abstract int readVersionCode(Context context);

    public abstract void setRecentCrashTime(long time);

    public abstract long getLastCrashFeedbackTime();

    public abstract void setLastCrashFeedbackTime(long time);

    public abstract String getUserId();

    public abstract String getSavePath();

    public abstract String getLogFileName();

    public abstract String getLogTagName();

    public abstract int getDbVersion();

    // The crash handler's names for the members above.

    public Context getContext() {
        return getAppContext();
    }

    public String getChannel() {
        return getChannelId();
    }

    public String getVersionName(Context context) {
        return String.valueOf(getVersionCode());
    }

    public String getCrashInfo() {
        return getExtraInfo();
    }

    public void setLastCrashTime(long time) {
        setRecentCrashTime(time);
    }

    public long getLastUploadTime() {
        return getLastCrashFeedbackTime();
    }

    public void setLastUploadTime(long time) {
        setLastCrashFeedbackTime(time);
    }

    /** Whether the dump is to be reported; the config decides (shouldReport). */
    public boolean uploadCrash(Context context, String dump, String dumpKey) {
        return shouldReport(context, dump, dumpKey);
    }

    public void onCrash() {
        onStart();
    }

    public void onCrashFinished() {
        onSave();
    }

    public void onCrashUploaded() {
        onEnd();
    }

    public String getBaseDir() {
        return getSavePath();
    }

    public String getProcessName() {
        return getProcName();
    }

    public String getLoggerName() {
        return getLogTagName();
    }

    public boolean isRooted() {
        return isMobileRoot();
    }

    public String getSqliteVersion() {
        return String.valueOf(getDbVersion());
    }

    public String getLiveUid() {
        return getUserId();
    }

    /** Crash handling is on unless a config turns it off. */
    public boolean isLogEnabled() {
        return true;
    }

    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getRomInfo() {
        return Build.DISPLAY;
    }

    public int getMsVersion() {
        return Build.VERSION.SDK_INT;
    }

    public boolean isSuAvailable() {
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    /** The package of the home screen app. */
    public String getLauncher(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info != null && info.activityInfo != null ? info.activityInfo.packageName : "";
    }

    // The activity state the report lists; a config that tracks its activities overrides these.

    public int getActivityCount() {
        return 0;
    }

    public String getForegroundActivity() {
        return "";
    }

    public String getActivitySequence() {
        return "";
    }
}
