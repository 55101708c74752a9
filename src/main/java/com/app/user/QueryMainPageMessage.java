/*
 * Requests one page of the featured main-page list. Paging, gender and user fields go in the GET
 * query, while location and device headers go in a signed POST body. A reply that parses is stored
 * as a JSONObject result. When useCache is set, the raw text is also passed to BannerManager for
 * caching.
 */
package com.app.user;

import android.location.Location;
import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;
import com.app.util.LocationUtil;
import com.torrovex.tasksystem.banner.BannerManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryMainPageMessage extends SessionManager.BaseSessionHttpMsg2 {

    public boolean useCache;
    public int gender;

    public int pageSize;
    public int pageIndex;
    /**
     * Sent as the "pageup" query field.
     */
    public int pageUp;

    public QueryMainPageMessage(boolean useCache, int pageIndex, int pageSize, int pageUp,
            int gender, AsyncActionCallback callback) {
        super(true);
        this.useCache = useCache;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.pageUp = pageUp;
        this.gender = gender;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/featurelist";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "enter");
        params.put("userid", AccountManager.getInst().getCurrentUserId());
        params.put("page_size", pageSize + "");
        params.put("page_index", pageIndex + "");
        params.put("pageup", pageUp + "");
        params.put("gender", gender + "");
        params.put("pid", "8");
        params.put("posid", "8002");
        return params;
    }

    @Override
    public int onRawResultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        JSONObject root = null;
        try {
            root = new JSONObject(content);
            setResultObject(root);
            // The cache call comes after parsing succeeds, so invalid JSON is never cached; when
            // useCache is false the text is only parsed.
            if (useCache) {
                BannerManager.getInstance().cacheVideoData(content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Device headers are added after the location entries, so any header with the same key,
        // such as "lat", replaces the location value.
        params.putAll(buildLocationParams());
        HashMap<String, String> common = CommonsSDK.getDeviceHeaders();
        if (common != null) {
            params.putAll(common);
        }
        return SignatureGen.getRequestString(params);
    }

    /**
     * Reads the last known location into "lat" and "lnt". With no location, both keys are set to
     * "404.0" instead, so the map is never empty.
     */
    public final HashMap<String, String> buildLocationParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        final Location location = LocationUtil.getInstance().getLastLocation();
        if (null != location) {
            params.put("lat", location.getLatitude() + "");
            params.put("lnt", location.getLongitude() + "");
        }

        if (params.isEmpty()) {
            params.put("lat", "404.0");
            params.put("lnt", "404.0");
        }
        return params;
    }
}
