package cn.zenbedex.android.core.crypto;

import android.os.Build;
import android.util.Base64;

import cn.zenbedex.android.core.device2.PermissionChecker2;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
	private static final String algorithm = decodeString(
			"", 69);
	private static final String charset = decodeString(
			"", 113);

	/**
	 * 解密
	 */
	public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
		if (data == null || key == null) {
			return null;
		}
		SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithm);
		Cipher cipher = Cipher.getInstance(decodeString("", 98));
		cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
		return cipher.doFinal(HexCodec.hexToBytes(new String(data, charset)));
	}

	/**
	 * 加密
	 */
	public static byte[] encrypt(byte[] data, byte[] key) {
		if (data == null || key == null) {
			return null;
		}
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithm);
			Cipher cipher = Cipher.getInstance(decodeString("", 112));
			cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
			return HexCodec.bytesToHex(cipher.doFinal(data)).getBytes(charset);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 解密
	 */
	public static String decryptString(String data, String pass) {
		if (data == null || pass == null) {
			return "";
		}
		if (Build.VERSION.SDK_INT >= 24) {
			return decodeString("", 12);
		}
		try {
			byte[] passArr = Base64.decode(pass, Base64.DEFAULT);
			if (passArr == null) {
				return null;
			}
			KeyGenerator kgen = KeyGenerator.getInstance(algorithm);
			SecureRandom secureRandom = null;
			if (PermissionChecker2.isSdkAtLeast(17)) {
				secureRandom = SecureRandom.getInstance(decodeString("", 2), decodeString("", 50));
			} else {
				secureRandom = SecureRandom.getInstance(decodeString("", 92));
			}
			secureRandom.setSeed(passArr);
			kgen.init(128, secureRandom);
			SecretKeySpec secretKeySpec = (SecretKeySpec) kgen.generateKey();
			Cipher cipher = Cipher.getInstance(decodeString("", 39));
			cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
			byte[] encData = HexCodec.hexToBytes(data);
			return new String(cipher.doFinal(encData), charset);
		} catch (Exception e) {
			return "";
		}
	}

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
			byte k = (byte) (key ^ 0x6b);
			decoded_bytes[0] = (byte) (0x25 ^ decoded_bytes[0]);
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
