/*
 * Builds a signed HTTP request for the groups the given user belongs to, then turns the JSON reply
 * into a list of GroupDetailBo. The constructor assigns userid, turns on signing and batching,
 * sets the callback, and only then calls build(). getSignParams supplies the uid, device id and
 * optional chat system, and getParams returns nothing. parseResponse passes the parsed list to
 * setResult and returns 1 or 2. On a 200 reply it also stores the "isshowoff" switch for the
 * logged-in account.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.runtime.ApplicationDelegate;
import com.cm.crash.ServiceConfigManager;
import com.cmcm.cmim.CMIMSDK;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我创建或加入的群列表
 */
public class UserInGroupListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String userid;

    public UserInGroupListMessage(String userid, AsyncActionCallback callback) {
        super(true);
        this.userid = userid;
        this.enableSignature();
        setCanBatch(true);
        setCallback(callback);
        build();
    }


    @Override
    public int parseResponse(String response) {
        // Starts at 2, which is returned for an empty body, a non-200 status or malformed JSON; it
        // becomes 1 only when status is 200.
        int result = 2;
        if (TextUtils.isEmpty(response)) {
            return result;
        }
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.optInt("status") == 200) {
                result = 1;
                JSONObject data = obj.optJSONObject("data");
                List<GroupDetailBo> tempList = null;
                if (data != null) {
                    // A missing "isshowoff" is stored as 0, keyed by the current account's uid
                    // rather than by userid.
                    int showFriend = data.optInt("isshowoff", 0);
                    ServiceConfigManager.getInstance(ApplicationDelegate.getApplication()).setUserFunctionSwitch
                            (AccountManager.getInstance().getUid(), showFriend);
                    JSONArray grps = data.optJSONArray("grps");
                    if (grps != null) {
                        tempList = new ArrayList<>();
                        for (int i = 0; i < grps.length(); i++) {
                            GroupDetailBo bo = GroupDetailBo.fromJson(grps.optJSONObject(i));
                            tempList.add(bo);
                        }
                    }
                }
                // The result is null when "data" or "grps" is absent, but an empty list when
                // "grps" is an empty array.
                setResult(tempList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result = 2;
        }
        return result;
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null; uid, device id and chatSystem are sent only through getSignParams.
        return null;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", userid);
        // The empty-string concatenation turns a null device id into the text "null" instead of
        // failing.
        params.put("cmimDeviceId", CMIMSDK.sharedInstance().getDeviceID()+"");
        if (CMIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getGroupListUrl();
    }
}
