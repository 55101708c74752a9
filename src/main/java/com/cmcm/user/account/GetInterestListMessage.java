/*
 * Fetches the list of interest names from the interestlist endpoint. The request is signed with
 * the current uid sent as tuid, and the parsed names are set as the result.
 */
package com.cmcm.user.account;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import app.chat.common.SignatureGen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInterestListMessage extends SessionManager.BaseSessionHttpMsg2 {

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/home/interestlist";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    /**
     * Returns 1 with a List<String> result only when status is 200 and data.list is an array; an
     * empty array gives 1 with an empty list. Bad JSON, a bad status, or a missing data or list
     * gives 2. Entries go through optString, so a number 5 becomes "5".
     */
    @Override
    public int parseResponse(String onRawResultContent) {
        if (TextUtils.isEmpty(onRawResultContent))
            return 2;

        try {
            JSONObject jobj = new JSONObject(onRawResultContent);

            int status = jobj.optInt("status");
            if(status!= 200) {
                return 2;
            }

            JSONObject data = jobj.optJSONObject("data");
            JSONArray jsonArray = data == null ? null : data.optJSONArray("list");
            if (jsonArray == null) {
                return 2;
            }

            List<String> interests = new ArrayList<>();
            for (int i = 0; i<jsonArray.length(); i++)
            {
                interests.add(jsonArray.optString(i));
            }

            setResult(interests);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getSignParams() {
        HashMap<String, String> params = new HashMap<>();

        params.put("tuid", AccountManager.getInstance().getUid());

        return SignatureGen.buildQuery(params);
    }

    /**
     * Protected, so only classes in this package or subclasses can create the message.
     */
    protected GetInterestListMessage() {
        super(false);
    }
}
