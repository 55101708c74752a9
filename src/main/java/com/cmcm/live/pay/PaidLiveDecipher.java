/*
 * Turns Base64 text into plain text by building an AES key and IV from fixed prefixes plus the
 * caller's key, decrypting in CBC mode, then gunzipping the bytes and decoding them as UTF-8. Any
 * exception is logged and the method returns null.
 */
package com.cmcm.live.pay;

import android.text.TextUtils;
import android.util.Log;

import com.cmcm.util.CipherUtil;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

public class PaidLiveDecipher {

    public static final String TAG = PaidLiveDecipher.class.getSimpleName();

    public static String decrypt(String encryptText, String privateKey) {
        Log.d(TAG, "encryptText: " + encryptText + ", privateKey present: " + !TextUtils.isEmpty(privateKey));

        // Missing text or key returns the input unchanged, so the caller can get back its
        // undecrypted text rather than null.
        if (TextUtils.isEmpty(encryptText) || TextUtils.isEmpty(privateKey)) {
            return encryptText;
        }

        // Key and IV come from the same private key and differ only in their prefix.
        String strKey = "<AES_KEY_PREFIX>" + privateKey;
        String strIv = "<AES_IV_PREFIX>" + privateKey;
        String result = null;

        try {
            byte[] decryptedBytes = CipherUtil.decryptBase64Aes(encryptText, "AES",
                    "AES/CBC/NoPadding", strKey, strIv);
            // the decrypted payload is gzip-compressed UTF-8 text
            ByteArrayInputStream ins = new ByteArrayInputStream(decryptedBytes);
            GZIPInputStream gunzip = new GZIPInputStream(ins);
            byte[] buffer = new byte[1024];
            int offset;
            StringBuilder out = new StringBuilder();
            // Reads until the gzip stream returns -1, decoding each chunk as it arrives.
            while ((offset = gunzip.read(buffer)) != -1) {
                out.append(new String(buffer, 0, offset, "UTF-8"));
            }
            result = out.toString();
        } catch (UnsupportedEncodingException ex) {
            Log.e(TAG, "decrypt failed: " + ex);
            KewlLiveLogger.log(TAG, ex);
        } catch (Exception e) {
            KewlLiveLogger.log(TAG, e);
        }

        // Only the length is logged, and 0 stands for both a null and an empty result.
        Log.d(TAG, "result length: " + (result == null ? 0 : result.length()));
        return result;
    }

}
