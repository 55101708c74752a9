/*
 * Derives a fixed-length device id from the Android ID.
 */
package com.app.security.util;

import android.content.Context;

import com.app.live.utils.CommonsSDK;

public class DeviceUtils {

	/**
	 * Returns the Android ID left-padded with '0' to 32 characters.
	 */
	public static String getDeviceId(Context mContext) {
		if (mContext == null) {
			return null;
		}
		String androidId = null;
		try {
			androidId = CommonsSDK.getAndroidIDstring(mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null result or a failed lookup gives 32 zeros. An id longer than 32 characters makes
		// fillNum negative, so the id is returned unpadded; a 16-character id gets 16 leading
		// zeros.
		int len = androidId != null ? androidId.length() : 0;
		StringBuilder builder = new StringBuilder();
		int fillNum = 32 - len;
		for (int i = 0; i < fillNum; i++) {
			builder.append('0');
		}
		if (androidId != null) {
			builder.append(androidId);
		}
		return builder.toString();
	}

}
