package cn.zenbedex.android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Keeps the last token a custom profile server answered with, across runs.
 */
public class ResponseCache {
    private static final String PREFS = "zenbedex_response_cache";
    private static final String KEY_TOKEN = "token";
    private static final ResponseCache instance = new ResponseCache();

    private ResponseCache() {
    }

    public static ResponseCache getInstance() {
        return instance;
    }

    public void save(String token, Context context) {
        if (context == null || TextUtils.isEmpty(token)) return;
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_TOKEN, token).apply();
    }

    public String get(Context context) {
        if (context == null) return null;
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, null);
    }
}
