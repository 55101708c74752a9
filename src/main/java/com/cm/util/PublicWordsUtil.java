/*
 * Builds and caches a JSON object of common fields describing the current user, device, app build
 * and location, plus small helpers that turn raw values into the codes those fields carry.
 * getPublic reuses the cached object only while cachedUid is non-empty and matches the account
 * manager's uid; otherwise it rebuilds it, resolving country and city from a reverse-geocoded
 * location at most once. The static fields are state shared by every caller, and the helpers are
 * instance methods that getPublic calls on itself.
 */
package com.cm.util;

import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import com.app.infoc.ChannelUtils;
import com.cm.common.common.DimenUtils;
import com.cm.common.device.AppEnvUtils;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.kinfoc.base.InfocUtil;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.login.presenter.ILoginRunner;

import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

public class PublicWordsUtil {
    /**
     * The last object built by getPublic; it is reused only together with a matching cachedUid.
     */
    public static JSONObject publicInfo = null;
    /**
     * Set only when the current account's uid is all digits, so a logged-out user or a non-numeric
     * uid gets a freshly built object on every call.
     */
    public static String cachedUid = "";
    /**
     * country and city stay -1 until resolved; getPublic retries the lookup only while both are
     * still -1, so once either is set it is never looked up again.
     */
    public static String country = "-1";
    public static String city = "-1";

    /**
     * True only for a non-empty sequence made entirely of ASCII digits: "0123" gives true, while
     * "-1", "12a", null and empty all give false.
     */
    public static boolean isDigits(CharSequence number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }

