/*
 * Holds the user's GarteViaInfo and sends two server requests whose replies come back only through
 * a ResultCallback. It also parses the JSON config for the flash, guarantor, marquee and extra
 * sections. FlashConfig.fromJson is the entry point for that parsing: it hands the nested objects
 * to GuarantorInfo.fromJson and MarqueeInfo.fromJson and builds ExtraInfo itself. Status reads and
 * writes all go through the single info object.
 */
package app.user.session;

import app.net.callback.ResultCallback;
import app.gartevia.request.GarteViaStatusRequest;
import app.gartevia.request.LuckyCardUsersRequest;

import com.app.common.http.HttpManager;

import org.json.JSONObject;

public class AccountHolder {
    /**
     * Starts non-null, and setInfo ignores null, so when info is replaced only through setInfo the
     * status methods below can use it without a null check.
     */
    public GarteViaInfo info = new GarteViaInfo();

    /**
     * Static method: it sends the request through the shared HttpManager and returns at once, and
     * the reply arrives only through cb.
     */
    public static void fetchFlashInfo(ResultCallback cb) {
        LuckyCardUsersRequest request = new LuckyCardUsersRequest(cb);
        HttpManager.getInstance().send(request);
    }

    public static void fetchMarquee(String level, ResultCallback cb) {
        GarteViaStatusRequest request = new GarteViaStatusRequest(cb, level);
        HttpManager.getInstance().send(request);
    }

    public GarteViaInfo getInfo() {
        return info;
    }

    public boolean isActive() {
        // Only status 1 counts as active; any other value does not.
        return info.getStatus() == 1;
    }

    /**
     * The first-recharge offer is active, so the next purchase is the user's first charge.
     */
    public boolean isFirstCharge() {
        return isActive();
    }

    public void setLevel(int level) {
        // The level argument is stored as the status, so setLevel(1) makes both isActive and
        // isFirstCharge return true.
        info.setStatus(level);
    }

    public void setInfo(GarteViaInfo val) {
        if (null == val) {
            return;
        }
        info = val;
    }

    public static class FlashConfig {
        public int isActive = 0;
        public GuarantorInfo guarantee;
        public MarqueeInfo marquee;
        public ExtraInfo extra;

        /**
         * Returns null for null input. Every other field comes from an optional key, so a missing
         * key gives 0 or null instead of an exception; for example {"flashName":1} gives
         * isActive() true with guarantee, marquee and extra all null.
         */
        public static FlashConfig fromJson(JSONObject obj) {
            if (obj == null) {
                return null;
            }
            FlashConfig result = new FlashConfig();
            // The active flag is read from the key flashName and defaults to 0.
            result.isActive = obj.optInt("flashName", 0);
            result.guarantee = GuarantorInfo.fromJson(obj.optJSONObject("guarantor"));
            result.marquee = MarqueeInfo.fromJson(obj.optJSONObject("marquee"));
            JSONObject extraJson = obj.optJSONObject("extra");
            // ExtraInfo is created only when the extra object exists; otherwise extra stays null
            // and getExtra returns null.
            if (extraJson != null) {
                result.extra = new ExtraInfo();
                result.extra.value = extraJson.optString("value");
            }
            return result;
        }

        public GuarantorInfo getGuarantor() {
            return guarantee;
        }

        public ExtraInfo getExtra() {
            return extra;
        }

        public MarqueeInfo getMarquee() {
            return marquee;
        }

        public boolean isActive() {
            return isActive == 1;
        }

        public void setMarquee(MarqueeInfo var) {
            marquee = var;
        }
    }

    public static class ExtraInfo {
        public String value;

        public String getValue() {
            return value;
        }
    }

    public static class GuarantorInfo {
        public String name;
        public String avatar;

        /**
         * Null input gives null; optString turns a missing key into an empty string, so a parsed
         * object has no null name or avatar from absent keys.
         */
        public static GuarantorInfo fromJson(JSONObject obj) {
            if (obj == null) {
                return null;
            }
            GuarantorInfo result = new GuarantorInfo();
            result.name = obj.optString("name");
            result.avatar = obj.optString("avatar");
            return result;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }
    }

    public static class MarqueeInfo {
        public String normalColor;
        public String barUrl;
        public String pointUrl;
        public int isFlash;

        /**
         * Null input gives null. Missing keys give isFlash 0 and empty strings for the two URLs
         * and the color, and any exception is printed and also gives null.
         */
        public static MarqueeInfo fromJson(JSONObject obj) {
            if (obj == null) {
                return null;
            }
            try {
                MarqueeInfo result = new MarqueeInfo();
                result.isFlash = obj.optInt("isFlash");
                result.barUrl = obj.optString("fBarUrl");
                result.pointUrl = obj.optString("fPointUrl");
                result.normalColor = obj.optString("fNormalColor");
                obj.optString("fAnimColor");
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public String getBarUrl() {
            return barUrl;
        }

        public boolean isFlashing() {
            // Only isFlash equal to 1 counts as flashing.
            return isFlash == 1;
        }

        public String getNormalColor() {
            return normalColor;
        }

        public String getPointUrl() {
            return pointUrl;
        }
    }

}
