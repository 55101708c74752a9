/*
 * Fetches a user's bag item list over HTTP and flattens the grouped JSON reply into one list of
 * BagProduct objects. The constructor stores the uid and callback and then calls build();
 * getParams sends that uid to the "/bag/homelist2" endpoint, and the request carries no signature.
 * parseResponse reads "curLevel" and hands the "data" array to parseProducts. It stores a Result
 * and returns 1 only when parseProducts gives back a non-null list; every other path returns 2.
 */
package com.cmcm.calvatra.bag;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.cmcm.user.bag.model.BagProduct;
import com.cmcm.user.fanscard.bean.FansCardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BagProductListMessage extends SessionManager.BaseSessionHttpMsg2 {

    public String uid;

    /**
     * The uid and callback are assigned before build() runs, so anything build() reads from
     * getParams already sees the uid.
     */
    public BagProductListMessage(String uid, AsyncActionCallback asyncActionCallback) {
        super(true);
        this.uid = uid;
        setCallback(asyncActionCallback);
        build();
    }

    @Override
    public int parseResponse(String response) {
        // An empty or null body is a failure (2), and nothing is parsed.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray jsonArray = jsonObj.optJSONArray("data");

            Result result = new Result();
            result.curLevel = jsonObj.optInt("curLevel", 0);
            result.products = parseProducts(jsonArray);
            // A null list means "data" was missing or empty, so an empty bag reports failure (2)
            // rather than success with no products.
            if (result.products != null) {
                setResult(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Walks each group object in the array and builds a BagProduct from every object in its
     * "item_info" array. Every field read has a default, so missing keys never throw. Returns null
     * only for a null or zero-length array; otherwise it returns a list, which is empty when every
     * group is filtered out.
     */
    public final ArrayList<BagProduct> parseProducts(JSONArray prodsJson) {
        if (prodsJson == null || prodsJson.length() <= 0) {
            return null;
        }
        ArrayList<BagProduct> products = new ArrayList<>();
        products.clear();

        for (int i = 0; i < prodsJson.length(); i++) {
            // These are reset for each group, so a group that is not an object, or that has no
            // items, ends with a null title or list and is skipped below.
            String prodsTitle = null;
            ArrayList<BagProduct> prods = null;
            JSONObject prodsJputo = prodsJson.optJSONObject(i);
            if (prodsJputo != null) {
                prodsTitle = prodsJputo.optString("type", "");
                JSONArray prodsJson2 = prodsJputo.optJSONArray("item_info");
                if (prodsJson2 != null && prodsJson2.length() > 0) {
                    prods = new ArrayList<>();
                    for (int j = 0; j < prodsJson2.length(); j++) {
                        JSONObject prodJson = prodsJson2.optJSONObject(j);
                        if (prodJson != null) {
                            BagProduct p = new BagProduct();
                            p.setId(prodJson.optString("id", ""));
                            p.setName(prodJson.optString("name", ""));
                            p.setImg(prodJson.optString("img", ""));
                            p.setContent(prodJson.optString("content", ""));
                            p.setQuantity(prodJson.optInt("pCount", 0));
                            p.setType(prodJson.optInt("type", 0));
                            p.setEffect(prodJson.optInt("effect", -1));
                            p.setPendingCount(prodJson.optInt("lockLevel", 0));
                            p.setVisible(prodJson.optInt("consumeType", 0));
                            p.setRemainingTime(prodJson.optInt("countDownTime", 0));
                            p.setEnabled(prodJson.optInt("showCountDown", 1));
                            p.setValidPeriod(prodJson.optInt("delayValue", -1));
                            p.setStatus(prodJson.optInt("chosen", 0));
                            p.setUrl(prodJson.optString("url", ""));
                            p.setTimestamp(prodJson.optLong("expiration", 0));
                            p.setLevel(prodJson.optInt("view_style", -1));
                            p.setBadgeText(prodJson.optString("dialogImg"));

                            JSONObject ext = prodJson.optJSONObject("ext");
                            // The "ext" block changes only types 18 and 26; for type 18 the name
                            // from "gift_name" replaces the "name" read above.
                            if (ext != null) {
                                // 碎片礼物
                                if (p.getType() == 18) {
                                    BagProduct.ProductFragmentData fragmentData = new BagProduct.ProductFragmentData();
                                    fragmentData.maxCount = ext.optInt("piece_limit");
                                    p.setName(ext.optString("gift_name"));
                                    p.setExtra(fragmentData);
                                } else if (p.getType() == 26) {
                                    String bgColor = ext.optString("bgColor");
                                    p.setBgColor(bgColor);
                                }
                            }

                            // An item of type 20 is kept only when it has an "extra" object and
                            // the FansCardInfo built from it passes isHighLevel(); otherwise the
                            // continue skips prods.add, and the item is dropped.
                            if (p.getType() == 20) {
                                JSONObject extra = prodJson.optJSONObject("extra");
                                if (extra == null) {
                                    continue;
                                }
                                FansCardInfo fansCardInfo = new FansCardInfo();
                                fansCardInfo.id = extra.optString("cid");
                                fansCardInfo.status = extra.optInt("status");
                                fansCardInfo.level = extra.optInt("fans");
                                fansCardInfo.leftTime = extra.optString("leftTime");
                                if (!fansCardInfo.isHighLevel()) {
                                    continue;
                                }
                                p.setFansCardInfo(fansCardInfo);
                            }
                            prods.add(p);
                        }
                    }
                }
            }
            // A group's items are added only when its "type" string is non-empty and at least one
            // item survived. Only the items are kept, not the group title. For example, groups
            // {type:"a", 2 items} and {type:"", 3 items} yield a list of 2.
            if (!TextUtils.isEmpty(prodsTitle) && (prods != null && prods.size() > 0)) {
                products.addAll(prods);
            }
        }
        return products;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        return params;
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.getServerBaseUrl() + "/bag/homelist2";
    }

    /**
     * Returns null, so this request carries no signature, unlike FansCardUseMessage.
     */
    @Override
    public String getSignParams() {
        return null;
    }

    /**
     * This object is passed to setResult; products is never null when it is stored.
     */
    public static class Result {
        public ArrayList<BagProduct> products;
        public int curLevel;
    }
}
