/*
 * Returns a fixed version name and version code, which getVersionString joins as name(code), plus
 * a channel string taken from BaseUtils. getVersionCodeFor ignores its Context and returns the
 * same code.
 */
package app.prefs;

import android.content.Context;

import app.net.callback.BaseUtils;

public class AppVersion {
    public static String getChannel() {
        return BaseUtils.getPackageName3();
    }

    public static String getVersionString() {
        return getVersionName() + "(" + getVersionCode() + ")";
    }

    public static int getVersionCode() {
        return 43651215;
    }

    public static String getVersionName() { return "4.3.65"; }

    public static int getVersionCodeFor(Context context) {
        return 43651215;
    }
}
