package cn.zenbedex.android.core.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * Reads the advertising identifier the device's Play services give this app, with its
 * limit-tracking flag ("id,1" when limited); empty when the services can't answer.
 */
public class IdentifierReader {
    private static final IdentifierReader instance = new IdentifierReader();

    private IdentifierReader() {
    }

    public static IdentifierReader getInstance() {
        return instance;
    }

    public String read(Context context) {
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info == null || info.getId() == null) {
                return "";
            }
            return info.getId() + "," + (info.isLimitAdTrackingEnabled() ? 1 : 0);
        } catch (Throwable e) {
            return "";
        }
    }
}
