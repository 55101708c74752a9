/*
 * Stores push registration and device settings in an MmkvStore, used through the SharedPreferences
 * interface. Typed getters check the key and fall back to a default, while setters write through
 * an editor committed by EditorHelper.apply. The named accessors bind fixed keys to those helpers,
 * with 0 or an empty string when nothing is stored. One shared instance is created under the
 * static lock on the first call that supplies a context.
 */
package app.push.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.mmkv.MmkvStore;
import app.net.callback.BaseUtils;

public class PushConfig {
    private static final String PUSH_FCM_REGISTER_TIME = "push_fcm_register_time";
    private static final String PUSH_FCM_TOKEN_OLD = "push_fcm_token_old";
    private static final String PUSH_FCM_REPORT_REGISTER_TIME = "push_fcm_report_register_time";
    private static final String PUSH_FCM_REPORT_TOKEN = "push_fcm_report_token";
    private static final String PUSH_FCM_REPORT_TOKEN_STATUS = "push_fcm_report_token_status";


    private static final String PUSH_GETUI_CID = "push_getui_cid";
    private static final String PUSH_GETUI_REGISTER_TIME = "push_getui_register_time";

    /**
     * Guards only creation of the shared instance; reads and writes on the store take no lock
     * here.
     */
    public static Object lock = new Object();

    public MmkvStore prefs = null;
    public static PushConfig instance = null;

    /**
     * Returns null until some call passes a non-null context; a later call with a context still
     * creates the instance.
     */
    public static PushConfig getInstance(Context context) {
        synchronized (lock) {
            if (instance == null && context != null) {
                instance = new PushConfig(context);
            }
        }
        return instance;
    }
    public PushConfig(Context context) {
        // Store name is the package name from BaseUtils followed by PushConfig_Pref.
        prefs = MmkvStore.openMultiProcess(context, BaseUtils.getPackageName3() + "PushConfig_Pref");
    }


    /**
     * Returns null, not defVal, when the key is empty or defVal is null; otherwise the stored
     * string or defVal.
     */
    public String getStringValue(String key, String defVal) {
        String strValue = null;
        if (!TextUtils.isEmpty(key) && defVal != null) {
            strValue = getPrefs().getString(key, defVal);
        }
        return strValue;
    }

    /**
     * Null values are ignored, so writing null never clears a key, while an empty string is
     * stored.
     */
    public void setStringValue(String key, String strValue) {
        if (!TextUtils.isEmpty(key) && strValue != null) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString(key, strValue);
            EditorHelper.apply(editor);
        }
    }



    /**
     * An empty key returns defVal without reading the store.
     */
    public long getLongValue(String key, long defVal) {
        long longValue = defVal;
        if (TextUtils.isEmpty(key)) {
            return longValue;
        }
        longValue = getPrefs().getLong(key, defVal);
        return longValue;
    }

    public void setLongValue(String key, long longValue) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, longValue);
        EditorHelper.apply(editor);
    }

    public void setBooleanValue(String key, boolean booleanValue) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, booleanValue);
        EditorHelper.apply(editor);
    }

    public long getFcmRegisterTime() {
        return getLongValue(PUSH_FCM_REGISTER_TIME, 0);
    }

    public String getFcmTokenOld() {
        return getStringValue(PUSH_FCM_TOKEN_OLD, "");
    }

    public long getGetuiRegisterTime() {
        return getLongValue(PUSH_GETUI_REGISTER_TIME, 0);
    }

    public String getGetuiCid() {
        return getStringValue(PUSH_GETUI_CID, "");
    }

    /**
     * The Long is unboxed when passed on, so it must not be null.
     */
    public void setFcmReportRegisterTime(Long longValue) {
        setLongValue(PUSH_FCM_REPORT_REGISTER_TIME, longValue);
    }

    public void setFcmReportTokenStatus(boolean boolValue) {
        setBooleanValue(PUSH_FCM_REPORT_TOKEN_STATUS, boolValue);
    }

    public void setFcmReportToken(String reportToken) {
        setStringValue(PUSH_FCM_REPORT_TOKEN, reportToken);
    }

    public final MmkvStore getPrefs() {
        return prefs;
    }


}
