/*
 * Reads an order-query reply into plain fields: the server order code and order gold from
 * order_info, the total gold from finan_info, an optional gold count from extro_info, and a gold
 * amount and url from bind_award. A missing section leaves its fields at 0 or null.
 */
package com.app.pay.requs;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class QueryOrderOptionalResult {

    public String mServerOrderID;
    public int mTotalGold = 0;
    public int mOrderGold = 0;
    public int mOptionalGold = 0;
    public int mBindAwardGold = 0;
    public String mBindAwardUrl;

    public QueryOrderOptionalResult(JSONObject data) {
        if (null != data) {
            JSONObject order = data.optJSONObject("order_info");
            if (null != order) {
                mServerOrderID = order.optString("code");
                mOrderGold = order.optInt("gold", 0);
            }

            JSONObject finan = data.optJSONObject("finan_info");
            if (null != finan) {
                mTotalGold = finan.optInt("gold", 0);
            }

            JSONArray extro = data.optJSONArray("extro_info");
            if (null != extro && 0 < extro.length()) {
                // The first entry with type "999" and item_id "1" wins, so
                // [{type:"999",item_id:"1",cnt:5}] sets mOptionalGold to 5 and later matches are
                // ignored.
                for (int index = 0; index < extro.length(); index++) {
                    JSONObject more = extro.optJSONObject(index);
                    if (null != more && TextUtils.equals("999", more.optString("type")) && TextUtils.equals("1", more.optString("item_id"))) {
                        mOptionalGold = more.optInt("cnt", 0);
                        break;
                    }
                }
            }

            //Binding rewards
            JSONObject objBindAward = data.optJSONObject("bind_award");
            if (null != objBindAward) {
                mBindAwardGold = objBindAward.optInt("gold");
                mBindAwardUrl = objBindAward.optString("url");
            }

        }
    }
}
