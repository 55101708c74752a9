package cn.zenbedex.android.core.crypto;

import android.util.Base64;

/**
 * The Java encoder the report falls back to when the native helper can't encode it: base64.
 */
public class CryptoEngine {
    public static final CryptoEngine instance = new CryptoEngine();

    public String encrypt(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
