/*
 * Parses a VIP status response: the status and deadline come from the nested data object, plus a
 * list of product entries with prices and gold amounts.
 */
package com.cmcm.user.vip.request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Desc VIP状态相关的返回
 */
public class VipState {
    public String deadline;//vip过期时间
    public int vipState;   //用户VIP状态
    public List<VipStateOtherInfo> otherInfos;

    /**
     * Returns a VipState for any non-null input: an empty string or malformed JSON leaves the
     * defaults (vipState 0, null deadline and list), and a failure partway keeps whatever fields
     * were already filled.
     */
    public static VipState fromJson(String jsonString){
        VipState state = new VipState();
        if(jsonString.isEmpty()){
            return state;
        }
        try {
            JSONObject object = new JSONObject(jsonString);
            // The data value is read as text and parsed as its own JSON object; if the key is
            // absent, getString throws and the catch below keeps the defaults.
            String subObject = object.getString("data");
            if(subObject != null){
                JSONObject data = new JSONObject(subObject);
                state.vipState = data.optInt("vipState",0);
                state.deadline = data.optString("deadline","");
                JSONArray list = data.optJSONArray("list");
                // Set to an empty list before the list check, so a data object without list still
                // yields a non-null otherInfos.
                state.otherInfos = new ArrayList<>();
                if(list == null){
                    return state;
                }
                for (int i = 0; i < list.length(); i++) {
                    JSONObject info = list.optJSONObject(i);
                    // Entries that are not objects are skipped; missing keys default to 0 or empty
                    // strings.
                    if(info != null){
                        VipStateOtherInfo vipStateOtherInfo = new VipStateOtherInfo();
                        vipStateOtherInfo.money = info.optInt("money",0);
                        vipStateOtherInfo.mGold = info.optInt("gold",0);
                        vipStateOtherInfo.productId = info.optString("product_id","");
                        vipStateOtherInfo.moneyDesc = info.optString("moneydesc","");
                        vipStateOtherInfo.gmoney = info.optInt("gmoney",0);
                        state.otherInfos.add(vipStateOtherInfo);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return state;
    }

    public static class VipStateOtherInfo{
        public String productId;
        public int money;
        public int mGold;
        public String moneyDesc;
        public int gmoney;
    }
}
