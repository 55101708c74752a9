package cn.zenbedex.android.core.config;

import cn.zenbedex.android.shell.settings.Constants;

public class StringConstants {
    public static final String version = Constants.VERSION;
	public static final String decoded82 = decodeString(
			"",
			82);
	public static final String decoded79 = decodeString(
			"",
			79);
	public static final String decoded2 = decodeString(
			"",
			2);
	public static final String decoded83 = decodeString(
			"",
			83);
	public static final String decoded68 = decodeString(
			"",
			68);
	public static final String decoded61 = decodeString(
			"",
			61);

	// The names the collector reads; the hidden texts above don't tell which is which, so they are
	// bound in the order given.
	public static final String sdkToken = decoded82;
	public static final String sdkHeader = decoded79;
	public static final String sdkSalt = decoded2;
	public static final String sdkNonce = decoded83;
	public static final String sdkSecret = decoded68;

	// 十六进制解码后，按前一字节和密钥逐字节异或还原
	public static String decodeString(String encodeStr, int key) {
		try {
			int b_len = encodeStr.length() / 2;
			char[] str_chars = encodeStr.toCharArray();
			byte[] decoded_bytes = new byte[b_len];
			for (int i = 0; i < b_len; i ++) {
				decoded_bytes[i] =
						(byte) (("".indexOf(str_chars[i * 2]) << 0x04)
								|
								("".indexOf(str_chars[i * 2 + 1])));
			}
			byte k = (byte) (key ^ 0x7f);
			decoded_bytes[0] = (byte) (0x41 ^ decoded_bytes[0]);
			byte last_b = decoded_bytes[0];
			for (int i = 1; i < b_len; i ++) {
				byte cur_b = decoded_bytes[i];
				decoded_bytes[i] ^= last_b ^ k;
				last_b = cur_b;
			}
			String result = new String(decoded_bytes, "");
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
    }
}
