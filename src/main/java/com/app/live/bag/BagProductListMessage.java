/*
 * Fetches the user's bag items with a GET that carries uid, then flattens the categories in the
 * response's data array into one list of BagProduct. onRawResultContent parses the body and stores
 * a Result holding that list and the top-level curLevel. parseProducts builds each product, adds
 * type-specific fields from ext, and drops fan cards that lack extra data or are not valid.
 */
package com.app.live.bag;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.app.user.bag.model.BagProduct;
import com.app.user.fanscard.bean.FansCardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BagProductListMessage extends SessionManager.BaseSessionHttpMsg2 {

    /**
     * 成功后得到的数据结果
     */
    public static class Result {
        public ArrayList<BagProduct> products; // 返回的列表数据
        public int curLevel; // 用户当前等级
    }

    public String uid;

    /**
     * uid and the callback are set before build() is called; getGetTextParam then sends uid as the
     * only query parameter.
     */
    public BagProductListMessage(String uid, AsyncActionCallback callback) {
        super(true);
        this.uid = uid;
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/bag/homelist2";
    }

    @Override
    public String getPostTextParam() {
        // There is no POST body; the request carries only the query map.
        return null;
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> get = new HashMap<>();
        get.put("uid", uid);
        return get;
    }

    @Override
    public int onRawResultContent(String content) {
        // An empty body returns 2 without parsing.
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONArray responseArray = jsonObject.optJSONArray("data");
            Result result = new Result();
            // curLevel falls back to 0 when the field is absent.
            result.curLevel = jsonObject.optInt("curLevel", 0);
            result.products = parseProducts(responseArray);
            // Returns 1 whenever parseProducts yields a list. A missing or empty data array gives
            // null and therefore 2. A data array whose categories are all filtered out still
            // returns 1 with an empty list.
            if (result.products != null) {
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached on JSON errors and when the product list is null.
        return 2;
    }

    /**
     * Returns null only when the data array is null or empty; otherwise it returns a list,
     * possibly empty, with items in response order across categories.
     */
    public final ArrayList<BagProduct> parseProducts(JSONArray responseArray) {
        if (responseArray == null || responseArray.length() <= 0) {
            return null;
        }
        ArrayList<BagProduct> data = new ArrayList<>();
        data.clear();
        for (int i = 0; i < responseArray.length(); i++) {
            JSONObject jobjCategory = responseArray.optJSONObject(i);
            ArrayList<BagProduct> itemList = null;
            String type = null;
            // A non-object entry leaves type null, so that category is skipped by the check at the
            // end.
            if (jobjCategory != null) {
                type = jobjCategory.optString("type", "");
                JSONArray responseItemList = jobjCategory.optJSONArray("item_info");
                if (responseItemList != null && responseItemList.length() > 0) {
                    itemList = new ArrayList<>();
                    for (int j = 0; j < responseItemList.length(); j++) {
                        JSONObject jobjItem = responseItemList.optJSONObject(j);
                        if (jobjItem != null) {
                            BagProduct product = new BagProduct();
                            product.setId(jobjItem.optString("id", ""));
                            product.setName(jobjItem.optString("name", ""));
                            product.setImg(jobjItem.optString("img", ""));
                            product.setContent(jobjItem.optString("content", ""));
                            product.setpCount(jobjItem.optInt("pCount", 0));
                            product.setType(jobjItem.optInt("type", 0));
                            // When fields are absent, effect, delayValue and view_style use -1,
                            // showCountDown uses 1, other numbers use 0 and strings use "".
                            product.setEffect(jobjItem.optInt("effect", -1));
                            product.setLockLevel(jobjItem.optInt("lockLevel", 0));
                            product.setConsumeType(jobjItem.optInt("consumeType", 0));
                            product.setCountDownTime(jobjItem.optInt("countDownTime", 0));
                            product.setShowCountDown(jobjItem.optInt("showCountDown", 1));
                            product.setDelayValue(jobjItem.optInt("delayValue", -1));
                            product.setChosen(jobjItem.optInt("chosen", 0));
                            product.setUrl(jobjItem.optString("url", ""));
                            // The expiration field is stored as the product's timestamp.
                            product.setTimestamp(jobjItem.optLong("expiration", 0));
                            product.setItemStyle(jobjItem.optInt("view_style", -1));
                            product.setDialogImg(jobjItem.optString("dialogImg"));
                            JSONObject ext = jobjItem.optJSONObject("ext");
                            if (ext != null) {
                                // For type 18, the gift_name from ext replaces the name set above
                                // and piece_limit becomes maxCount in the extra. Type 26 instead
                                // takes bgColor from ext.
                                if (product.getType() == 18) {
                                    BagProduct.ProductFragmentData extra = new BagProduct.ProductFragmentData();
                                    extra.maxCount = ext.optInt("piece_limit");
                                    product.setName(ext.optString("gift_name"));
                                    product.setExtra(extra);
                                } else if (product.getType() == 26) {
                                    product.setBgColor(ext.optString("bgColor"));
                                }
                            }
                            // Fan cards (type 20) read card data from "extra", not "ext". Each
                            // continue skips only this item, so a card with no extra or one
                            // failing isCardValid never reaches the list.
                            if (product.getType() == 20) {// 粉卡不显示过期的
                                JSONObject extra = jobjItem.optJSONObject("extra");
                                if (extra == null) {
                                    continue;
                                }
                                FansCardInfo card = new FansCardInfo();
                                card.id = extra.optString("cid");
                                card.status = extra.optInt("status");
                                card.fansNum = extra.optInt("fans");
                                card.leftTime = extra.optString("leftTime");
                                if (!card.isCardValid()) {
                                    continue;
                                }
                                product.setFansCardInfo(card);
                            }
                            itemList.add(product);
                        }
                    }
                }
            }

            // A category contributes only if it has a non-empty type and at least one kept item.
            if (!TextUtils.isEmpty(type) && itemList != null && itemList.size() > 0) {
                data.addAll(itemList);
            }
        }
        return data;
    }
}
