/*
 * Decodes Base64 text and decrypts it with a caller-chosen transformation, building the key and IV
 * from the UTF-8 bytes of the given strings.
 */
package cms.cloud.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {



    public static byte[] decrypt(String originText, String algorithm, String transformation, String key, String ivParameterStr) {
        try {
            byte[] data = base64Decode(originText);
            SecretKey secretKey = createSecretKey(key, algorithm);
            Cipher cipher = Cipher.getInstance(transformation);
            IvParameterSpec iv = new IvParameterSpec(ivParameterStr.getBytes("UTF-8"));
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            byte[] result = cipher.doFinal(data);
            return result;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] base64Decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }


    public static SecretKey createSecretKey(String key, String algorithm) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes("UTF-8"), algorithm);
            return secretKey;
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A null key here makes cipher.init in decrypt throw, which decrypt turns into null.
        return null;
    }
}
