/*
 * Works out which country the device and user belong to, and answers region questions about
 * country codes. getISOCode and getPhoneISOCode each walk a chain of sources (stored config, a
 * server-set code, SIM, network, a pushed zpcc value, locale) until one yields a non-empty code,
 * falling back to US, and remember the result in static fields. The setters feed those chains or
 * reset a cache. Helpers test codes against fixed lists, build flag image URLs, and read the SIM's
 * mobile country code for the GDPR check.
 */
package com.app;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.app.check.HostDefine;
import com.app.common.runtime.ApplicationDelegate;
import com.app.crash.ServiceConfigManager;
import com.app.live.utils.CommonConflict;
import com.ralviria.recordlib.service.util.LogHelper;
import com.app.kdatareport.KDatareportCommon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GlobalEnv {
	public static final String ISO_DEFAULT = "US";
    public static final int ISO_TYPE_SIM = 1;
    public static final int ISO_TYPE_NET = 2;
    public static final int ISO_TYPE_LOCAL = 3;

    /**
     * Remembered result of getISOCode; it is only written at the end of that method, after the
     * config and server sources have all come back empty.
     */
    public static String isoCountryCache;
	public static String localCountry;
    /**
     * Remembered result of getPhoneISOCode; setZpcc resets it to an empty string, which
     * TextUtils.isEmpty treats like null, so the next call recomputes it.
     */
    public static String phoneIsoCountryCache;
    public static String serverCountryCode;
    public static String zpccCountry;
    public static final String[] euCountryCodes = {
            "BE", "BG", "CZ", "DK", "DE", "EE", "IE", "GR", "ES", "FR", "HR", "IT", "CY", "LV", "LT", "LU", "HU", "MT", "NL"
            , "AT", "PL", "PT", "RO", "SI", "SK", "FI", "SE", "GB"
    };
    /**
     * Filled lazily from euCountryCodes on the first lookup; Arrays.asList gives a fixed-size
     * view, so nothing can be added to this list afterwards.
     */
    public static List<String> euCountryList = new ArrayList<>();

	public static final String[] middleEastCountryCodes = {
			"PK", "JO", "SA", "KW", "QA", "OM", "LB", "SY", "IQ", "YE", "BH", "AE", "DZ", "MA", "TN", "EG", "LY", "SD", "TR"
	};

    public static List<String> middleEastCountryList = new ArrayList<>();

    /**
     * Mobile country codes that checkIsGDPREnforcedCountry compares against the SIM's code from
     * getMcc.
     */
    public static final List<Integer> gdprMccList = new ArrayList<>();
    static
    {
        gdprMccList.add(202);
        gdprMccList.add(204);
        gdprMccList.add(206);
        gdprMccList.add(208);
        gdprMccList.add(214);
        gdprMccList.add(216);
        gdprMccList.add(219);
        gdprMccList.add(222);
        gdprMccList.add(226);
        gdprMccList.add(230);
        gdprMccList.add(231);
        gdprMccList.add(232);
        gdprMccList.add(234);
        gdprMccList.add(235);
        gdprMccList.add(238);
        gdprMccList.add(240);
        gdprMccList.add(242);
        gdprMccList.add(244);
        gdprMccList.add(246);
        gdprMccList.add(247);
        gdprMccList.add(248);
        gdprMccList.add(260);
        gdprMccList.add(262);
        gdprMccList.add(266);
        gdprMccList.add(268);
        gdprMccList.add(270);
        gdprMccList.add(272);
        gdprMccList.add(273);
        gdprMccList.add(278);
        gdprMccList.add(280);
        gdprMccList.add(284);
        gdprMccList.add(288);
        gdprMccList.add(290);
        gdprMccList.add(293);
        gdprMccList.add(295);
        gdprMccList.add(308);
        gdprMccList.add(340);
        gdprMccList.add(346);
        gdprMccList.add(348);
        gdprMccList.add(350);
        gdprMccList.add(354);
        gdprMccList.add(376);
        gdprMccList.add(543);
        gdprMccList.add(546);
        gdprMccList.add(547);
        gdprMccList.add(647);
        gdprMccList.add(742);
        gdprMccList.add(750);
    }

	/**
	 * Both prefixes are rebuilt from the host on each call, so a host change applies to the next
	 * URL built.
	 */
	public static String NATIONAL_FLAG_URL_PREFIX() {
		return HostDefine.hostStoreLivelinkVNet() + "/live/search3/";
	}

	public static String NATIONAL_ROUND_FLAG_URL_PREFIX() {
		return HostDefine.hostStoreLivelinkVNet() + "/static/global/country/";
	}

    /**
     * getMcc returns 0 when the code is missing or not numeric, and 0 is treated as not enforced
     * rather than looked up.
     */
    public static boolean checkIsGDPREnforcedCountry() {
        int mcc = getMcc();
        return mcc != 0 && gdprMccList.contains(mcc);
    }

	/**
	 * 得到国家代码
     * 接口返回，sim卡，network，locale default
	 */
    public static String getISOCode() {
        // Sources in order: the locally stored config code, serverCountryCode set at runtime, the
        // server code stored in config, the cached result, the SIM and then the network (only when
        // a SIM is present), the locale, then US. The first three are read again on every call and
        // are never written into isoCountryCache.
        String code = null;

        // Each config lookup is wrapped, so any exception leaves code null and falls through to
        // the next source.
        try {
            ServiceConfigManager config =
                    ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication());
            code = config.getCountryCodeLocal();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(code)) {
            return code;
        }

        if (!TextUtils.isEmpty(serverCountryCode)) {
            return serverCountryCode;
        }

        // 接口返回的国家iso
        try {
            ServiceConfigManager config =
                    ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication());
            code = config.getServerCountryCode();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(code)) {
            return code;
        }

        if (!TextUtils.isEmpty(isoCountryCache)) {
            return isoCountryCache;
        }

        // The network country is only consulted when a SIM exists and the SIM's own country is
        // empty; without a SIM the method goes straight to the locale.
        if(existSimCard()) {
            code = getSimCountryCode();
            logIfDebug("getISOCode code_3 = " + code);
            if(TextUtils.isEmpty(code)){
                code = getNetworkCountryCode();
            }
        }
        logIfDebug("getISOCode code_4 = " + code);

        if(TextUtils.isEmpty(code)){
            code = getLocaleCountryCode();
        }
        logIfDebug("getISOCode code_5 = " + code);

        if(TextUtils.isEmpty(code)){
            code = ISO_DEFAULT;
        }

        // Later calls return this value at the cache step, ahead of SIM and locale, unless one of
        // the earlier config or server sources has become non-empty.
        isoCountryCache = code;

        return code;
    }

    public static String getPhoneISOCode() {
        String code = null;

        try {
            ServiceConfigManager config =
                    ServiceConfigManager.getInstanse(ApplicationDelegate.getApplication());
            code = config.getCountryCodeLocal();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(code)) {
            return code;
        }

        // Checked after the local config code, so a stored local code always wins over the cache.
        if (!TextUtils.isEmpty(phoneIsoCountryCache)) {
            return phoneIsoCountryCache;
        }

        // Unlike getISOCode, this chain ignores server-provided codes and inserts zpccCountry
        // between network and locale. sb records each source tried, for the log: on a device with
        // no SIM, no zpcc and a German locale it logs "zpcc:null locale:DE " and returns DE.
        StringBuilder sb = new StringBuilder();

        if(existSimCard()) {
            code = getSimCountryCode();

            sb.append("sim:");
            sb.append(code);
            sb.append(" ");
            if(TextUtils.isEmpty(code)){
                code = getNetworkCountryCode();

                sb.append("network:");
                sb.append(code);
                sb.append(" ");
            }
        }

        if(TextUtils.isEmpty(code)){
            code = zpccCountry;

            sb.append("zpcc:");
            sb.append(code);
            sb.append(" ");
        }

        if(TextUtils.isEmpty(code)){
            code = getLocaleCountryCode();

            sb.append("locale:");
            sb.append(code);
            sb.append(" ");
        }

        if(TextUtils.isEmpty(code)){
            code = ISO_DEFAULT;

            sb.append("default:");
            sb.append(ISO_DEFAULT);
        }

        LogHelper.d("CountryCode", sb.toString());

        // Kept until setZpcc clears it.
        phoneIsoCountryCache = code;

        return code;
    }

    /**
     * 获取国家national flag 图片地址
     * @param countryCode ISO 国家代码
     */
	public static String getNationalFlagUrl(String countryCode) {
		// Empty input gives an empty string rather than a URL. The code is upper-cased and
		// trimmed, so " br" becomes the prefix plus "BR.png".
		if (TextUtils.isEmpty(countryCode)) {
			return "";
		}
		return NATIONAL_FLAG_URL_PREFIX() + countryCode.toUpperCase().trim() + ".png";
    }

	public static String getRoundNationalFlagUrl(String countryCode) {
		if (TextUtils.isEmpty(countryCode)) {
			return "";
		}
		// Only trimmed here, not upper-cased, so the caller's letter case is kept in the file
		// name.
		return NATIONAL_ROUND_FLAG_URL_PREFIX() + countryCode.trim() + ".png";
	}

	public static boolean existSimCard() {
	    boolean result = false;
        try {
            TelephonyManager tm = (TelephonyManager) ApplicationDelegate.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            // A non-empty SIM operator string is the only sign of a SIM that this method uses; any
            // exception along the way reports false.
            String mcc_mnc = tm.getSimOperator();
            logIfDebug("existSimCard mcc_mnc = " + mcc_mnc);
            if (!TextUtils.isEmpty(mcc_mnc)) {
                result = true;
            }
        } catch (Exception e) {
            logIfDebug("existSimCard Exception = " + e);
            e.printStackTrace();
        }
        return result;
    }

	/**
	 * Like the other single-country checks below, null or empty input gives false and the match
	 * ignores case, so "cn" and "CN" both count.
	 */
	public static boolean isChina(String iso) {
		if (TextUtils.isEmpty(iso)) {
			return false;
		} else if (iso.equalsIgnoreCase("CN")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isTaiwan(String iso) {
		if (TextUtils.isEmpty(iso)) {
			return false;
		} else if (iso.equalsIgnoreCase("TW")) {
			return true;
		} else {
			return false;
		}
	}

	
	public static boolean isIran(String iso) {
		if (TextUtils.isEmpty(iso)) {
			return false;
		} else if (iso.equalsIgnoreCase("IR")) {
			return true;
		} else {
			return false;
		}
	}

	
	public static boolean isIndonesia(String iso) {
		if (TextUtils.isEmpty(iso)) {
			return false;
		} else if (iso.equalsIgnoreCase("ID")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isJapan(String iso) {
		if (TextUtils.isEmpty(iso)) {
			return false;
		} else if (iso.equalsIgnoreCase("JP")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isIndia(String iso) {
		if (TextUtils.isEmpty(iso)) {
			return false;
		} else if (iso.equalsIgnoreCase("IN")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isVietnam(String iso) {
		if (TextUtils.isEmpty(iso)) {
			return false;
		} else if (iso.equalsIgnoreCase("VN")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isAmerica(String iso) {
		if (TextUtils.isEmpty(iso)) {
			return false;
		} else if (iso.equalsIgnoreCase("US")) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isGermany(String iso) {
		if (TextUtils.isEmpty(iso)) {
			return false;
		} else if (iso.equalsIgnoreCase("DE")) {
			return true;
		} else {
			return false;
		}
	}

    public static boolean isBrazil(String iso) {
        if (TextUtils.isEmpty(iso)) {
            return false;
        } else if (iso.equalsIgnoreCase("BR")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEUCountry() {
        // Uses the resolved country from getISOCode, so it inherits that method's source order and
        // its US default.
        String currentCountryCode = getISOCode();
        Log.d("devlog", "GlobalEnv :: isEUCountry() currentCountryCode: " + currentCountryCode);
        LogHelper.d("devlog", "GlobalEnv :: isEUCountry() currentCountryCode: " + currentCountryCode);
        boolean isEUCountry = false;
        if (!TextUtils.isEmpty(currentCountryCode)) {

            if (euCountryList.isEmpty()) {
                euCountryList = Arrays.asList(euCountryCodes);
            }

            // The match is case-sensitive. SIM, network and system-locale codes are upper-cased,
            // but values from config, the server or setLocalCountry are passed through as stored.
            isEUCountry = euCountryList.contains(currentCountryCode);
        }
        return isEUCountry;
    }

    /**
     * 判断指定国家是否属于欧洲地区
     */
    public static boolean isEUCountry(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return false;
        } else {
            if (euCountryList.isEmpty()) {
                euCountryList = Arrays.asList(euCountryCodes);
            }

            // Case-sensitive and untrimmed, unlike isMiddleEastCountry, so "de" returns false.
            return euCountryList.contains(countryCode);
        }
    }

    /**
     * 中东国家
     */
    public static boolean isMiddleEastCountry(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return false;
        } else {
            if (middleEastCountryList.isEmpty()) {
                middleEastCountryList = Arrays.asList(middleEastCountryCodes);
            }
            // The input is upper-cased and trimmed first, so " sa" matches SA.
            return middleEastCountryList.contains(countryCode.toUpperCase().trim());
        }
    }

    /**
     * 英联邦国家
     */
    public static boolean isCommonwealthOfNations(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return false;
        } else {
            return (countryCode.equalsIgnoreCase("GB") || // 英国
                    countryCode.equalsIgnoreCase("AU") || // 澳大利亚
                    countryCode.equalsIgnoreCase("NZ")); // 新西兰
        }
    }

	/**
	 * Takes precedence over the system locale inside getLocaleCountryCode; the value is neither
	 * trimmed nor upper-cased.
	 */
	public static void setLocalCountry(String countryCode){
		localCountry = countryCode;
    }

    /**
     * getISOCode consults this after the local config code but before the server code stored in
     * config; getISOCode's cache is not cleared here.
     */
    public static void setServerCountryCode(String country) {
        serverCountryCode = country;
    }

    public static void setZpcc(String zpcc) {
        zpccCountry = zpcc;
        phoneIsoCountryCache = "";
    }

    /**
     * KDatareportCommon supplies the code as text; empty or unparsable text yields 0 instead of an
     * exception.
     */
    public static int getMcc() {
        int ret = 0;
        String mcc = KDatareportCommon.getMCC(ApplicationDelegate.getApplication());
        if (TextUtils.isEmpty(mcc)) return ret;

        try {
            ret = Integer.parseInt(mcc);
        } catch (NumberFormatException e) {}

        return ret;
    }
    /**
     * @return iso country code BR / US / CN
     */
    public static String getSimCountryCode() {
        // Returns the SIM's ISO code upper-cased; a null or empty value is returned unchanged, and
        // callers treat it as missing.
        TelephonyManager telephonyManager = (TelephonyManager) ApplicationDelegate.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        String countryIso = telephonyManager.getSimCountryIso();  //获取sim卡的国家代码
        logIfDebug("getSimCountryCode countryIso = " + countryIso);
        if (!TextUtils.isEmpty(countryIso)) {
            countryIso = countryIso.toUpperCase();
        }
        return countryIso;
    }

    /**
     * @return iso country code BR / US / CN
     */
    public static String getNetworkCountryCode() {
        TelephonyManager telephonyManager = (TelephonyManager) ApplicationDelegate.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        String countryIso = telephonyManager.getNetworkCountryIso();  //获取network的国家代码
        logIfDebug("getNetworkCountryCode countryIso = " + countryIso);
        if (!TextUtils.isEmpty(countryIso)) {
            countryIso = countryIso.toUpperCase();
        }
        return countryIso;
    }

    /**
     * @return iso country code BR / US / CN
     */
    public static String getLocaleCountryCode() {
        logIfDebug("getLocaleCountryCode sLocalCountry = " + localCountry);
        if (!TextUtils.isEmpty(localCountry)) {
            return localCountry;
        }

        // Only reached when localCountry is empty; an empty default-locale country falls back to
        // US, so this method never returns an empty code.
        String countryIso = java.util.Locale.getDefault().getCountry();
        logIfDebug("getLocaleCountryCode countryIso = " + countryIso);
        if (!TextUtils.isEmpty(countryIso)) {
            countryIso = countryIso.toUpperCase();
        } else {
            countryIso = ISO_DEFAULT;
        }

        return countryIso;
    }

    public static void logIfDebug(String message) {
        // Logging only happens in the debug server environment, and a logging failure is printed
        // rather than thrown to the caller.
        if (CommonConflict.DEBUG_SERVER_ENV) {
            try {
                LogHelper.d("GlobalEnv", message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
