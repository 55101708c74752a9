/*
 * Hashes a string with the MessageDigest algorithm named by MD5_ENCRYPTION and returns the digest
 * bytes as lowercase hex, or an empty string when the algorithm or encoding is unavailable.
 */
package com.calveren.core.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptionUtil {
    private static final String MD5_ENCRYPTION;

    static {
        char[] data = {};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= i;
        }
        MD5_ENCRYPTION = new String(data, 36, 3);
    }

    /**
     * Returns the hex MD5 digest of the given string
     *
     * @param md5 string to be hashed
     * @return lowercase hex digest, or an empty string on failure
     */
    public static String getMd5Encription(String md5) {
        try {
            MessageDigest md = MessageDigest.getInstance(MD5_ENCRYPTION);
            // A null argument throws NullPointerException here, which neither catch block handles.
            md.update(md5.getBytes("utf-8"));
            byte[] messageDigest = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a signed byte such as -1 into 255, giving "ff" instead
                // of a negative value.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single-digit values so each byte takes two characters, for example 0x0a
                // becomes "0a".
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

}
