/*
 * Builds the signed HTTP request that loads one page of the featured list and reads its JSON
 * reply. Paging, gender and user fields go into the plain parameters, while the location and
 * device details go into the signed part. When the caller asks for it, the same raw reply is also
 * passed to the banner parser.
 */
package com.cmcm.user;

import android.location.Location;
import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.cmcm.util.LocationUtil;
import com.torrovex.cmvideo.chat.SignatureGen;
import com.torrovex.tasksystem.banner.BannerManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryMainPageMessage extends SessionManager.BaseSessionHttpMsg2 {
    public boolean shouldUpdateBanner;
    public int pageIndex;
    public int pageSize;
    public int pageUp;
    public int gender;

    /**
     * The first argument controls only whether banners are parsed from the reply. All fields are
     * set before build() runs, and the callback and batching flag are set before it as well.
     */
    public QueryMainPageMessage(boolean isSupportLoginYet, int pageIndex, int pageSize, int pageUp, int gender, AsyncActionCallback callback) {
        super(true);
        shouldUpdateBanner = isSupportLoginYet;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.pageUp = pageUp;
        this.gender = gender;
        setCallback(callback);
        super.setCanBatch(true);
        build();
    }

    @Override
    public int parseResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            // Returns 2 when the body is empty or is not valid JSON. Otherwise the parsed object
            // becomes the result and 1 is returned.
            return 2;
        } else {
            try {
                JSONObject jObj = new JSONObject(result);
                setResult(jObj);
                if (shouldUpdateBanner) {
                    // The banner parser gets the raw string, not the JSONObject parsed above.
                    BannerManager.getInstance().parseBannerResponse(result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
            return 1;
        }
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/live/featurelist";
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        // Location goes in first and device info second, so if the device map has a "lat" or "lnt"
        // key, its value replaces the location value.
        params.putAll(buildLocationParams());
        HashMap<String,String> deviceInfo = CommonsSDK.getDeviceInfoMap();
        if (deviceInfo != null) {
            params.putAll(deviceInfo);
        }
        return SignatureGen.buildQuery(params);
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "enter");
        params.put("userid", AccountManager.getInstance().getUid());
        // Numbers are turned into strings by concatenation; for example, pageSize 20 becomes "20".
        params.put("page_size", "" + pageSize);
        params.put("page_index", "" + pageIndex);
        params.put("pageup", "" + pageUp);
        params.put("gender", "" + gender);
        params.put("pid", "8");
        params.put("posid", "" + 8002);

        return params;
    }

    public final HashMap<String, String> buildLocationParams() {
        HashMap<String, String> params = new HashMap<>();
        Location loc = LocationUtil.getInstance().getLastLocation();
        if (loc != null) {
            params.put("lat", "" + loc.getLatitude());
            params.put("lnt", "" + loc.getLongitude());
        }
        // 无定位信息时使用占位值
        if (params.isEmpty()) {
            // When no last location is known, both keys get the string "404.0", so the signed
            // query always carries lat and lnt.
            params.put("lat", "404" + ".0");
            params.put("lnt", "404" + ".0");
        }
        return params;
    }
}
