package com.ralviria.recordlib.service.util;

/**
 * Helpers for the MP4 box readers (AvcConfigReader reads the avcC box with it).
 */
public class MP4Parser {
    /** Lower-case hex of {@code length} bytes of {@code data} from {@code offset}, two digits a byte. */
    public static String toHexString(byte[] data, int offset, int length) {
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = offset; i < offset + length && i < data.length; i++) {
            sb.append(String.format("%02x", data[i] & 0xff));
        }
        return sb.toString();
    }
}
