package com.app.crash;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Util{

    /**
     * 生成输入流对应的md5
     */
    public static String md5OfStream(InputStream is) {
        if (is == null) {
            return null;
        }
        MessageDigest digest;
        byte[] buffer = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            while ((len = is.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            is.close();
        } catch (Exception e) {
            return null;
        }
        return encodeHex(digest.digest());
    }

    /**
     * Lowercase digits, so the hex output is always lowercase.
     */
    private static final char[] DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
            'b', 'c', 'd', 'e', 'f' };

    /**
     * byte[] --> 16进制的字符串
     * 
     */
    public static String encodeHex(final byte[] data) {
        if (data == null) {
            return null;
        }
        final int l = data.length;

        // Two characters per byte; a 16-byte MD5 digest gives 32 characters.
        final StringBuilder builder = new StringBuilder(l << 1);
        for (int i = 0; i < l; i++) {
            // The mask is applied before the unsigned shift because bytes sign-extend. For
            // example, (byte)0xAB yields 'a' then 'b'.
            builder.append(DIGITS[(0xF0 & data[i]) >>> 4]);
            builder.append(DIGITS[0x0F & data[i]]);
        }
        return builder.toString();
    }

    /**
     * A null file throws NullPointerException. Directories and missing paths return null, and so
     * do read errors.
     */
    public static String md5OfFile(File file) {
        if (file.isFile()) {
            MessageDigest digest;
            FileInputStream in;
            byte buffer[] = new byte[1024];
            int len;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
                in.close();
            } catch (Exception e) {
                return null;
            }
            return encodeHex(digest.digest());
        }
        return null;
    }
}
