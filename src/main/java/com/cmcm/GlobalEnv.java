/*
 * Provides country-related helpers: fixed country lists, case-insensitive checks of two-letter
 * codes, a flag image url builder, and lookups of the country from the network, SIM, locale and
 * service config. getIsoCountryCode chains these sources in priority order and caches the
 * device-derived answer in a static field. log prints only when the main-thread check flag is on.
 * All state is static and shared by every caller.
 */
package com.cmcm;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.http.check.HostDefine;
import com.cmcm.live.utils.CommonConflict;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GlobalEnv {
    public static final String[] EU_COUNTRIES = new String[]{"BE", "BG", "CZ", "DK", "DE", "EE", "IE", "GR", "ES", "FR",
            "HR", "IT", "CY", "LV", "LT", "LU", "HU", "MT", "NL", "AT", "PL", "PT", "RO", "SI", "SK", "FI", "SE", "GB",};

    /**
     * Upper-case codes matched by isMiddleEast after the input is upper-cased and trimmed.
     */
    public static final String[] MIDDLE_EAST_COUNTRIES = new String[]{"PK", "JO", "SA", "KW", "QA", "OM", "LB", "SY",
            "IQ", "YE", "BH", "AE", "DZ", "MA", "TN", "EG", "LY", "SD", "TR"};

    public static List<String> sPendingCountries = new ArrayList<String>();
    /**
     * Starts empty and is replaced on first use by a fixed-size list view of
     * MIDDLE_EAST_COUNTRIES.
     */
    public static List<String> sMiddleEastCountryCache = new ArrayList<String>();
    /**
     * Filled once by the static block below with 48 integer entries; final fixes only the
     * reference, so the list itself can still be modified.
     */
    public final static List<Integer> MCC_CODES = new ArrayList<Integer>();

    static {
        MCC_CODES.add(202);
        MCC_CODES.add(204);
        MCC_CODES.add(206);
        MCC_CODES.add(208);
        MCC_CODES.add(214);
        MCC_CODES.add(216);
        MCC_CODES.add(219);
        MCC_CODES.add(222);
        MCC_CODES.add(226);
        MCC_CODES.add(230);
        MCC_CODES.add(231);
        MCC_CODES.add(232);
        MCC_CODES.add(234);
        MCC_CODES.add(235);
        MCC_CODES.add(238);
        MCC_CODES.add(240);
        MCC_CODES.add(242);
        MCC_CODES.add(244);
        MCC_CODES.add(246);
        MCC_CODES.add(247);
        MCC_CODES.add(248);
        MCC_CODES.add(260);
        MCC_CODES.add(262);
        MCC_CODES.add(266);
        MCC_CODES.add(268);
        MCC_CODES.add(270);
        MCC_CODES.add(272);
        MCC_CODES.add(273);
        MCC_CODES.add(278);
        MCC_CODES.add(280);
        MCC_CODES.add(284);
        MCC_CODES.add(288);
        MCC_CODES.add(290);
        MCC_CODES.add(293);
        MCC_CODES.add(295);
        MCC_CODES.add(308);
        MCC_CODES.add(340);
        MCC_CODES.add(346);
        MCC_CODES.add(348);
        MCC_CODES.add(350);
        MCC_CODES.add(354);
        MCC_CODES.add(376);
        MCC_CODES.add(543);
        MCC_CODES.add(546);
        MCC_CODES.add(547);
        MCC_CODES.add(647);
        MCC_CODES.add(742);
        MCC_CODES.add(750);
    }

    /**
     * Each single-code check returns false for null or empty input and compares case-insensitively
     * without trimming, so "in" matches but " IN" does not.
     */
    public static boolean isIndia(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        return code.equalsIgnoreCase("IN");
    }

    public static boolean isIndonesia(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        return code.equalsIgnoreCase("ID");
    }

    public static boolean isVietnam(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        return code.equalsIgnoreCase("VN");
    }

    public static boolean isUnitedStates(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        return code.equalsIgnoreCase("US");
    }

    public static boolean isJapan(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        return code.equalsIgnoreCase("JP");
    }

    public static boolean isMiddleEast(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        if (sMiddleEastCountryCache.isEmpty()) {
            sMiddleEastCountryCache = Arrays.asList(MIDDLE_EAST_COUNTRIES);
        }
        // Unlike the single-code checks, the input is upper-cased and trimmed first, so " sa "
        // matches SA.
        return sMiddleEastCountryCache.contains(code.toUpperCase().trim());
    }

    public static boolean isUkOrOceania(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        return code.equalsIgnoreCase("GB")
                || code.equalsIgnoreCase("AU")
                || code.equalsIgnoreCase("NZ");
    }

    public static boolean isGermany(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        return code.equalsIgnoreCase("DE");
    }

    public static boolean isBrazil(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        return code.equalsIgnoreCase("BR");
    }

    public static boolean isIran(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        return code.equalsIgnoreCase("IR");
    }

    public static boolean isTaiwan(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        return code.equalsIgnoreCase("TW");
    }

    public static String getSearchBaseUrl() {
        return HostDefine.resolveHost("http://search.example") + "/live/search3/";
    }

    /**
     * Returns an empty string for null or empty input. Otherwise it appends the upper-cased,
     * trimmed code and .png to the search base url, so "us " ends in /live/search3/US.png.
     */
    public static String getFlagUrl(String countryCode) {
        String url = "";
        if (!TextUtils.isEmpty(countryCode)) {
            url = getSearchBaseUrl() + countryCode.toUpperCase().trim() + ".png";
        }
        return url;
    }

    public static void log(String msg) {
        // Logs only when the main-thread check flag is set, and any exception from logging is
        // printed rather than rethrown.
        if (CommonConflict.mainThreadCheckEnabled) {
            try {
                LogHelper.d("GlobalEnv", msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getNetworkCountryCode() {
        TelephonyManager tm = (TelephonyManager) ApplicationDelegate.getApplication().getSystemService(Context
                .TELEPHONY_SERVICE);
        String countryIso = tm.getNetworkCountryIso();
        log("getNetworkCountryCode countryIso = " + countryIso);
        // A non-empty code is upper-cased, while null or empty comes back unchanged.
        if (!TextUtils.isEmpty(countryIso)) {
            countryIso = countryIso.toUpperCase();
        }
        return countryIso;
    }

    public static String getSimCountryCode() {
        TelephonyManager tm = (TelephonyManager) ApplicationDelegate.getApplication().getSystemService(Context
                .TELEPHONY_SERVICE);
        String countryIso = tm.getSimCountryIso();
        log("getSimCountryCode countryIso = " + countryIso);
        if (!TextUtils.isEmpty(countryIso)) {
            countryIso = countryIso.toUpperCase();
        }
        return countryIso;
    }

    /**
     * When this is non-empty, getLocaleCountryCode returns it as stored, without upper-casing.
     */
    public static String localCountry;

    public static String getLocaleCountryCode() {
        log("getLocaleCountryCode sLocalCountry = " + localCountry);
        if (TextUtils.isEmpty(localCountry)) {
            // Falls back to the default locale's country, upper-cased, or to US when that is
            // empty. The result is not saved into localCountry.
            String countryIso = LocaleUtil.getDefault().getCountry();
            log("getLocaleCountryCode countryIso = " + countryIso);
            if (!TextUtils.isEmpty(countryIso)) {
                countryIso = countryIso.toUpperCase();
            } else {
                countryIso = "US";
            }
            return countryIso;
        } else {
            return localCountry;
        }
    }



    public static boolean hasSimCard() {
        try {
            TelephonyManager tm = (TelephonyManager) ApplicationDelegate.getApplication().getSystemService(Context
                    .TELEPHONY_SERVICE);
            String mcc_mnc = tm.getSimOperator();
            log("existSimCard mcc_mnc = " + mcc_mnc);
            // Any non-empty SIM operator string counts as a SIM being present, and an exception
            // also yields false.
            if (!TextUtils.isEmpty(mcc_mnc)) {
                return true;
            }
        } catch (Exception e) {
            log("existSimCard Exception = " + e);
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Holds the code derived from the SIM, network or locale the first time the server code was
     * empty, and is reused for later such calls.
     */
    public static String cachedIsoCode = null;

    /**
     * Tries sources in order: the locally stored config code, fallbackCountry, the server code,
     * the cached device code, and finally the device lookup. The first three are returned without
     * being cached, and exceptions from the config manager are printed and treated as no code.
     */
    public static String getIsoCountryCode() {
        String code_fr = null;
        try {
            code_fr = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getCountryCodeLocal();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(code_fr)) {
            return code_fr;
        }

        if (!TextUtils.isEmpty(fallbackCountry)) {
            return fallbackCountry;
        }

        String code = null;
        try {
            code = ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).getServerCountryCode();
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (TextUtils.isEmpty(code)) {
            if (!TextUtils.isEmpty(cachedIsoCode)) {
                code = cachedIsoCode;
            } else {
                {
                    // The SIM and network codes are consulted only when a SIM is present. Without
                    // one, the lookup goes straight to the locale, with US as the last resort.
                    if (hasSimCard()) {
                        code = getSimCountryCode();
                        log("getISOCode code_3 = " + code);
                        if (TextUtils.isEmpty(code)) {
                            code = getNetworkCountryCode();
                        }
                    }
                    log("getISOCode code_4 = " + code);
                    if (TextUtils.isEmpty(code)) {
                        code = getLocaleCountryCode();
                    }

                    log("getISOCode code_5 = " + code);
                    if (TextUtils.isEmpty(code)) {
                        code = "US";
                    }

                }
                // Stored after the first device lookup, so later changes to the SIM or locale are
                // not seen while the server code stays empty.
                cachedIsoCode = code;
            }
        }

        return code;
    }

    /**
     * When non-empty, this overrides the server code and the device lookup, though a locally
     * stored config code still takes priority.
     */
    public static String fallbackCountry;
}
