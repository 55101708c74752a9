package app.push.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The device fields that start the push registration and action reports ("name=value&..."), and
 * the values PushUtils saves into PushConfig. A value that can't be read is null in the getters
 * and empty in the report prefix.
 */
public class RequestPrefix {

    public static String getAppApkVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? null : locale.getLanguage();
    }

    /** "language_COUNTRY", e.g. en_US. */
    public static String getCountryLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? null : locale.getLanguage() + "_" + locale.getCountry();
    }

    private static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getNetworkOperator();
        return op != null && op.length() >= 5 ? op : null;
    }

    public static String getMcc(Context context) {
        String op = getOperator(context);
        return op == null ? null : op.substring(0, 3);
    }

    public static String getMnc(Context context) {
        String op = getOperator(context);
        return op == null ? null : op.substring(3);
    }

    private static String value(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    private static String baseParams(Context context) {
        String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return "aid=" + value(aid)
                + "&apkversion=" + value(getAppApkVersion(context))
                + "&lan=" + value(getCountryLanguage(context))
                + "&mcc=" + value(getMcc(context))
                + "&mnc=" + value(getMnc(context))
                + "&osversion=" + Build.VERSION.SDK_INT
                + "&model=" + value(Build.MODEL);
    }

    /** The prefix of the push-token registration report. */
    public static String getRegBaseParams(Context context) {
        return baseParams(context);
    }

    /** The prefix of the push action (show / click) report. */
    public static String getActionBaseParams(Context context) {
        return baseParams(context);
    }
}
