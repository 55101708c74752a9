/*
 * Builds the shared JSON object of common report fields: user account data or placeholders,
 * language, device, network, channel, time zone and a country and city derived from the current
 * location. The object lives in a static field and is reused while the numeric uid it was built
 * for still matches the session's user id. The country and city are looked up from the location
 * only while both still hold "-1", and then stay in static fields for later builds. getAddressMap
 * separately returns the raw latitude and longitude as strings, with 404.0 when no location is
 * known.
 */
package com.app.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import com.app.live.utils.CommonsSDK;
import com.app.user.account.AccountInfo;
import com.app.user.login.presenter.ILoginRunner;

import analytics.event.EventReporter;
import app.context.AppState;
import app.stats2.AppChannel;
import app.user.session.UserSession;
import app.net.callback.DensityUtil;
import app.device.AppEnvUtils;

import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

public class PublicWordsUtil {
	public final static String TAG = "PostDataUtil";
	/**
	 * Cached result of getPublic, shared across all instances because it is static.
	 */
	private static JSONObject sjsonObject = null;

	/**
	 * Placeholder coordinate written by getAddressMap when no location is available; 404.0 lies
	 * outside the valid latitude and longitude ranges.
	 */
	public final static double LATITUDE_NOT_EXIST = 404.0;
	public final static double LONGITUDE_NOT_EXIST = 404.0;

	// 将登录类型映射为上报用的登录编码
	private int getLoginType(ILoginRunner.LOGIN_TYPE login) {
		// Values not listed keep 100. Example: 104, 106 and 107 all give 6, and 101 gives 1.
		int type = 100;
		if (login.value == 101) {
			type = 1;
		} else if (login.value == 103) {
			type = 2;
		} else if (login.value == 102) {
			type = 3;
		} else if (login.value == 105) {
			type = 5;
		} else if (login.value == 104 ||
				login.value == 106 ||
				login.value == 107) {
			type = 6;
		} else if (login.value == 108) {
			type = 9;
		} else if (login.value == 110) {
			type = 11;
		}
		return type;
	}

	/**
	 * True only for a non-empty string of ASCII digits. Example: "123" gives true, "12a" gives
	 * false, and null or "" gives false.
	 */
	public static boolean checkIsAllNumberCharacters(CharSequence cs) {
		if (TextUtils.isEmpty (cs)) {
			return false;
		}
		boolean result = false;
		try {
			result= cs.toString ().matches ("[0-9]+");
		} catch (Exception e) {
		}
		return result;
	}

    /**
     * Maps 0 to 2 and 1 to 1. Both -1 and any other value give -1.
     */
    private int getVip(int vip){
        int result = -1;
        switch (vip){
            case 0:
                result = 2;
                break;
            case 1:
                result = 1;
                break;
            case -1:
                    result = -1;
                break;
        }
        return result;
    }

    /**
     * Accepts only "-1", "0" and "1". Null, "" and any other string give -2.
     */
    private byte getGender(String gender){
        if (gender == null) {
            return -2;
        }
        int gender_check = -2;
        switch (gender){
            case "-1":
                gender_check = -1;
                break;
            case "0":
                gender_check = 0;
                break;
            case "1":
                gender_check = 1;
                break;
            default:
                gender_check = -2;
                break;
        }
        return (byte) gender_check;
    }

    /**
     * Uid the cache was built for. It stays "" until a numeric uid is seen, which keeps the cache
     * from being reused for guests or non-numeric ids.
     */
    private static String sOldUid = "";
    public static String sCountry_now = "-1";
    public static String sCity = "-1";

    /**
     * Each call builds a new map, so callers may change it freely.
     */
    public static HashMap<String, String> getAddressMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        Location current_location = AppState.getActions().getLocation();
        if (current_location != null) {
            map.put("lat", current_location.getLatitude() + "");
            map.put("lon", current_location.getLongitude() + "");
        }

