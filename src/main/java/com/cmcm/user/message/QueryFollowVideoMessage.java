/*
 * Requests one page of video entries from the live/getUserFollowersVideo endpoint and stores the
 * whole parsed reply as a JSONObject for the caller. The page number and page size go into the
 * signed parameters along with two fixed ids and the device info map.
 */
package com.cmcm.user.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryFollowVideoMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int page;

    public int count;

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/live/getUserFollowersVideo";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    public QueryFollowVideoMessage(int page, int count, AsyncActionCallback asyncActionCallback) {
        super(false);
        this.page = page;
        this.count = count;
        setCallback(asyncActionCallback);
        setCanBatch(true);
        build();
    }

    @Override
    public int parseResponse(String str) {
        // Any body that parses as a JSON object returns 1, whatever its status. An empty body or
        // invalid JSON returns 2.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            setResult(new JSONObject(str));
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public String getSignParams() {
        HashMap hashMap = new HashMap();
        // count is sent under the key pagesize.
        hashMap.put("page", "" + this.page);
        hashMap.put("pagesize", "" + this.count);
        hashMap.put("pid", "8");
        hashMap.put("posid", "8013");
        // The device map is merged last, so any key it shares with the entries above replaces
        // their value; a null map is skipped.
        HashMap<String, String> deviceInfoMap = CommonsSDK.getDeviceInfoMap();
        if (deviceInfoMap != null) {
            hashMap.putAll(deviceInfoMap);
        }
        return SignatureGen.buildQuery(hashMap);
    }
}
