/*
 * Holds the user's VIP state and the list of purchasable subscription products parsed from a
 * vipstate reply. parseVipState catches any exception raised while parsing JSON and returns
 * whatever it had filled so far. In that case vipState may still be 0 and products may still be
 * null. Each VipProduct carries three price texts, and getPrice picks one of them according to two
 * cloud-config payment switches.
 */
package vip.api;

import com.app.util.CloudConfigDefine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipStateInfo {
    public int vipState;
    public List<VipProduct> products;
    public static class VipProduct{
        public String productId;

        @Deprecated
        public String moneyDesc;
        public String moneyDescGoldOrGp;
        public String moneyDescGold;
        public String moneyDescGp;

        public String moneyCast;
        public int coinCast;
        public static String setMoneyDesc(VipProduct product, String desc){
            product.moneyDesc = desc;
            return desc;
        }
        public static String setMoneyDescGoldOrGp(VipProduct product, String desc){
            product.moneyDescGoldOrGp = desc;
            return desc;
        }
        /**
         * Picks the price text by switch. Gp pay on with coin pay off gives moneyDescGp, and coin
         * pay on with gp pay off gives moneyDescGold. Both on, or both off, gives
         * moneyDescGoldOrGp.
         */
        public String getPrice(){
            boolean isGpPayOpen = CloudConfigDefine.isSubsGpPayOpen();
            boolean isCoinPayOpen = CloudConfigDefine.isSubsCoinPayOpen();
            if(isGpPayOpen && !isCoinPayOpen){
                return moneyDescGp;
            }else if(!isGpPayOpen && isCoinPayOpen){
                return moneyDescGold;
            }else {
                return moneyDescGoldOrGp;
            }
        }
    }

    public static VipStateInfo parseVipState(String content){
        VipStateInfo info = new VipStateInfo();

        // Empty content returns vipState 0, with products still null.
        if (content.isEmpty()) {
            return info;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            // getString throws when data is absent, and the catch then returns the unfilled info.
            // The string value is reparsed below, so it must hold a JSON object.
            String data = jsonObject.getString("data");
            if(data == null){
                return info;
            }
            JSONObject jobj = new JSONObject(data);

            info.vipState = jobj.optInt("vipState", 0);
            String deadline = jobj.optString("deadline", "");

            JSONArray mlist = jobj.optJSONArray("list");
            // products is set before the list check, so a reply that has data but no list yields
            // an empty list rather than null.
            info.products = new ArrayList<>();
            if(mlist == null){
                return info;
            }
            for(int i = 0; i < mlist.length(); i ++){
                JSONObject item = mlist.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so products can be shorter than
                // the array.
                if(item == null){
                    continue;
                }
                VipProduct p = new VipProduct();
                int money = item.optInt("money", 0);
                int gold = item.optInt("gold", 0);
                p.productId = item.optString("product_id", "");

                // Missing text fields default to empty strings, and coinCast defaults to 0.
                VipProduct.setMoneyDesc(p,item.optString("moneydesc", ""));
                VipProduct.setMoneyDescGoldOrGp(p,item.optString("moneyDescGoldOrGp", ""));
                p.moneyDescGold = item.optString("moneyDescGold", "");
                p.moneyDescGp = item.optString("moneyDescGp", "");

                p.moneyCast = item.optString("moneyCast", "");
                p.coinCast = item.optInt("coinCast", 0);
                int gmoney = item.optInt("gmoney", 0);

                info.products.add(p);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
