/*
 * Works out which country the device belongs to and answers small country questions. Two
 * resolvers, getIsoCode and getCountryCode, try sources in a fixed order: the saved local code,
 * then other stored or preset codes, then SIM, network and locale data from the platform, and
 * finally US. Each resolver keeps a device-derived answer in its own static cache. The SIM and
 * network lookups also cache their raw values, so TelephonyManager is queried only while those
 * fields are empty. The remaining helpers build icon and flag URLs on HostUrls.getEsxUrl() and
 * compare codes without regard to letter case.
 */
package app.global;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralviria.recordlib.service.util.LogHelper;

import app.config.FeatureFlags;
import app.context.AppState;
import app.live.config.StringUtils;
import app.prefs.AppPreferences;
import app.hostcheck.HostUrls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CountryCodes
{
    /**
     * isGccCountry upper-cases and trims its input before matching, so an entry here that is not
     * upper-case can never match.
     */
    public static final String[] gccCountryCodes = new String[]{ "PK", "JO", "SA", "KW", "QA", "OM", "LB", "SY",
            "IQ", "YE", "BH", "AE", "DZ", "MA", "TN", "EG", "LY", "SD", "TR" };
    /**
     * Result cache for getCountryCode. Once it is set, every later call returns it unless a local
     * code has been saved in AppPreferences, which is checked first.
     */
    public static String cachedCountryCode;
    /**
     * Result cache for getIsoCode. It is written only on the device-lookup path and is checked
     * after the local, fallback and server codes.
     */
    public static String isoCountryCode;
    /**
     * Starts empty and is replaced on the first isGccCountry call by a fixed-size list view over
     * gccCountryCodes.
     */
    public static List<String> gccCountryList = new ArrayList<>();
    /**
     * Raw cache of TelephonyManager.getNetworkCountryIso, stored as returned and upper-cased only
     * when read.
     */
    public static String networkCountryIso = "";

    /**
     * Raw cache of TelephonyManager.getSimCountryIso, stored as returned and upper-cased only when
     * read.
     */
    public static String simCountryIso = "";

	/**
	 * Filled once in the static block below with a fixed set of integer codes; the list itself
	 * stays mutable.
	 */
	public static final List<Integer> mccList = new ArrayList<>();
	
	static {
		new ArrayList<>();
		mccList.add(202);
		mccList.add(204);
		mccList.add(206);
		mccList.add(208);
		mccList.add(214);
		mccList.add(216);
		mccList.add(219);
		mccList.add(222);
		mccList.add(226);
		mccList.add(230);
		mccList.add(231);
		mccList.add(232);
		mccList.add(234);
		mccList.add(235);
		mccList.add(238);
		mccList.add(240);
		mccList.add(242);
		mccList.add(244);
		mccList.add(246);
		mccList.add(247);
		mccList.add(248);
		mccList.add(260);
		mccList.add(262);
		mccList.add(266);
		mccList.add(268);
		mccList.add(270);
		mccList.add(272);
		mccList.add(273);
		mccList.add(278);
		mccList.add(280);
		mccList.add(284);
		mccList.add(288);
		mccList.add(290);
		mccList.add(293);
		mccList.add(295);
		mccList.add(308);
		mccList.add(340);
		mccList.add(346);
		mccList.add(348);
		mccList.add(350);
		mccList.add(354);
		mccList.add(376);
		mccList.add(543);
		mccList.add(546);
		mccList.add(547);
		mccList.add(647);
		mccList.add(742);
		mccList.add(750);
	}

    public static String getSearchApiUrl()
    {
        return HostUrls.getEsxUrl() + "/live/search3/";
    }

    public static String getCountryFlagBaseUrl()
    {
        return HostUrls.getEsxUrl() + "/static/global/country/";
    }

    /**
     * Any non-empty SIM operator string counts as a SIM being present. A missing service or any
     * exception yields false.
     */
    public static boolean existSimCard() {
        boolean res = false;
        try {
            TelephonyManager manager = (TelephonyManager) AppState.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            String simNumber = manager.getSimOperator();
            logDebug("existSimCard mcc_mnc = " + simNumber);
            if (!TextUtils.isEmpty(simNumber)) {
                res = true;
            }
        } catch (Exception e){
            logDebug("existSimCard Exception = " + e);
            e.printStackTrace();
        }

        return res;
    }

    /**
     * Sources are tried in this order: saved local code, fallbackCountryCode, server code from
     * AppPreferences, cached isoCountryCode, then device data. Example: with no saved codes, a SIM
     * present, an empty SIM country and network "fr", the result is "FR". It is cached, and later
     * calls return it at the cache step until a saved or preset code appears.
     */
    public static String getIsoCode() {
	    String code = null;
	    try {
	        // A failing preference read is printed and treated as no code, so resolution continues
	        // with the next source.
	        code = AppPreferences.initInstance(AppState.getApplication()).getCountryCodeLocal();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(code)) {
            return code;
        }

        // The preset fallback wins over the server code, but it is never cached.
        if (!TextUtils.isEmpty(fallbackCountryCode)) {
	        return fallbackCountryCode;
        }

	    try {
            code = AppPreferences.initInstance(AppState.getApplication()).getServerCountryCode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(code)) {
		    return code;
	    }

	    if (!TextUtils.isEmpty(isoCountryCode)) {
		    return isoCountryCode;
	    }

	    // The network country is consulted only when a SIM exists; without a SIM, the next source
	    // is the locale.
	    if (existSimCard()) {
		    code = getSimCountryCode();
		    logDebug("getISOCode code_3 = " + code);
		    if (TextUtils.isEmpty(code)) {
			    code = getNetworkCountryCode();
		    }
	    }
	    logDebug("getISOCode code_4 = " + code);
	    if (TextUtils.isEmpty(code)) {
		    code = getLocaleCountryCode();
	    }
	    logDebug("getISOCode code_5 = " + code);
	    if (TextUtils.isEmpty(code)) {
		    code = "US";
	    }

	    // Only the device path reaches this line, so saved, fallback and server codes are returned
	    // without being cached.
	    isoCountryCode = code;
	    return code;
    }


    public static String localeCountryCode;
    public static String fallbackCountryCode;

    public static String zpCountryCode;

    /**
     * When setLocalCountryCode has set a value, it is returned as stored, with no upper-casing.
     * Otherwise the result is the locale's country upper-cased, or US when that is empty, so the
     * result is never empty.
     */
    public static String getLocaleCountryCode() {
        logDebug("getLocaleCountryCode sLocalCountry = " + localeCountryCode);
        if (!TextUtils.isEmpty(localeCountryCode)) {
            return localeCountryCode;
        }

        String countryIso = LocaleHelper.getLocale().getCountry();
        logDebug("getLocaleCountryCode countryIso = " + countryIso);
        if (!TextUtils.isEmpty(countryIso)) {
            countryIso = countryIso.toUpperCase();
        } else {
            countryIso = "US";
        }

        return countryIso;
    }

    /**
     * Example: " us " gives getSearchApiUrl() + "US.png". Null or empty input returns an empty
     * string, not null.
     */
    public static String getCountryIconUrl(String countryCode) {
        String iconUrl = "";
        if (TextUtils.isEmpty(countryCode)) {
            return iconUrl;
        }

        iconUrl = getSearchApiUrl() + countryCode.toUpperCase().trim() + ".png";
        return iconUrl;
    }

    public static String getNetworkCountryCode() {
        // An empty answer is stored but still counts as empty, so the next call queries telephony
        // again.
        if (StringUtils.isEmpty(networkCountryIso)) {
            TelephonyManager manager = (TelephonyManager) AppState.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            networkCountryIso = manager.getNetworkCountryIso();
        }
        logDebug("getNetworkCountryCode countryIso = " + networkCountryIso);
        if (!TextUtils.isEmpty(networkCountryIso)) {
            // The value is upper-cased on return, so "de" becomes "DE". A missing value gives ""
            // rather than null.
            return networkCountryIso.toUpperCase();
        }

        return "";
    }

    /**
     * Unlike getIsoCode, this ignores fallbackCountryCode and the server code, adds zpCountryCode
     * after the device lookups and uses its own cache, so the two resolvers can disagree.
     */
    public static String getCountryCode() {
	    String code = null;
	    try {
		    code = AppPreferences.initInstance(AppState.getApplication()).getCountryCodeLocal();
	    } catch (Exception e) {
		    e.printStackTrace();
	    }
	    if (!TextUtils.isEmpty(code)) {
        	return code;
        }

	    if (!TextUtils.isEmpty(cachedCountryCode)) {
		    return cachedCountryCode;
	    }
	    // Collects each source tried into one log line. Example: with a SIM present, an empty SIM
	    // country and network "de", it logs "sim: network:DE ".
	    StringBuilder builder = new StringBuilder();
	    if (existSimCard()) {
		    code = getSimCountryCode();
		    builder.append("sim:").append(code).append(" ");
		    if (TextUtils.isEmpty(code)) {
		    	// sim卡地区未取到，使用手机地区
			    code = getNetworkCountryCode();
			    builder.append("network:").append(code).append(" ");
		    }
	    }
	    if (TextUtils.isEmpty(code)) {
		    // zpCountryCode is used as set elsewhere, with no change of case and no trimming.
		    code = zpCountryCode;
		    builder.append("zpcc:").append(code).append(" ");
	    }
	    if (TextUtils.isEmpty(code)) {
		    code = getLocaleCountryCode();
		    builder.append("locale:").append(code).append(" ");
	    }
	    if (TextUtils.isEmpty(code)) {
		    code = "US";
		    builder.append("default:").append("US");
	    }
	    LogHelper.d("CountryCode", builder.toString());
	    // Only the device path caches here; a saved local code returned earlier is never copied
	    // into this field.
	    cachedCountryCode = code;
	    return code;
    }

    public static String getCountryFlagUrl(String countryCode)
    {
        String flagUrl = "";

        if (TextUtils.isEmpty(countryCode))
        {
            return flagUrl;
        }

        // Unlike getCountryIconUrl, this trims but does not upper-case, so "de" gives the base URL
        // plus "de.png".
        flagUrl = getCountryFlagBaseUrl() + countryCode.trim() + ".png";
        return flagUrl;
    }

    public static void logDebug(String info) {
        // Silent unless FeatureFlags.debugEnabled is set; exceptions from the logger are caught
        // and printed.
        if (!FeatureFlags.debugEnabled) {
            return;
        }

        try {
            LogHelper.d("GlobalEnv", info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getSimCountryCode() {
        if (StringUtils.isEmpty(simCountryIso)) {
            TelephonyManager manager = (TelephonyManager) AppState.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            simCountryIso = manager.getSimCountryIso();
        }
        logDebug("getSimCountryCode countryIso = " + simCountryIso);
        if (!TextUtils.isEmpty(simCountryIso)) {
            return simCountryIso.toUpperCase();
        }
        return "";
    }

    /**
     * Each of these country checks returns false for null or empty input and otherwise compares
     * without regard to case, so "us" matches. There is no trimming, so " US" does not match.
     */
    public static boolean isUs(String countryCode)
    {
        if (TextUtils.isEmpty(countryCode))
        {
            return false;
        }

        return countryCode.equalsIgnoreCase("US");
    }

    public static boolean isBrazil(String countryCode)
    {
        if (TextUtils.isEmpty(countryCode))
        {
            return false;
        }

        return countryCode.equalsIgnoreCase("BR");
    }

    public static boolean isChina(String countryCode)
    {
        if (TextUtils.isEmpty(countryCode))
        {
            return false;
        }

        return countryCode.equalsIgnoreCase("CN");
    }

    /**
     * True for GB, AU or NZ in any letter case.
     */
    public static boolean isGbAuNz(String countryCode)
    {
        if (TextUtils.isEmpty(countryCode))
        {
            return false;
        }

        if (countryCode.equalsIgnoreCase("GB")
                || countryCode.equalsIgnoreCase("AU")
                || countryCode.equalsIgnoreCase("NZ"))
        {
            return true;
        }

        return false;
    }

    public static boolean isGermany(String countryCode)
    {
        if (TextUtils.isEmpty(countryCode))
        {
            return false;
        }

        return countryCode.equalsIgnoreCase("DE");
    }

    public static boolean isIndia(String countryCode)
    {
        if (TextUtils.isEmpty(countryCode))
        {
            return false;
        }

        return countryCode.equalsIgnoreCase("IN");
    }

    public static boolean isIndonesia(String countryCode)
    {
        if (TextUtils.isEmpty(countryCode))
        {
            return false;
        }

        return countryCode.equalsIgnoreCase("ID");
    }

    public static boolean isIran(String countryCode)
    {
        if (TextUtils.isEmpty(countryCode))
        {
            return false;
        }

        return countryCode.equalsIgnoreCase("IR");
    }

    public static boolean isJapan(String countryCode)
    {
        if (TextUtils.isEmpty(countryCode))
        {
            return false;
        }

        return countryCode.equalsIgnoreCase("JP");
    }

    public static boolean isGccCountry(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return false;
        }

        // Filled lazily on the first call. Example: isGccCountry(" sa") upper-cases and trims the
        // input to "SA" and returns true.
        if (gccCountryList.isEmpty()) {
            gccCountryList = Arrays.asList(gccCountryCodes);
        }

        return gccCountryList.contains(countryCode.toUpperCase().trim());
    }

    public static boolean isTaiwan(String countryCode)
    {
        if (TextUtils.isEmpty(countryCode))
        {
            return false;
        }

        return countryCode.equalsIgnoreCase("TW");
    }

    public static boolean isVietnam(String countryCode)
    {
        if (TextUtils.isEmpty(countryCode))
        {
            return false;
        }

        return countryCode.equalsIgnoreCase("VN");
    }

    /**
     * Overrides the locale lookup in getLocaleCountryCode; passing null or empty restores that
     * lookup.
     */
    public static void setLocalCountryCode(String localCountry) {
        localeCountryCode = localCountry;
    }
}
