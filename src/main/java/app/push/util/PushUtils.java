/*
 * Static helpers for push reporting and configuration. getForegroundFlag repeats ForegroundStatus,
 * giving 1 only when the foreground activity's status is 2. getGetuiCid reads the stored id from
 * PushConfig. reportIllegal builds and sends an lm_push_illegal batch event, and saveDeviceInfo
 * copies channel, app version, language, country, mcc, mnc and manufacturer into PushConfig under
 * push_ prefixed keys. Every PushConfig access goes through the application context from AppState.
 */
package app.push.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.context.AppState;
import app.device.AppEnvUtils;
import app.global.CountryCodes;
import app.stats2.AppChannel;
import app.user.session.UserSession;

public class PushUtils {
    public static int getForegroundFlag() {
        int retValue = 0;
        Activity act = AppState.getActions().getForegroundAct();
        if (act != null && AppState.getActions().getForegroundActStatus(act) == 2) {
            retValue = 1;
        }
        return retValue;
    }

    /**
     * Returns an empty string before Lollipop without touching PushConfig, and also when the
     * config is unavailable or holds no id.
     */
    public static String getGetuiCid() {
        if (!AppEnvUtils.isLollipopOrLater()) {
            return "";
        }
        String defValue = "";
        PushConfig pushConfig = PushConfig.getInstance(AppState.getApplication());
        if (pushConfig != null) {
            defValue = pushConfig.getGetuiCid();
        }
        return defValue;
    }

    /**
     * Maps both null and the empty string to the empty string.
     */
    public static String emptyIfNull(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    /**
     * Most fields are fixed literals passed through emptyIfNull, which leaves non-empty text
     * unchanged; only uid, inapp, pform, code and reason vary per call. pform and reason are put
     * as given, without emptyIfNull.
     */
    public static void reportIllegal(int code, String reason, String pform){
        EventBuilder analyticsEvent = BatchEvent.createBatch("lm_push_illegal");
        analyticsEvent.putString("object", 	emptyIfNull("non action"));
        analyticsEvent.putString("notifyid", emptyIfNull("123456789abc"));
        analyticsEvent.putString("pushtype", emptyIfNull("12"));
        analyticsEvent.putString("picurl", 	emptyIfNull("www.baidu.com"));
        analyticsEvent.putString("text",	emptyIfNull("数据解析失败"));
        analyticsEvent.putString("b_uid", emptyIfNull("12345678"));
        analyticsEvent.putString("uid", UserSession.getInstance().getUserId());
        analyticsEvent.putInt("inapp", getForegroundFlag());
        analyticsEvent.putString("vid", emptyIfNull("12345678"));
        analyticsEvent.putString("pform", pform);
        analyticsEvent.putInt("code", code);
        analyticsEvent.putString("reason",	reason );
        analyticsEvent.send();
    }

    /**
     * Writes nothing when PushConfig is unavailable, and skips each null value, so a previously
     * stored value for that key stays in place.
     */
    public static void saveDeviceInfo() {
        PushConfig pushConfig = PushConfig.getInstance(AppState.getApplication());
        if (pushConfig == null) {
            return;
        }

        String value = null;

        // channel
        value = AppChannel.getChannel();
        if (value != null) {
            pushConfig.setStringValue("push_channel", value);
        }

        // app_apk_version
        value = RequestPrefix.getAppApkVersion(AppState.getApplication());
        if (value != null) {
            pushConfig.setStringValue("push_app_apk_version", value);
        }

        // language
        value = RequestPrefix.getLanguage(AppState.getApplication());
        if (value != null) {
            pushConfig.setStringValue("push_language", value);
        }

        // country
        value = CountryCodes.getIsoCode();
        if (value != null) {
            pushConfig.setStringValue("push_country", value);
        }

        // country_language
        value = RequestPrefix.getCountryLanguage(AppState.getApplication());
        if (value != null) {
            pushConfig.setStringValue("push_country_language", value);
        }

        // mcc
        value = RequestPrefix.getMcc(AppState.getApplication());
        if (value != null) {
            pushConfig.setStringValue("push_mcc", value);
        }

        // mnc
        value = RequestPrefix.getMnc(AppState.getApplication());
        if (value != null) {
            pushConfig.setStringValue("push_mnc", value);
        }

        // manufacture
        value = Build.MANUFACTURER;
        if (value != null) {
            pushConfig.setStringValue("push_manufacture", value);
        }
    }
}
