package com.cmcm.util;

public class IntToByteUitl {

    /***
     * int转 byte ，将整数 0-255 转换为相对应得 byte 8位数
     */
    public static byte toByte(int b) {
        // Keeps only the low 8 bits, so 200 becomes -56 as a signed byte and 256 becomes 0.
        return (byte) (b & 0xFF);
    }


}
