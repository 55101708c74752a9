/*
 * Push registration helpers: checkCountryChanged re-reports the FCM token when the device's
 * country no longer matches the one saved for push, and reset saves device info through PushUtils.
 */
package app.push;

import android.text.TextUtils;

import com.ralviria.recordlib.service.util.LogHelper;

import app.global.CountryCodes;
import app.context.AppState;
import app.push.util.PushConfig;
import app.push.util.PushUtils;
import app.push.fcm.report.FcmReporter;
import app.push.fcm.FcmManager;

public class PushHelper {
    /**
     * cc only gates the call: an empty value returns at once. The comparison itself matches
     * CountryCodes.getIsoCode() against push_country case-insensitively, and a null current code
     * counts as unchanged.
     */
    public static void checkCountryChanged(String cc) {
        if (TextUtils.isEmpty(cc)) {
            return;
        }

        PushConfig config = PushConfig.getInstance(AppState.getApplication());
        if (config != null) {
            String savedCC = config.getStringValue("push_country", "");
            String curCC = CountryCodes.getIsoCode();
            boolean changed = curCC != null && !curCC.equalsIgnoreCase(savedCC);
            if (changed) {
                LogHelper.d("PushHelper", "countryChange - > ");
                FcmManager manager = FcmManager.getInstance();
                String pushId = manager.fetchTokenFromFcm();
                FcmReporter.getInstance().reportRegId(1, pushId, 20002);
            }
        }
    }

    public static void reset() {
        PushUtils.saveDeviceInfo();
    }

}
