/*
 * Reports a fixed version name and version code, ignoring the context. The display form joins them
 * as name(code), for example "4.3.65(43651215)".
 */
package app.stats2;

import android.content.Context;

public class VersionInfo {
    public static String getVersionName(Context context) {
        return "4.3.65";
    }

    public static String getVersionDisplay(Context context) {
        return getVersionName(context) + "(" + getVersionCode(context) + ")";
    }

    public static int getVersionCode(Context context) {
        return 43651215;
    }
}
