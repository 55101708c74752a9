/*
 * Turns an encrypted payload back into text by decrypting it with AES in CBC mode without padding,
 * then gunzipping the bytes and decoding them as UTF-8. The key and the IV are each made by
 * putting a fixed prefix in front of privateKey. An empty text or key returns encryptText
 * unchanged, and any failure in decryption or decompression is logged and returns null.
 */
package app.live.paid;

import android.text.TextUtils;

import com.app.util.CipherUtil;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;

public class PayloadDecoder {
    public static final String TAG = "b";

    public static String decrypt(String encryptText, String privateKey) {
        String msg = "encryptText: " + encryptText + ", privateKey: " + privateKey;
        if (TextUtils.isEmpty(encryptText) || TextUtils.isEmpty(privateKey)) {
            return encryptText;
        }
        String key = "<KEY_PREFIX>" + privateKey;
        String iV = "<IV_PREFIX>" + privateKey;
        String result = null;
        try {
            byte[] passcodeByte = CipherUtil.decrypt(encryptText, "AES", "AES/CBC/NoPadding", key, iV);
            ByteArrayInputStream bis = new ByteArrayInputStream(passcodeByte);
            GZIPInputStream gzipIS = new GZIPInputStream(bis);
            int count;
            byte[] data = new byte[1024];
            StringBuilder stringBuilder = new StringBuilder();
            // Reads the decompressed stream in chunks of up to 1024 bytes until read returns -1 at
            // the end.
            while ((count = gzipIS.read(data)) != -1) {
                stringBuilder.append(new String(data, 0, count, "UTF-8"));
            }

            result = stringBuilder.toString();
        } catch (UnsupportedEncodingException e) {
            msg = "decrypt failed: " + e;
            KewlLiveLogger.log(TAG, e);
        } catch (Exception e) {
            KewlLiveLogger.log(TAG, e);
        }
        msg = "result: " + result;
        return result;
    }
}