        try {
            return number.toString().matches("[0-9]+");
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns lat and lon from the shared location as decimal strings; when no location is known
     * both keys are set to 404.0, so callers always get both keys.
     */
    public static HashMap<String, String> getLocationParams() {
        HashMap<String, String> params = new HashMap<>();

        Location loc = ApplicationDelegate.getCommonInfo().getLocation();
        if (loc != null) {
            params.put("lat", "" + loc.getLatitude());
            params.put("lon", "" + loc.getLongitude());
        }

        if (params.isEmpty()) {
            params.put("lat", "404.0");
            params.put("lon", "404.0");
        }

        return params;
    }

    /**
     * Maps the login type's numeric value to the code stored under login: 101 to 1, 103 to 2, 102
     * to 3, 105 to 5, 104, 106 and 107 to 6, 108 to 9, 110 to 11, and any other value to 100.
     */
    public final int toLoginCode(ILoginRunner.LOGIN_TYPE type) {
        int result = 100;
        if (type.value == 101) {
            result = 1;
        } else if (type.value == 103) {
            result = 2;
        } else if (type.value == 102) {
            result = 3;
        } else if (type.value == 105) {
            result = 5;
        } else if (type.value == 104
                || type.value == 106
                || type.value == 107) {
            result = 6;
        } else if (type.value == 108) {
            result = 9;
        } else if (type.value == 110) {
            result = 11;
        }
        return result;
    }

    /**
     * Maps 0 to 2 and 1 to 1; any other input, such as the -1 used for logged-out users, gives -1.
     */
    public final int toVipStatus(int isVip) {
        int result = -1;
        if (isVip == 0) {
            result = 2;
        } else if (isVip == 1) {
            result = 1;
        }
        return result;
    }

    /**
     * Returns -1, 0 or 1 for exactly those strings and -2 for null, empty or anything else, so the
     * logged-out path's empty string yields -2.
     */
    public final byte parseGender(String sex) {
        byte result = -2;
        if (sex != null && !sex.isEmpty()) {
            if (TextUtils.equals("-1", sex)) {
                result = -1;
            } else if (TextUtils.equals("0", sex)) {
                result = 0;
            } else if (TextUtils.equals("1", sex)) {
                result = 1;
            }
        }
        return result;
    }

    public JSONObject getPublic() {
        if (publicInfo != null && !TextUtils.isEmpty(cachedUid)
                && TextUtils.equals(cachedUid, AccountManager.getInstance().getUid())) {
            return publicInfo;
        }
        // The new object is stored before it is filled. If any later step throws, the keys put so
        // far are returned, but the object is not reused as the cache on later calls.
        publicInfo = new JSONObject();
        try {
            // The address is split on commas: "A,B" sets country A and city B, and any extra parts
            // are ignored. A single part "A" sets only city and leaves country at -1, which still
            // stops later retries because city is no longer -1.
            if (TextUtils.equals(country, "-1") && TextUtils.equals(city, "-1")) {
                Location loc = ApplicationDelegate.getCommonInfo().getLocation();
                if (loc != null) {
                    double latitude = loc.getLatitude();
                    double longitude = loc.getLongitude();

                    final String addr = ApplicationDelegate.getCommonInfo().reverseGeocode(latitude, longitude);
                    if (addr != null && !TextUtils.isEmpty(addr)) {
                        String[] infos = addr.split(",");
                        if (infos.length > 1) {
                            country = infos[0];
                            city = infos[1];
                        } else if (infos.length == 1) {
                            city = infos[0];
                        }
                    }
                }
            }

            Configuration conf = ApplicationDelegate.getApplication().getResources().getConfiguration();
            TimeZone defaultTz = TimeZone.getDefault();
            // Raw offset in whole hours, ignoring daylight saving, with integer division
            // truncating toward zero. tmzone adds 12, so UTC+8 gives 20, UTC-5 gives 7 and
            // UTC+5:30 gives 17.
            int rawOffsetHr = defaultTz.getRawOffset() / (1000 * 60 * 60);
            long tmzone = 12 + rawOffsetHr;
            AccountInfo acc = AccountManager.getInstance().getCurrentAccount();
            // uid is written only for an account whose uid is all digits, and only that case
            // records cachedUid and so enables reuse.
            if (acc == null) {
                publicInfo.put("uid", "");
            } else if (isDigits(acc.uid)) {
                publicInfo.put("uid", acc.uid);
                cachedUid = acc.uid;
            } else {
                publicInfo.put("uid", "");
            }
            publicInfo.put("lang", conf.locale.getLanguage());
            // Logged-out users, or a missing account, get fixed -1 or empty values for every
            // profile key, with sex -2 and vip -1 coming from the helpers.
            if (!AccountManager.getInstance().isLoggedIn()
                    || acc == null) {
                publicInfo.put("login", -1);
                publicInfo.put("suid", "");
                publicInfo.put("country", "-1");
                publicInfo.put("birth", "-1");
                publicInfo.put("nick", "");
                publicInfo.put("sex", parseGender(""));
                publicInfo.put("following", -1);
                publicInfo.put("follower", -1);
                publicInfo.put("diamondsall", -1);
                publicInfo.put("golds", -1);
                publicInfo.put("level", -1);
                publicInfo.put("levelb", -1);
                publicInfo.put("levelbv", -1);
                publicInfo.put("regday", -1);
                publicInfo.put("vip", toVipStatus(-1));
            } else {
                publicInfo.put("login", toLoginCode(acc.loginType));
                publicInfo.put("suid", acc.short_id);
                publicInfo.put("country", acc.countryCode);
                publicInfo.put("birth", acc.birthday);
                publicInfo.put("nick", acc.nickName);
                publicInfo.put("sex", parseGender(acc.gender));
                publicInfo.put("following", acc.following);
                publicInfo.put("follower", acc.follower);
                // The currency value is narrowed to int before it is stored.
                publicInfo.put("diamondsall", (int) acc.getCurrency());
                publicInfo.put("golds", acc.gold);
                publicInfo.put("level", acc.mUserLevel);
                publicInfo.put("levelb", acc.anchor_level);
                publicInfo.put("levelbv", acc.is_verified);
                publicInfo.put("regday", acc.regTime);
                publicInfo.put("vip", toVipStatus(acc.isVip));
            }
            publicInfo.put("xaid", CommonsSDK.getAndroidId(ApplicationDelegate.getApplication()));
            publicInfo.put("platform", 1);
            publicInfo.put("ver", "4.1.71");
            publicInfo.put("vercode", "41711979");
            // country-now and city come from the shared resolved location, while country above is
            // the account's own country code.
            publicInfo.put("country-now", country);
            publicInfo.put("city", city);
            publicInfo.put("tmzone", "" + tmzone);
            publicInfo.put("net", "" + InfocUtil.getNetworkTypeDetailed());
            publicInfo.put("channel", "" + ChannelUtils.getId());
            publicInfo.put("brand", Build.BRAND);
            publicInfo.put("model", Build.MODEL);
            publicInfo.put("display", DimenUtils.getScreenWidth(ApplicationDelegate.getApplication())
                    + "x"
                    + DimenUtils.getScreenHeight(ApplicationDelegate.getApplication()));
            String serial = AppEnvUtils.getSerial();
            // Every & is removed from the serial before it is stored.
            serial = serial.replaceAll("&", "");
            publicInfo.put("serial", serial);
            publicInfo.put("osver", Build.VERSION.RELEASE);
            publicInfo.put("apilevel", "" + Build.VERSION.SDK_INT);
            publicInfo.put("mcc", "" + conf.mcc);
            publicInfo.put("mnc", "" + conf.mnc);
        } catch (Exception e) {
            cachedUid = "";
        }

        return publicInfo;
    }
}
