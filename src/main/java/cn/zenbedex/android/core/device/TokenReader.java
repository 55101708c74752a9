package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.ResponseCache;

/**
 * Reads the token the profile server answered with last time (kept by {@link ResponseCache}).
 */
public class TokenReader {
    private static final TokenReader instance = new TokenReader();

    private TokenReader() {
    }

    public static TokenReader getInstance() {
        return instance;
    }

    public String read(Context context) {
        return ResponseCache.getInstance().get(context);
    }
}
