/*
 * Asks /banner/bannerToList for the banners of one location and stores the parsed BannerData. The
 * location is the int given to the constructor. It is sent as location_id in a body made by
 * SignatureGen.getRequestString, and no query parameters are used. onRawResultContent returns 1
 * only for status 200, and 2 for an empty body, any other status or invalid JSON.
 */
package com.app.user.message;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.tasksystem.banner.BannerData;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryChannelBannerMessage extends SessionManager.BaseSessionHttpMsg2 {
    /**
     * This is set once by the constructor, whose parameter is named form, and is read each time
     * the body is built.
     */
    public int mFrom;

    public QueryChannelBannerMessage(int form, AsyncActionCallback callback) {
        super(false);
        mFrom = form;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/banner/bannerToList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> map = new HashMap<>();
        // Concatenation turns the int into text, so 3 becomes "3".
        map.put("location_id", "" + mFrom);
        return SignatureGen.getRequestString(map);
    }

    @Override
    public int onRawResultContent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject info = new JSONObject(str);
            int status = info.optInt("status");
            if (status == 200) {
                // BannerData.parse gets the raw string, not the JSONObject already parsed here.
                BannerData data = BannerData.parse(str);
                setResultObject(data);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
