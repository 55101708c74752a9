/*
 * Records a chosen country code and reports it; logging goes through LogHelper, and any exception
 * the logger throws is printed rather than rethrown.
 */
package app.global;

import app.context.AppState;
import app.prefs.AppPreferences;
import app.live.push.NotificationHelper;

import com.ralviria.recordlib.service.util.LogHelper;

public class CountryCodeSetter {
    public static void logGlobalEnv(String info) {
        try {
            LogHelper.d("GlobalEnvUtil", info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCountryCode(String code) {
        logGlobalEnv("setCountryCode countryCode = " + code);
        // The value is saved as the local country code, which CountryCodes.getIsoCode and
        // getCountryCode return before any other source.
        AppPreferences.initInstance(AppState.getApplication()).setCountryCodeLocal(code);
        NotificationHelper.reportPushEvent(code);
    }
}
