/*
 * Narrows an int to a byte by keeping its low eight bits, so 300 becomes 44 and 255 becomes -1.
 */
package com.app.util;

public class IntToByteUitl {
    public static byte intToByte(int x) {
        return (byte) x;
    }
}
