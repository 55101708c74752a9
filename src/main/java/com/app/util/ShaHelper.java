/*
 * Computes a message digest of a string with a named algorithm, and offers a SHA-384 shortcut.
 */
package com.app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Sha加密
 */
public class ShaHelper {

    public static byte[] encrypt(String text, String algorithm) {
        byte[] digest = null;
        try {
            // Uses the platform default charset, so the same text gives the same bytes only under
            // the same charset.
            byte[] byteSource = text.getBytes();
            MessageDigest instance = MessageDigest.getInstance(algorithm);
            instance.update(byteSource);
            digest = instance.digest();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }
        return digest;
    }

    /**
     * SHA-384算法加密
     *
     * @param text 待计算Hash值的字符串
     * @return 算法结果
     */
    public static byte[] encrypt384(String text) {
        return encrypt(text, "SHA-384");
    }

}
