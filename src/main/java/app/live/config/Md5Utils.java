package app.live.config;

import com.app.common.util.MD5Util;

/** MD5 digests as lower-case hex strings of the UTF-8 bytes; "" for a null input. */
public class Md5Utils {

    public static String md5Hex(String s) {
        return MD5Util.md5(s);
    }

    public static String md5String(String s) {
        return md5Hex(s);
    }
}
