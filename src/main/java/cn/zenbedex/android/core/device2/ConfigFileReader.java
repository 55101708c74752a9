package cn.zenbedex.android.core.device2;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于读取文件内容
 */
public class ConfigFileReader {

	public static Map readKeyValues(String fileName, List<String> keywords,
			String delimiter) {
		Map result = new HashMap<>();
		if ((fileName == null) || (keywords == null)) {
			return result;
		}
		File file = new File(fileName);
		if (!file.exists()) {
			return result;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), decode("", 35)));
			String readLine;
			
			while ((readLine = reader.readLine()) != null) {
				if (!NetworkUtils.isBlank(delimiter)) {
					List<String> tokens = NetworkUtils.split(readLine, delimiter);
					if (!tokens.isEmpty()) {
						String key = tokens.get(0).trim();
						if ((key.length() != 0) && (keywords.contains(key))) {
							if (tokens.size() > 1) {
								result.put(key, tokens.get(1).trim());
							}
						}
					}
				} else {
					for (String keyword : keywords) {
						if (readLine.contains(keyword)) {
							result.put(keyword, readLine);
						}
					}
				}
			}
		} catch (Exception e) {
			// do nothing
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					// do nothing
				}
			}
		}
		return result;
	}

	public static String readFileText(String fileName) {
		File file = new File(fileName);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		if ((!file.exists()) || (!file.canRead())) {
			return null;
		}
		try {
			FileInputStream fis = new FileInputStream(file);
			byte[] temp = new byte[1024];
			int byteCount = 0;

			while ((byteCount = fis.read(temp)) != -1) {
				os.write(temp, 0, byteCount);
			}
			byte[] buffer = os.toByteArray();

			fis.close();
			os.close();

			if ((buffer == null) || (buffer.length == 0)) {
				return new String("");
			}

			String fileText = new String(buffer, decode("", 54));
			return fileText.replaceAll(decode("", 84), "").replaceAll(decode("", 49), "");
		} catch (Exception e) {
			// do nothing
		}
		return null;
	}
	
	public static String decode(String hex, int key) {

		try {
			int length = hex.length() / 2;
			char[] chars = hex.toCharArray();
			byte[] bytes = new byte[length];

			for (int i = 0; i < length; i++)
				bytes[i] = (byte) ("".indexOf(chars[i * 2]) << 4 | "".indexOf(chars[i * 2 + 1]));

			byte mask = (byte) (key ^ 0x0F);
			bytes[0] ^= 0x2F;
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
