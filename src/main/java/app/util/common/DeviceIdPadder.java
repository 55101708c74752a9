/*
 * Returns the Android ID left-padded with '0' to 32 characters, or null when there is no context.
 * A failed or null lookup yields 32 zeros.
 */
package app.util.common;

import android.content.Context;

import com.app.live.utils.CommonsSDK;

/**
 * 获取设备ID，不足32位时在前面补0。
 */
public class DeviceIdPadder {
    public static String getPaddedDeviceId(Context context) {
        if (context == null) {
            return null;
        } else {
            String deviceId = null;

            try {
                deviceId = CommonsSDK.getAndroidId(context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            int length;
            if (deviceId != null) {
                length = deviceId.length();
            } else {
                length = 0;
            }

            StringBuilder builder = new StringBuilder();

            // No zeros are added when the ID has 32 or more characters, so a longer ID is returned
            // unchanged. A 16-character ID gets 16 leading zeros.
            for (int i = 0; i < 32 - length; ++i) {
                builder.append('0');
            }

            if (deviceId != null) {
                builder.append(deviceId);
            }

            return builder.toString();
        }
    }
}
