/*
 * Posts a signed request with a followed user's id to one of two unread-flag endpoints, then
 * reports whether the server answered with status 200. The constructor stores followUid and mType,
 * sets the callback and calls build(). getBaseUrl picks the endpoint from mType.
 */
package com.app.user;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoUpdateUnreadMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String followUid;
    public int mType;
    
    public ShortVideoUpdateUnreadMessage(String followUid, int mType, AsyncActionCallback callback) {
        super(true);
        this.followUid = followUid;
        this.mType = mType;
        setCallback(callback);

        build();
    }

    @Override
    public String getBaseUrl() {
        String url;
        // Only mType 1 selects updateUnreadFlag; any other value, such as 0 or 7, goes to
        // updateUnreadSevenFlag.
        if (mType == 1) {
            url = ServerAddressUtils.URL_HOST_API() + "/video/updateUnreadFlag";
        } else {
            url = ServerAddressUtils.URL_HOST_API() + "/video/updateUnreadSevenFlag";
        }
        return url;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("followUid", followUid);
        // followUid is the only POST field, so mType affects only the URL.
        return SignatureGen.getRequestString(hashMap);
    }

    @Override
    public int onRawResultContent(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return 2;
        }

        int status;
        try {
            JSONObject root = new JSONObject(rawResult);
            // optInt gives 0 when "status" is missing, and 0 falls through to the failure return
            // below.
            status = root.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

        // No result object is set, so callers learn only 1 for status 200 or 2 for anything else.
        if (status == 200) {
            return 1;
        } else {
            return 2;
        }
    }
}
