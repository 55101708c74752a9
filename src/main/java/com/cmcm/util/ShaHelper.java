/*
 * Hashes a string with a MessageDigest algorithm chosen by name; sha384 fixes the algorithm to
 * SHA-384.
 */
package com.cmcm.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ShaHelper {
    public static byte[] digest(String message, String algorithm) {
        try {
            // The text is encoded with the platform default charset, so the same string can hash
            // differently on devices with different defaults.
            byte[] messageBytes = message.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(messageBytes);
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // An unsupported algorithm name returns null instead of throwing, so callers must
            // handle null.
            return null;
        }
    }

    public static byte[] sha384(String message) {
        return digest(message, "SHA-384");
    }

}