        // The map is empty only when no location was available, so both keys are always present.
        if(map.isEmpty()){
        	map.put("lat", "404.0");
        	map.put("lon", "404.0");
		}
        return map;
    }

	/**
	 * 公共上报字段，在用户 uid 未变化时复用缓存。
	 */
	public JSONObject getPublic() {
		// All three conditions are needed for reuse. After a logout or account switch, the session
		// id no longer matches and the object is rebuilt.
		if (sjsonObject != null && !TextUtils.isEmpty (sOldUid) && TextUtils.equals (sOldUid, UserSession.getInstance().getUserId())) {
			return sjsonObject;
		}
		// The cache is replaced before it is filled. If a put throws, the catch below swallows it
		// and the partly filled object is returned, but not reused on later calls.
		sjsonObject = new JSONObject();
		try {
			// Runs only while both fields are still "-1". Once either is set, even from a one-part
			// result, no later call looks the location up again.
			if(TextUtils.equals(sCountry_now, "-1") && TextUtils.equals(sCity, "-1")){
				Location current_location = AppState.getActions().getLocation();
				if(current_location != null) {
					double la = current_location.getLatitude();
					double lo = current_location.getLongitude();
					String city = AppState.getActions().getCountryNewAndCity(la, lo);
					if (city != null && !TextUtils.isEmpty(city)) {
						// A reply such as "US,NY" sets both country and city. A reply with no
						// comma sets only the city.
						String[] city_array = city.split(",");
						if (city_array.length > 1) {
							sCountry_now = city_array[0];
							sCity = city_array[1];
						} else if (city_array.length == 1) {
							sCity = city_array[0];
						}
					}
				}
			}
			Resources resources = AppState.getApplication().getResources();
			Configuration configuration = resources.getConfiguration();
			// Whole hours of the raw offset plus 12, with integer division truncating toward zero.
			// Example: UTC+8 is 28800000 / 3600000 + 12 = 20, UTC-5 gives 7, and UTC+5:30 gives
			// 17.
			long riqi = TimeZone.getDefault().getRawOffset() / 3600000L + 12L;
			AccountInfo user = UserSession.getInstance().getCurrentAccount();
			if (null == user){
				sjsonObject.put("uid", "");
			} else {
				// Only a numeric uid is reported and recorded in sOldUid. Any other uid is sent as
				// "" and leaves the cache open to a rebuild on the next call.
				if (checkIsAllNumberCharacters (user.uid)) {
					sjsonObject.put ("uid", user.uid);
					sOldUid = user.uid;
				} else {
					sjsonObject.put ("uid", "");
				}
			}
			sjsonObject.put("lang", configuration.locale.getLanguage());
			// The account fields are sent only when the session is logged in and has an account.
			// Otherwise each field gets its fixed placeholder, such as -1 or "".
			if(UserSession.getInstance().isLoggedIn() && user != null) {
				sjsonObject.put ("login", getLoginType (user.loginType));
				sjsonObject.put ("suid", user.shortId);
				sjsonObject.put ("country", user.countryCode);
				sjsonObject.put ("birth", user.birthday);
				sjsonObject.put ("nick", user.nickname);
				sjsonObject.put ("sex", getGender (user.gender));
				sjsonObject.put ("following", user.followingCount);
				sjsonObject.put ("follower", user.followerCount);
				sjsonObject.put ("diamondsall", (int) user.getCurrency ());
				sjsonObject.put ("golds", user.gold);
				sjsonObject.put ("level", user.level);
				sjsonObject.put ("levelb", user.anchorLevel);
				sjsonObject.put ("levelbv", user.isVerified);
				sjsonObject.put ("regday", user.regTime);
				sjsonObject.put ("vip", getVip (user.isVip));
			} else{
				sjsonObject.put("login", -1);
				sjsonObject.put("suid", "");
				sjsonObject.put("country", "-1");
				sjsonObject.put("birth","-1");
				sjsonObject.put("nick", "");
				sjsonObject.put("sex", getGender(""));
				sjsonObject.put("following", -1);
				sjsonObject.put("follower", -1);
				sjsonObject.put("diamondsall", -1);
				sjsonObject.put("golds", -1);
				sjsonObject.put("level", -1);
				sjsonObject.put("levelb", -1);
				sjsonObject.put("levelbv", -1);
				sjsonObject.put("regday", -1);
				sjsonObject.put("vip", getVip(-1));
			}
			sjsonObject.put("xaid", CommonsSDK.getAndroidId(AppState.getApplication()));
			sjsonObject.put ("platform", 1);
		    sjsonObject.put("ver", "4.3.65");
		    sjsonObject.put("vercode", "43651215");
			sjsonObject.put("country-now", sCountry_now);
			sjsonObject.put("city", sCity);
			sjsonObject.put("tmzone", riqi + "");
			sjsonObject.put("net", EventReporter.getNetworkTypeCode() + "");
			sjsonObject.put("channel", AppChannel.getChannel());
			sjsonObject.put("brand", Build.BRAND);
			sjsonObject.put("model", Build.MODEL);
			sjsonObject.put("display", DensityUtil.getScreenWidth(AppState.getApplication()) + "x" + DensityUtil.getScreenHeight(AppState.getApplication()));
			// Any "&" is removed from the serial before it is stored.
			sjsonObject.put("serial", AppEnvUtils.getSerialNumber().replaceAll("&", ""));
			sjsonObject.put("osver", Build.VERSION.RELEASE);
			sjsonObject.put("apilevel", Build.VERSION.SDK_INT + "");
			sjsonObject.put("mcc", configuration.mcc + "");
			sjsonObject.put("mnc", configuration.mnc + "");
		} catch (Exception e) {
			// Clearing the uid makes the next call rebuild instead of reusing the partly filled
			// object.
			sOldUid = "";
		}
		return sjsonObject;
	}
}
