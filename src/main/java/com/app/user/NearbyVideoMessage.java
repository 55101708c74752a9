package com.app.user;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.AccountManager;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET request for nearby lives at the given coordinates, filtered by sex. The result object is the
 * whole parsed response.
 */
public class NearbyVideoMessage extends SessionManager.BaseSessionHttpMsg2 {

    public boolean useCache;
    public int pageIndex;
    public int pageSize;
    public double longitude;
    public double latitude;
    public int mSex;

    public NearbyVideoMessage(boolean useCache, int pageIndex, int pageSize,
                                              double longitude, double latitude, int sex, AsyncActionCallback callback) {
        super(true);
        this.useCache = useCache;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.longitude = longitude;
        this.latitude = latitude;
        this.mSex = sex;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/live/nearby";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "enter");
        params.put("userid", AccountManager.getInst().getCurrentUserId());
        params.put("page_size", pageSize + "");
        // This request pages with the key "page", while the other list requests here use
        // "page_index".
        params.put("page", pageIndex + "");
        // Coordinates are sent as Java double text. For example, 116.4 gives "116.4", but 0.0001
        // gives "1.0E-4".
        params.put("lon", longitude + "");
        params.put("lat", latitude + "");
        params.put("sex", mSex + "");
        params.put("pid", "8");
        params.put("posid", "8503");
        return params;
    }

    @Override
    public int onRawResultContent(String content) {
        // An empty body returns 2. Invalid JSON is logged, returns 2 and sets no result.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        JSONObject root = null;
        try {
            root = new JSONObject(content);
            setResultObject(root);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        return 1;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }
}
