/*
 * Fetches all on-off switches with no request parameters and keeps only the keys listed in mList,
 * which must be set before the reply is parsed. A reply with status 200 returns 1 and sets a
 * key-to-value map as the result object; anything else returns 2.
 */
package com.app.live.setting;

import android.text.TextUtils;

import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchQueryMessage extends SessionManager.BaseSessionHttpMsg2 {

    public List<String> mList;

    protected SwitchQueryMessage(){
        super(false);
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/offon/all";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(result);
            int status = json.optInt("status");

            if(status == 200){
                JSONObject obj = json.optJSONObject("data");
                Map<String, Object> map = new HashMap<>();
                // Keys absent from data are skipped, so mList [a, b] with data {a:1, c:2} gives
                // {a=1}; a missing data object under status 200 still returns 1 with an empty map.
                for(int i = 0; obj != null && i < mList.size(); i++){
                    Object object = obj.opt(mList.get(i));
                    if(object != null){
                        map.put(mList.get(i), object);
                    }
                }

                setResultObject(map);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
