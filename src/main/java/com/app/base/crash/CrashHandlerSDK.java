/*
 * Holds crash-reporting settings in an enum singleton and hands them to the crash handler library
 * through an AppConfig subclass. Callers chain the setters on INSTANCE and then call init. init
 * registers a DefaultCrashConfig, starts CrashPrefs with the current time, stores the key as
 * CrashId and initializes CrashHandler. DefaultCrashConfig is an inner class, so its getters read
 * the singleton's fields at call time and still see values set later. CrashId, ChannelId and dbVer
 * have no usable default, and their getters throw while they are unset.
 */
package com.app.base.crash;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import app.crash.AppConfig;
import app.crash.CrashHandler;
import app.crash2.CrashPrefs;

public enum CrashHandlerSDK {
    INSTANCE;

    /**
     * Required: getCrashId throws an Error while this is null or empty, and init overwrites it
     * with its key.
     */
    public String CrashId = null;
    /**
     * -1 means unset, which makes getVersionCode read the installed package version instead.
     */
    public int VerCode = -1;
    public String ChannelId = null;
    public boolean isMobileRoot = false;
    public String procName = "";
    public boolean isUIProcess = true;
    public String savePath = null;
    public String logFileName = null;
    public String logTagName = null;
    /**
     * Must be set to zero or more before getDbVersion is called, or it throws an Error.
     */
    public int dbVer = -1;

    public CrashHandlerSDK setCrashId(String crashId) {
        CrashId = crashId;
        return this;
    }

    /**
     * Every setter returns the singleton so calls can be chained before init.
     */
    public CrashHandlerSDK IsUIProcess(boolean isUIProcess) {
        this.isUIProcess = isUIProcess;
        return this;
    }

    public CrashHandlerSDK isMobileRoot(boolean isMobileRoot) {
        this.isMobileRoot = isMobileRoot;
        return this;
    }

    public CrashHandlerSDK setVersionCode(int verCode) {
        this.VerCode = verCode;
        return this;
    }

    public CrashHandlerSDK setChannelIdString(String channelid) {
        this.ChannelId = channelid;
        return this;
    }

    public CrashHandlerSDK setProcName(String procName) {
        this.procName = procName;
        return this;
    }

    public CrashHandlerSDK setFileSavePath(String path){
        this.savePath = path;
        return this;
    }

    public CrashHandlerSDK setLogFileName(String logFileName){
        this.logFileName = logFileName;
        return this;
    }

    public CrashHandlerSDK setLogTagName(String logTagName){
        this.logTagName = logTagName;
        return this;
    }

    public CrashHandlerSDK setDataVersionInt(int dbVer){
        this.dbVer = dbVer;
        return this;
    }

    /**
     * The crash key passed here replaces any value given earlier through setCrashId, and it is
     * stored before CrashHandler.init runs.
     */
    public void init(Context context, String crashKey){
        CrashHandler.initDependence(new DefaultCrashConfig(context.getApplicationContext()));
        CrashPrefs.init(context,System.currentTimeMillis());
        setCrashId(crashKey);
        CrashHandler.getInstance().init(context.getApplicationContext());
    }

    public class DefaultCrashConfig extends AppConfig {
        public Context appContext = null;

        /**
         * Always keeps the application context, even when an activity is passed in.
         */
        public DefaultCrashConfig(Context context){
            super();
            appContext = context.getApplicationContext();
        }

        @Override
        public void onStart() {

        }

        @Override
        public Context getAppContext() {
            return appContext;
        }

        @Override
        public String getCrashId() {
            // Throws Error rather than an Exception, so ordinary catch(Exception) blocks in
            // callers do not absorb a missing key.
            if (TextUtils.isEmpty(CrashId)) {
                throw new Error("\n call " + "CrashHandlerSDK.INSTANCE.setCrashKey() to set CrashId!!");
            }
            return CrashId;
        }

        @Override
        public int getVersionCode() {
            // Falls back to the installed package's version when none was set
            return VerCode == -1 ? readVersionCode(appContext) : VerCode;
        }

        @Override
        public String getDeviceModel() {
            return "";
        }

        @Override
        public String getCountry() {
            return "";
        }

        @Override
        public String getSdkVersion() {
            return "3.0";
        }

        @Override
        public String getChannelId() {
            // Only null is rejected here, so an empty channel string is returned as is, unlike
            // CrashId, which also rejects empty.
            if (ChannelId == null) {
                throw new RuntimeException("\n call " + "CrashHandlerSDK.INSTANCE.setChannelIdString() to set ChannelId!!");
            }
            return ChannelId;
        }

        @Override
        public String getSubChannel() {
            return "";
        }

        @Override
        public String getPlatform() {
            return "";
        }

        @Override
        public boolean isDebug() {
            return false;
        }

        @Override
        public boolean isMobileRoot() {
            return isMobileRoot;
        }

        @Override
        public String getExtraInfo() {
            return "";
        }

        @Override
        public String getProcName() {
            return procName;
        }

        @Override
        public boolean isUIProcess() {
            return isUIProcess;
        }

        @Override
        public int getLevel() {
            return 0;
        }

        @Override
        public boolean shouldReport(Context context, String traceTime, String label) {
            return false;
        }

        @Override
        public void onSave() {

        }

        @Override
        public void onEnd() {

        }

        /**
         * Looks up the context's own package through a ComponentName built from it and returns its
         * versionCode; any exception leaves -1.
         */
        @Override
        public int readVersionCode(Context context) {
            int versionCode = -1;
            ComponentName componentName = new ComponentName(context, context.getClass());
            try {
                PackageInfo pinfo = context.getPackageManager().getPackageInfo(componentName.getPackageName(), 0);
                versionCode = pinfo.versionCode;
            } catch (Exception e) {
            }

            return versionCode;
        }

        /**
         * The crash and feedback times are kept in CrashPrefs, which init starts before
         * CrashHandler is initialized.
         */
        @Override
        public void setRecentCrashTime(long time) {
            CrashPrefs.setRecentCrashTime(time);
        }

        @Override
        public long getLastCrashFeedbackTime() {
            return CrashPrefs.getLastCrashFeedbackTime();
        }

        @Override
        public void setLastCrashFeedbackTime(long time) {
            CrashPrefs.setLastCrashFeedbackTime(time);
        }

        @Override
        public String getUserId() {
            return "";
        }

        /**
         * A null or empty path falls back to a fixed default; the log file and tag names below
         * follow the same rule.
         */
        @Override
        public String getSavePath() {
            if(TextUtils.isEmpty(savePath)){
                return "/sdcard/cm_crash_demo/";
            }
            return savePath;
        }

        @Override
        public String getLogFileName() {
            if(TextUtils.isEmpty(logFileName)){
                return "crash_demo";
            }
            return logFileName;
        }

        @Override
        public String getLogTagName() {
            if(TextUtils.isEmpty(logTagName)){
                return "crash_demo_tag";
            }
            return logTagName;
        }

        @Override
        public int getDbVersion() {
            // Negative means unset, since the field starts at -1; 0 is accepted.
            if(dbVer < 0){
                throw new Error("\n call " + "CrashHandlerSDK.INSTANCE.setDataVersionInt() to set dbVersion!!");
            }
            return dbVer;
        }
    }
}
