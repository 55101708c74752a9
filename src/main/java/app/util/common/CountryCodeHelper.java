/*
 * Provides two country lookups. One reads the SIM's country ISO from TelephonyManager and
 * upper-cases it, returning "1" when there is no telephony service or no ISO. The other maps the
 * code from CountryCodes to a dial code using the string array R.array.CountryCodes, and falls
 * back to the pair ("US", "1") when it cannot.
 */
package app.util.common;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.app.live.uicommon.R;

import app.global.CountryCodes;
import app.context.AppState;

public class CountryCodeHelper {

    public static String getCountryCode() {
        TelephonyManager telephonyManager = (TelephonyManager) AppState.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String countryId = telephonyManager.getSimCountryIso();
            new StringBuilder().append("getCountryCode countryID =  ").append(countryId);
            if (countryId != null && !TextUtils.isEmpty(countryId)) {
                return countryId.toUpperCase();
            }
        }
        // Returned whenever the telephony service is missing or the SIM reports no country.
        return "1";
    }

    public static Pair<String, String> getCountryAndDialCode() {
        String countryCode = CountryCodes.getCountryCode();
        if (TextUtils.isEmpty(countryCode)) {
            return new Pair("US", "1");
        } else {
            String upperCode = countryCode.toUpperCase();
            String[] codes = AppState.getAppContext().getResources().getStringArray(R.array.CountryCodes);
            Pair result = null;
            int i = 0;

            // 每项格式为 "拨号码,国家码"
            String dialCode;
            // dialCode is reset on each pass, so running past the end of the array leaves it empty
            // and leads to the fallback below.
            while (true) {
                dialCode = "";
                if (i >= codes.length) {
                    break;
                }

                String[] parts = codes[i].split(",");
                // Both sides are trimmed before comparing, but the dial code is taken as written.
                // For an entry "44,GB" and the code "gb", the result is ("GB", "44").
                if (parts[1].trim().equals(upperCode.trim())) {
                    dialCode = parts[0];
                    break;
                }

                ++i;
            }

            // A code with no matching entry gets the US fallback, not the device's own code.
            if (TextUtils.isEmpty(dialCode)) {
                result = new Pair("US", "1");
            } else {
                result = new Pair(upperCode, dialCode);
            }

            return result;
        }
    }

}
