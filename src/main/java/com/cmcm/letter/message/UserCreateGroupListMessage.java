/*
 * Fetches the groups owned by userid from the URL given by ServerAddressUtils.getOwnGroupListUrl.
 * The constructor enables signing, then sets the callback and calls build(). getSignParams signs
 * uid, the CMIMSDK device id and, when group chat is on, chatSystem 3, with no common parameters.
 * parseResponse returns 1 with a list of GroupDetailBo for status 200, and 2 for an empty reply,
 * another status or bad JSON.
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

public class UserCreateGroupListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String userid;


    public UserCreateGroupListMessage(String userid, AsyncActionCallback callback) {
        super(false);
        this.userid = userid;
        enableSignature();
        setCallback(callback);
        build();
    }

    @Override
    public int parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        int code = 2;
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                JSONObject object = jsonObject.optJSONObject("data");
                // A missing data object or grps array leaves grps null, which gives zero loop
                // iterations, an empty list and code 1.
                JSONArray grps = object != null ? object.optJSONArray("grps") : null;
                List<GroupDetailBo> arr = new ArrayList<>();
                for (int i = 0; grps != null && i < grps.length(); ++i) {
                    // Nothing is filtered: whatever fromJson returns, including for non-object
                    // elements, is added. The list size therefore equals the grps length.
                    GroupDetailBo response1 = GroupDetailBo.fromJson(grps.optJSONObject(i));
                    arr.add(response1);
                }
                setResult(arr);
                code = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", userid);
        // Concatenating with "" converts the device id to text for the query.
        params.put("cmimDeviceId", CMIMSDK.sharedInstance().getDeviceID() + "");
        // chatSystem is sent only while group chat is enabled; otherwise the key is absent.
        if (CMIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return SignatureGen.buildQuery(params);

    }


    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getOwnGroupListUrl();
    }


    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
