package cn.zenbedex.android.shell.utils;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/*
 * Stand-in for the device-risk SDK shell's box helpers (the shell isn't had): a box is its JSON
 * text cut to the given length; the shell's own request headers are hidden, so an upload gets none.
 */
public final class BoxUtil {
    public static long stamp;

    private BoxUtil() {
    }

    public static String limitBox(JSONObject box, int maxCount) {
        String text = box.toString();
        return maxCount >= 0 && text.length() > maxCount ? text.substring(0, maxCount) : text;
    }

    public static void getdata(HttpURLConnection connection, byte[] body) {
    }

    public static String box7() {
        return null;
    }
}
