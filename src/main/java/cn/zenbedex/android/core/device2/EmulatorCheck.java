package cn.zenbedex.android.core.device2;

import android.os.Build;

public class EmulatorCheck {
	// 把关键词解码储存
	private static final String emulatorHint = decode("", 11);

	/**
	 * 1.吧设备信息与关键词进行匹配
	 * 
	 * @return 是否为模拟器
	 */
	public static boolean isEmulator() {
		// 设备名称
		String device = Build.DEVICE;
		// 产品名称
		String product = Build.PRODUCT;

		// The hint's hidden text is not in the tree (decode answers null): then no name matches.
		if (java.util.Objects.equals(emulatorHint, product)) {
			return true;
		}
		
		if (java.util.Objects.equals(emulatorHint, device)) {
			return true;
		}

		return false;
	}

	public static String decode(String hex, int key) {

		try {
			int length = hex.length() / 2;
			char[] chars = hex.toCharArray();
			byte[] bytes = new byte[length];

			for (int i = 0; i < length; i++)
				bytes[i] = (byte) ("".indexOf(chars[i * 2]) << 4 | "".indexOf(chars[i * 2 + 1]));

			byte mask = (byte) (key ^ 0x15);
			bytes[0] ^= 0x40;
			byte previous = bytes[0];

			for (int i = 1, current; i < length; i++) {
				current = bytes[i];
				bytes[i] = (byte) (previous ^ bytes[i] ^ mask);
				previous = (byte) current;
			}

			return new String(bytes, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
