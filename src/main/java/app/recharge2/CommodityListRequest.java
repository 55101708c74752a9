/*
 * Fetches the commodity list with a session HTTP message and turns the JSON reply into a
 * CommodityList. The constructor fixes type and live, which getGetTextParam sends as query
 * parameters to the /com/lists endpoint, and no POST body is sent. onRawResultContent reads the
 * reply's data object. It stores the CommodityList as the result object only when parsing succeeds
 * and the list is non-empty.
 */
package app.recharge2;

import android.text.TextUtils;

import android.util.ArrayMap;
import com.zentetec.basepaylibrary.pay.sku.Commodity;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommodityListRequest extends SessionManager.BaseSessionHttpMsg {

    public final int type;

    public boolean live = false;

    /**
     * build() is called only after live, type and callback are assigned, since getGetTextParam
     * reads live and type.
     */
    public CommodityListRequest(int type, ResultCallback callback, boolean live) {
        super(false);
        this.live = live;
        this.type = type;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/com/lists";
    }


    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new ArrayMap<>();
        params.put("live", live ? "1" : "0");
        params.put("type", String.valueOf(type));
        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String result) {
        // An empty or null body fails with 2 before any parsing.
        if (TextUtils.isEmpty(result)){
            return 2;
        }
        CommodityList commodityList = new CommodityList();
        JSONObject rootObj;
        try {
            rootObj = new JSONObject(result);
            JSONObject dataObj = rootObj.getJSONObject("data");
            if (dataObj == null) {
                return 2;
            }
            commodityList.expiredAt = dataObj.optLong("end_at");
            int alert = dataObj.optInt("alert");
            // gold is read with getLong, so a missing or non-numeric gold throws JSONException and
            // the whole parse returns 2, unlike the opt* fields, which fall back to 0 or an empty
            // string.
            long gold = dataObj.getLong("gold");
            int first = dataObj.optInt("first");
            commodityList.showSpGateway = dataObj.optInt("show_spgateway", 0);
            long firstOrderExpired = rootObj.optLong("first_order_expired");
            commodityList.homeUrl = dataObj.optString("homeurl", "");
            commodityList.groupKey = dataObj.optString("group_key");
            JSONArray listArray = dataObj.optJSONArray("list");
            // A missing or empty list fails the request even when the other fields parsed.
            if (listArray == null || listArray.length() <= 0) {
                return 2;
            }
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject item = listArray.getJSONObject(i);
                Commodity parse = Commodity.parse(item);
                // Items that Commodity.parse rejects with null are dropped; e.g. three items with
                // one rejected give two commodities, and the call still returns 1.
                if (parse != null) {
                    commodityList.commodities.add(parse);
                }
            }
            setResultObject(commodityList);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

}
