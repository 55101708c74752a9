package com.cm.crash;

import android.text.TextUtils;

import java.io.File;

/**
 * Appends the platform separator unless the path already ends with it; null or "" becomes the
 * separator alone.
 */
public class FileUtils {

	public static String addSlash(String filePath) {
		if (TextUtils.isEmpty(filePath)) {
			return File.separator;
		}
		if (filePath.charAt(filePath.length() - 1) != File.separatorChar) {
			filePath += File.separatorChar;
		}
		return filePath;
	}

}
