/*
 * Stores push-related settings (FCM tokens, report status, registration times and account
 * identifiers) in one multi-process preference store, reached through a lazily created singleton.
 * Each typed setter and getter checks the key first and then goes straight to the store. Setters
 * write through SharePreferenceUtil.applyToEditor instead of finishing the editor themselves. The
 * named helpers near the end each fix one key and one default, so callers of those helpers never
 * pass key strings.
 */
package com.torrovex.push.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.app.common.sp.SharedPreferencesStore;
import com.app.crash.Env;

public class PushConfigManager {
    /**
     * Key names used in the store; renaming one orphans values already written under the old name
     * on installed devices.
     */
    public static final String PUSH_FCM_TOKEN = "push_fcm_token";
    public static final String PUSH_FCM_TOKEN_OLD = "push_fcm_token_old";
    public static final String PUSH_FCM_REPORT_TOKEN = "push_fcm_report_token";
    public static final String PUSH_FCM_REPORT_TOKEN_STATUS = "push_fcm_report_token_status";
    public static final String PUSH_CHANNEL = "push_channel";
    public static final String PUSH_FCM_REGISTER_TIME = "push_fcm_register_time";
    public static final String PUSH_FCM_REPORT_REGISTER_TIME = "push_fcm_report_register_time";
    public static final String PUSH_MANUFACTURE = "push_manufacture";
    public static final String PUSH_MCC = "push_mcc";
    public static final String PUSH_MNC = "push_mnc";
    public static final String PUSH_LANGUAGE = "push_language";
    public static final String PUSH_COUNTRY = "push_country";
    public static final String PUSH_COUNTRY_LANGUAGE = "push_country_language";
    public static final String PUSH_APP_APK_VERSION = "push_app_apk_version";

    public static PushConfigManager instance;
    /**
     * Assigned once in the constructor and never replaced, so every accessor on an instance reads
     * and writes the same store.
     */
    public SharedPreferencesStore prefs = null;
    public static Object sInstanceLock = new Object();

    public PushConfigManager(Context context) {
        // The file name is the package name with a suffix, e.g. package "a.b" stores under
        // "a.bPushConfig_Pref".
        prefs = SharedPreferencesStore.getMultiProcessByNameWithMigration(
                context, Env.getPkgName() + "PushConfig_Pref");
    }

    public final SharedPreferencesStore getPrefs() {
        return prefs;
    }

    /**
     * sInstanceLock guards creation, so concurrent first calls build a single instance. A null
     * context never creates one: until some call passes a non-null context, every call returns
     * null. Once the instance exists, later contexts are ignored.
     */
    public static PushConfigManager getInstanse(Context context) {
        synchronized (sInstanceLock) {
            if (instance == null && context != null) {
                instance = new PushConfigManager(context);
            }
        }
        return instance;
    }

    public void setStringValue(String strKey, String strValue) {
        // An empty key or a null value makes the call do nothing, so a stored string cannot be
        // cleared by passing null.
        if (TextUtils.isEmpty(strKey) || null == strValue) {
            return;
        }

        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(strKey, strValue);
        SharePreferenceUtil.applyToEditor(editor);
    }

    public String getStringValue(String strKey, String strDefaultValue) {
        // A null default returns null without reading the store, even when the key holds a value.
        if (TextUtils.isEmpty(strKey) || null == strDefaultValue) {
            return null;
        }

        return getPrefs().getString(strKey, strDefaultValue);
    }

    public void setIntValue(String strKey, int iValue) {
        // For the int, long and boolean pairs, an empty key is skipped: setters do nothing and
        // getters return the caller's default.
        if (TextUtils.isEmpty(strKey)) {
            return;
        }

        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(strKey, iValue);
        SharePreferenceUtil.applyToEditor(editor);
    }

    public int getIntValue(String strKey, int iDefaultValue) {
        if (TextUtils.isEmpty(strKey)) {
            return iDefaultValue;
        }

        return getPrefs().getInt(strKey, iDefaultValue);
    }

    public void setLongValue(String strKey, long iValue) {
        if (TextUtils.isEmpty(strKey)) {
            return;
        }

        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(strKey, iValue);
        SharePreferenceUtil.applyToEditor(editor);
    }

    public long getLongValue(String strKey, long iDefaultValue) {
        if (TextUtils.isEmpty(strKey)) {
            return iDefaultValue;
        }

        return getPrefs().getLong(strKey, iDefaultValue);
    }

    public void setBooleanValue(String strKey, boolean bValue) {
        if (TextUtils.isEmpty(strKey)) {
            return;
        }

        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(strKey, bValue);
        SharePreferenceUtil.applyToEditor(editor);
    }

    public boolean getBooleanValue(String strKey, boolean iDefaultValue) {
        if (TextUtils.isEmpty(strKey)) {
            return iDefaultValue;
        }

        return getPrefs().getBoolean(strKey, iDefaultValue);
    }

    public void setPushFcmTokenOld(String strValue) {
        setStringValue(PUSH_FCM_TOKEN_OLD, strValue);
    }

    public String getPushFcmTokenOld() {
        // The token getters default to the empty string, so callers see "" rather than null when
        // nothing was stored.
        return getStringValue(PUSH_FCM_TOKEN_OLD, "");
    }

    public void setPushFcmReportToken(String strValue) {
        setStringValue(PUSH_FCM_REPORT_TOKEN, strValue);
    }

    public String getPushFcmReportToken() {
        return getStringValue(PUSH_FCM_REPORT_TOKEN, "");
    }

    public void setPushFcmReportTokenStatus(boolean isSuccess) {
        setBooleanValue(PUSH_FCM_REPORT_TOKEN_STATUS, isSuccess);
    }

    public boolean getPushFcmReportTokenStatus() {
        return getBooleanValue(PUSH_FCM_REPORT_TOKEN_STATUS, false);
    }

    public void setPushFcmRegTime(Long lValue) {
        setLongValue(PUSH_FCM_REGISTER_TIME, lValue);
    }

    /**
     * Returns 0 when no time was stored, so a stored 0 and a missing value look the same.
     */
    public long getPushFcmRegTime() {
        return getLongValue(PUSH_FCM_REGISTER_TIME, 0);
    }

    public void setPushFcmReportRegTime(Long lValue) {
        setLongValue(PUSH_FCM_REPORT_REGISTER_TIME, lValue);
    }

    public long getPushFcmReportRegTime() {
        return getLongValue(PUSH_FCM_REPORT_REGISTER_TIME, 0);
    }

    public void setFcmOpenId(String strValue) {
        // The open id and SSO token keys are inline literals rather than constants, so other code
        // reading them must repeat these exact strings.
        setStringValue("push_fcm_open_id", strValue);
    }

    public String getFcmOpenId() {
        return getStringValue("push_fcm_open_id", "");
    }

    public void setFcmSSOToken(String strValue) {
        setStringValue("push_fcm_sso_token", strValue);
    }

    public String getFcmSSOToken() {
        return getStringValue("push_fcm_sso_token", "");
    }
}
