/*
 * Decrypts bytes with a javax.crypto cipher in one of two ways: with a key and IV cut from a
 * SHA-384 digest of a passphrase, or from Base64 input with a raw UTF-8 key and a UTF-8 IV. Every
 * failure prints a stack trace and returns null.
 */
package com.cmcm.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *  加解密工具类
 */
public class CipherUtil {

    /** 用SHA384摘要派生key和IV解密 */
    public static byte[] decryptBytesWithShaKey(byte[] encryptedBytes, String keyAlgorithm, String transformation, String secretKey) {

        // Any failure returns null, including a transformation or algorithm that rejects the
        // 32-byte key or the 16-byte IV, or input with bad padding.
        try {
            /** 创建摘要 */
            byte[] digestedKey384 = ShaHelper.sha384(secretKey);

            /** 取384的摘要中，前32字节做加密key */
            byte[] key32 = Arrays.copyOfRange(digestedKey384,0,32);
            /** 取从32开始到48结尾的16字节key值作为IV */
            byte[] copyOfRange = Arrays.copyOfRange(digestedKey384,32,48);

            SecretKey secretKeySpec = createSecretKeySpec(key32, keyAlgorithm);
            IvParameterSpec iv = new IvParameterSpec(copyOfRange);

            /** Create cipher */
            Cipher cipher_dec = Cipher.getInstance(transformation);

            cipher_dec.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);

            return cipher_dec.doFinal(encryptedBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The key and IV are the UTF-8 bytes of the given strings, so their lengths must suit the
     * cipher, for example a 16-byte IV for a 16-byte block. Malformed Base64 also ends in null.
     */
    public static byte[] decryptBase64Aes(String inData, String keyAlgorithm, String transformation, String secretKey, String ivParam) {
        try {
            byte[] encryptedBytes = decodeBase64(inData);

            SecretKey secretKeySpec = buildSecretKey(secretKey, keyAlgorithm);

            Cipher cipher_dec = Cipher.getInstance(transformation);
            byte[] iv = ivParam.getBytes("UTF-8");
            cipher_dec.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            return cipher_dec.doFinal(encryptedBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null only when the UTF-8 encoding is unsupported.
     */
    public static SecretKey buildSecretKey(String secretKey, String keyAlgorithm) {
        try {
            return new SecretKeySpec(secretKey.getBytes("UTF-8"), keyAlgorithm);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static SecretKey createSecretKeySpec(byte[] secretKey, String keyAlgorithm) {
        return new SecretKeySpec(secretKey, keyAlgorithm);
    }

    /**
     * Flag 0 is Base64.DEFAULT.
     */
    public static byte[] decodeBase64(String data) {
        return Base64.decode(data, 0);
    }

}
