package com.app.util;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {

    /**
     * 加密
     *
     * @param dataStr 明文
     * @param AES     密钥算法
     * @param AES_CBC 加密模式
     * @param keyStr  密钥字符串
     * @param ivStr   IV字符串
     * @return Base64编码的密文
     */
    public static String encrypt(String dataStr, String AES, String AES_CBC, String keyStr, String ivStr) {
        // Empty or null text returns "" without encrypting. Any failure also returns "", so
        // callers cannot tell the two apart.
        if (TextUtils.isEmpty(dataStr)) {
            return "";
        }

        try {
            SecretKey secretKey = getKey(keyStr, AES);
            Cipher cis = Cipher.getInstance(AES_CBC);
            // Key and IV are the UTF-8 bytes of the strings. For AES the IV must be 16 bytes and
            // the key a valid AES key length, or init throws and "" is returned.
            cis.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(ivStr.getBytes("UTF-8")));
            byte[] doFinal = cis.doFinal(dataStr.getBytes("utf-8"));
            return Base64.encodeToString(doFinal, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 解密
     *
     * @param data    Base64编码的密文
     * @param AES     密钥算法
     * @param AES_CBC 加密模式
     * @param keyStr  密钥字符串
     * @param ivStr   IV字符串
     * @return 明文数据
     */
    public static byte[] decrypt(String data, String AES, String AES_CBC, String keyStr, String ivStr) {
        // Returns null on any failure, including invalid Base64, a wrong key or bad padding.
        try {
            byte[] dataStr = decryptByBase64(data);
            SecretKey secretKey = getKey(keyStr, AES);
            Cipher cis = Cipher.getInstance(AES_CBC);
            cis.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(ivStr.getBytes("UTF-8")));
            byte[] decodeData = cis.doFinal(dataStr);
            return decodeData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Base64解码
     *
     * @param data Base64字符串
     * @return 解码后的数据
     */
    public static byte[] decryptByBase64(String data) {
        // Base64.decode throws IllegalArgumentException on malformed input.
        return Base64.decode(data, Base64.DEFAULT);
    }

    /**
     * AES密钥
     *
     * @param ENCODEKEY 密钥字符串
     * @param AES       密钥算法
     * @return 密钥
     */
    public static SecretKey getKey(String ENCODEKEY, String AES) {
        SecretKey key = null;
        try {
            byte[] enCodeFormat = ENCODEKEY.getBytes("UTF-8");
            key = new SecretKeySpec(enCodeFormat, AES);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * AES密钥B
     *
     * @param sha384 密钥数据
     * @param AES    密钥算法
     * @return 密钥
     */
    public static SecretKey getKeyB(byte[] sha384, String AES) {
        SecretKey key = new SecretKeySpec(sha384, AES);
        return key;
    }

    /**
     * 解密，密钥和IV取自keyStr的SHA-384摘要
     *
     * @param byte_base64Str 密文
     * @param AES            密钥算法
     * @param AES_CBC        加密模式
     * @param keyStr         密钥字符串
     * @return 明文数据
     */
    public static byte[] decrypt(byte[] byte_base64Str, String AES, String AES_CBC, String keyStr) {
        try {
            // The 48-byte SHA-384 digest is split: bytes 0–31 become the key and bytes 32–47 the
            // IV.
            byte[] encryptStr384 = ShaHelper.encrypt384(keyStr);
            byte[] encryptStrKey = Arrays.copyOfRange(encryptStr384, 0, 32);
            byte[] encryptStrIV = Arrays.copyOfRange(encryptStr384, 32, 48);
            SecretKey sks = getKeyB(encryptStrKey, AES);
            Cipher cis = Cipher.getInstance(AES_CBC);
            cis.init(Cipher.DECRYPT_MODE, sks, new IvParameterSpec(encryptStrIV));
            byte[] doFinal = cis.doFinal(byte_base64Str);
            return doFinal;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
