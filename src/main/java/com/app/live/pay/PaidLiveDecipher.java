/*
 * Turns an encrypted, gzip-compressed text into plain text. It AES-decrypts with CipherUtil in CBC
 * mode without padding, using a key and an IV each built by appending the password to a fixed
 * prefix. It then gunzips the bytes and decodes them as UTF-8 in 1024-byte reads.
 */
package com.app.live.pay;

import android.text.TextUtils;
import android.util.Log;

import com.app.util.CipherUtil;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

public class PaidLiveDecipher {

    public static final String LOG_TAG = "PaidLiveDecipher";

    public static String decrypt(String encryptText, String password) {
        Log.d(LOG_TAG, "encryptText: " + encryptText);
        // An empty input or password returns the input unchanged rather than null.
        if (TextUtils.isEmpty(encryptText) || TextUtils.isEmpty(password)) {
            return encryptText;
        }
        String decryptKey = "sER0Sb9BBHS" + password;
        String iv = "yRIdN4vYmJy" + password;
        String result = null;
        try {
            byte[] decryptResult = CipherUtil.decrypt(encryptText, "AES",
                    "AES/CBC/NoPadding", decryptKey, iv);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(decryptResult);
            GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream);
            byte[] buffer = new byte[1024];
            int offSet;
            StringBuilder sb = new StringBuilder();
            while((offSet = gzipInputStream.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, offSet, "UTF-8"));
            }
            result = sb.toString();
        } catch (UnsupportedEncodingException e) {
            Log.e(LOG_TAG, "decrypt failed: " + e);
            KewlLiveLogger.log(LOG_TAG, e);
        } catch (Exception e) {
            KewlLiveLogger.log(LOG_TAG, e);
        }
        // result stays null if any step threw, so callers get null on failure.
        Log.d(LOG_TAG, "result: " + result);
        return result;
    }
}
