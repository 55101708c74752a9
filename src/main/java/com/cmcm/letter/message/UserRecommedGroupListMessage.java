/*
 * Requests the recommended group list for a user and parses the reply into GroupDetailBo entries.
 * It is built like the joined-groups request: the fields are set, signing is enabled, the callback
 * is stored, and build() runs last. This request passes false to the base constructor and does not
 * enable batching. Its parser returns 1 for a 200 status and 2 otherwise, and it writes no account
 * switches.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.cmim.CMIMSDK;
import com.cmcm.letter.view.BO.GroupDetailBo;
import com.cmcm.live.utils.ServerAddressUtils;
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
 * 获取推荐的群列表
 */
public class UserRecommedGroupListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String userid;

    public UserRecommedGroupListMessage(String userid, AsyncActionCallback callback) {
        super(false);
        this.userid = userid;
        this.enableSignature();
        setCallback(callback);
        build();
    }


    @Override
    public int parseResponse(String response) {
        // Stays 2 for an empty body, a non-200 status or a JSONException.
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
                    JSONArray grps = data.optJSONArray("grps");
                    if (grps != null) {
                        tempList = new ArrayList<>();
                        for (int i = 0; i < grps.length(); i++) {
                            GroupDetailBo bo = GroupDetailBo.fromJson(grps.optJSONObject(i));
                            tempList.add(bo);
                        }
                    }
                }
                // Passes null when "data" or "grps" is missing and an empty list when "grps" is an
                // empty array; each entry is built by GroupDetailBo.fromJson.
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
        // Returns null; all query values come from getSignParams.
        return null;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", userid);
        params.put("cmimDeviceId", CMIMSDK.sharedInstance().getDeviceID()+"");
        // chatSystem=3 is added only when group chat is enabled in the IM SDK.
        if (CMIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return SignatureGen.buildQuery(params);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getRecommendGroupsUrl();
    }
}
