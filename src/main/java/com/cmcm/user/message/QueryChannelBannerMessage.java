/*
 * Asks the banner/bannerToList endpoint for the banners of one location and, on a status 200
 * reply, stores what BannerData.parse returns as the result. The location id is sent in the signed
 * parameters, and getParams returns null.
 */
package com.cmcm.user.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;
import com.torrovex.tasksystem.banner.BannerData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryChannelBannerMessage extends SessionManager.BaseSessionHttpMsg2 {

    public int mFrom;

    @Override
    public String getSignParams() {
        HashMap hashMap = new HashMap();
        // The int is turned into text, so an mFrom of 4 is put in the map as the string "4".
        hashMap.put("location_id", "" + this.mFrom);
        return SignatureGen.buildQuery(hashMap);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/banner/bannerToList";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * The fields and the callback are set before build() runs, and the message is marked
     * batchable.
     */
    public QueryChannelBannerMessage(int from, AsyncActionCallback asyncActionCallback) {
        super(false);
        this.mFrom = from;
        setCallback(asyncActionCallback);
        setCanBatch(true);
        build();
    }

    @Override
    public int parseResponse(String str) {
        // Returns 1 only for status 200. An empty body, any other status or JSON that cannot be
        // parsed gives 2, and no result is set.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            if (new JSONObject(str).optInt("status") != 200) {
                return 2;
            }
            setResult(BannerData.parse(str));
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
