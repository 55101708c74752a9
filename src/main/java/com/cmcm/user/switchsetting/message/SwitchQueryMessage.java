/*
 * Queries /offon/all for the current switch values and keeps only the keys the caller asked for.
 * The constructor stores the key list and callback and marks the request as batchable and signed.
 * On status 200, parseResponse copies each requested key found in the data object into a map, sets
 * that map as the result and returns 1. Empty text, malformed JSON or another status gives 2.
 */
package com.cmcm.user.switchsetting.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchQueryMessage extends SessionManager.BaseSessionHttpMsg2 {
    public List<String> mList;

    /**
     * @param callback 返回的值是伪装成map对象，用这个key和value获取：map.get(key)
     */
    public SwitchQueryMessage(List<String> list, AsyncActionCallback callback) {
        super(true);
        setCallback(callback);
        mList = list;
        setCanBatch(true);
        enableSignature();
    }

    @Override
    public int parseResponse(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(str);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                JSONObject data = jsonObject.optJSONObject("data");
                // 过滤掉服务端返回的无用数据
                // 取在List中的值
                Map<String, Object> map = new HashMap<String, Object>();
                // mList must be non-null here. Keys missing from data are left out, and a missing
                // data object still returns 1 with an empty map. Example: mList [a, b] with data
                // {a:1, c:2} gives {a:1}.
                for (int i = 0; data != null && i < mList.size(); i++) {
                    Object val = data.opt(mList.get(i));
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
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/offon/all";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getSignParams() {
        return null;
    }
}
