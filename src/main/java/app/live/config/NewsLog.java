package app.live.config;

import android.util.Log;

public class NewsLog {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
