/*
 * Sends a guard purchase for a host, price and video, then parses the reply into a Result that
 * holds the purchase status, two balances and a refreshed guard list. The parameters go as plain
 * request params, and no sign string is produced. parseResponse reads the "data" object and passes
 * it to parse. That builds the GuardinInfoMessage bean types, so the purchase reply uses the same
 * shapes as the info request.
 */
package com.cmcm.user.guardin;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuardinBuyMessage extends SessionManager.BaseSessionHttpMsg2 {
    public String hostid;
    public String videoid;
    public int price;

    public GuardinBuyMessage(String hostid, int price, String videoid, AsyncActionCallback callback) {
        super(true);
        this.hostid = hostid;
        this.price = price;
        this.videoid = videoid;
        setCallback(callback);
        build();
    }

    @Override
    public int parseResponse(String resp) {
        // An empty or null body fails without parsing.
        if (TextUtils.isEmpty(resp)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(resp);
            // getJSONObject throws if "data" is missing or is not an object, which ends at return
            // 2. parse returns null only for null input, so any data object leads to 1 even when
            // it is only partly parsed.
            Result result = parse(json.getJSONObject("data"));
            if (result != null) {
                setResult(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("hostid", hostid);
        // The price is sent as a decimal string, for example 1000 becomes "1000".
        params.put("price", "" + price);
        params.put("videoid", videoid);
        return params;
    }

    @Override
    public String getSignParams() {
        return null;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/guard/purchase";
    }

    /**
     * Missing fields take defaults: status 0, anchorDiamond and leftCoin -1, guardMinPrice 1000
     * and guardDuration 0. myGuard is always null here. getJSONArray throws when "guard_list" is
     * absent. The catch then returns the Result with the fields set so far and a null guardList.
     */
    public final Result parse(JSONObject obj) {
        if (null == obj) return null;
        Result result = null;
        try {
            result = new Result();
            result.status = obj.optInt("status", 0);
            result.anchorDiamond = obj.optInt("anchorDiamond", -1);
            result.leftCoin = obj.optInt("leftCoin", -1);
            result.guardInfo = new GuardinInfoMessage.GuardInfoBean();
            result.guardInfo.guardMinPrice = obj.optInt("guardMinPrice", 1000);
            result.guardInfo.guardDuration = obj.optLong("guardDuration", 0);
            result.guardInfo.myGuard = null;
            JSONArray array = obj.getJSONArray("guard_list");
            if (array != null) {
                result.guardInfo.guardList = new ArrayList<GuardinInfoMessage.GuardBean>();
                for (int i = 0; i < array.length(); ++i) {
                    // An element that is not an object throws and stops the loop; guards already
                    // added stay in the list.
                    JSONObject sObj = array.getJSONObject(i);
                    GuardinInfoMessage.GuardBean sB = parseGuardBean(sObj);
                    // Guards with an empty uid are dropped from the list.
                    if (sB != null && !TextUtils.isEmpty(sB.uid)) {
                        result.guardInfo.guardList.add(sB);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Missing keys become "", except sex, which becomes "-1".
     */
    public final GuardinInfoMessage.GuardBean parseGuardBean(JSONObject sObj) {
        GuardinInfoMessage.GuardBean sB = new GuardinInfoMessage.GuardBean();
        sB.uid = sObj.optString("uid", "");
        sB.name = sObj.optString("name", "");
        sB.avatar = sObj.optString("avatar", "");
        sB.sex = sObj.optString("sex", "-1");
        return sB;
    }

    public static class Result {
        public int status = 0;
        public GuardinInfoMessage.GuardInfoBean guardInfo;
        public int anchorDiamond;
        public int leftCoin;
    }
}
