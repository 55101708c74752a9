/*
 * Parses a VIP status response: a data object holding vipState, deadline and a list of entries
 * with money, gold, product id, a money description and gmoney. Parsing is lenient: missing fields
 * take 0 or "", non-object list entries are skipped, and any parse error returns the object as
 * filled so far.
 */
package com.app.user.vip.request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipState {

    public int vipState;
    public String deadline;
    public List<VipStateOtherInfo> otherInfoList;

    public static class VipStateOtherInfo{
        public int mMoney;
        public int mGold;
        public String productId;
        public String moneyDesc;
        public int gMoney;
    }


    /**
     * jsonValue must not be null, because isEmpty is called outside the try; empty input returns
     * defaults with otherInfoList left null.
     */
    public static VipState fromJson(String jsonValue) {
        VipState vipState = new VipState();
        if (jsonValue.isEmpty()) return vipState;

        try {
            JSONObject itemObj = new JSONObject(jsonValue);
            // data is read as text and parsed again; if the key is missing, the JSONException is
            // caught and a default state is returned.
            String data = itemObj.getString("data");
            if (data != null) {
                JSONObject dataObj = new JSONObject(data);
                vipState.vipState = dataObj.optInt("vipState",0);
                vipState.deadline = dataObj.optString("deadline","");
                JSONArray listObj = dataObj.optJSONArray("list");
                // From here on the list is non-null, even when the response has no list array.
                vipState.otherInfoList = new ArrayList<>();
                if(listObj == null){
                    return vipState;
                }
                for (int i = 0 ; i < listObj.length(); i++) {
                    JSONObject info = listObj.optJSONObject(i);
                    if(info != null){
                        VipStateOtherInfo vipStateOtherInfo = new VipStateOtherInfo();
                        vipStateOtherInfo.mMoney = info.optInt("money",0);
                        vipStateOtherInfo.mGold = info.optInt("gold",0);
                        vipStateOtherInfo.productId = info.optString("product_id","");
                        vipStateOtherInfo.moneyDesc = info.optString("moneydesc","");
                        vipStateOtherInfo.gMoney = info.optInt("gmoney",0);
                        vipState.otherInfoList.add(vipStateOtherInfo);
                    }
                }
            }else {
                return vipState;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return vipState;
        }


        return vipState;
    }
}
