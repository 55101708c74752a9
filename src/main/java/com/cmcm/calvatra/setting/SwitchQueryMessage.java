/*
 * Queries the switch-listing endpoint and picks out the values for the keys named in mList.
 * parseResponse accepts any reply with status 200. It maps each listed key present in the data
 * object to its raw JSON value, stores that map as the result and returns 1. Other statuses, an
 * empty body or malformed JSON give 2, and the request carries neither params nor a signed query.
 */
package com.cmcm.calvatra.setting;

import android.text.TextUtils;

import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchQueryMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * Keys to extract. It must be set before a reply with a data object is parsed, since the loop
     * reads its size.
     */
    public List<String> mList;

    protected SwitchQueryMessage() {
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/offon/all";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int parseResponse(String resStr) {
        if (TextUtils.isEmpty(resStr)) {
            return 2;
        }

        JSONObject json = null;
        try {
            json = new JSONObject(resStr);
            if (json.optInt("status") == 200) {
                JSONObject data = json.optJSONObject("data");
                Map map = new HashMap();
                // A missing data object skips the loop, so status 200 still succeeds with an empty
                // map. Example: mList ["a","b"] and data {"a":1} give {a=1}; b is left out rather
                // than mapped to null.
                for (int i = 0; data != null && i < mList.size(); i++) {
                    String key = mList.get(i);
                    Object val = data.opt(key);
                    if (val != null) {
                        map.put(mList.get(i), val);
                    }
                }

                setResult(map);
                return 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getSignParams() {
        return null;
    }
}
