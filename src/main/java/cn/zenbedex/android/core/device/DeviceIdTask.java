package cn.zenbedex.android.core.device;

import android.content.Context;

/**
 * Writes the chosen device id back to the three stores (preferences, app file, SD card), each
 * under its own store's key, so that the next read finds it in all of them.
 */
public class DeviceIdTask implements Runnable {
    private final Context context;
    private final String deviceId;

    public DeviceIdTask(Context context, String deviceId) {
        this.context = context;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        if (context == null || deviceId == null) {
            return;
        }
        String prefsValue = DeviceIdProvider.decryptIndexed(1, deviceId);
        if (prefsValue != null) {
            DeviceIdProvider.saveAll(context, prefsValue);
        }
        String fileValue = DeviceIdProvider.decryptIndexed(2, deviceId);
        if (fileValue != null) {
            DeviceIdProvider.saveToFile(context, fileValue);
        }
        String sdValue = DeviceIdProvider.decryptIndexed(3, deviceId);
        if (sdValue != null) {
            DeviceIdProvider.saveToSdCard(context, sdValue);
        }
    }
}
