/*
 * Fetches the user's gift bag as a batchable GET request carrying uid and vid, and parses the JSON
 * reply into a Result holding GiftBagV2 entries. onRawResultContent walks the data array and keeps
 * only entries whose type is in a fixed set. It then picks parsers by type: types accepted by
 * BagProduct.isFreeDanmaku go through parseBagItem only, type 18 through parsePieceItem and
 * parsePieceGift, and the rest through parseGiftBagItem and parseGift. On success the Result is
 * stored with setResultObject and 1 is returned. An empty body or any parse exception returns 2.
 */
package com.torrovex.lvvideo.chat.gift_v2;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.app.user.bag.model.BagProduct;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftBagItemBeanV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftBagV2;
import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftBagListMessageV2 extends SessionManager.BaseSessionHttpMsg2 {
    public String mUid;
    public String mVid;

    /**
     * Result object handed over via setResultObject; bagGifts keeps the server's order, minus
     * entries of unhandled types.
     */
    public static class Result {
        public List<GiftBagV2> bagGifts;
    }

    public GiftBagListMessageV2(String uid, String vid, AsyncActionCallback callback) {
        super(true);
        mUid = uid;
        mVid = vid;
        setCallback(callback);
        setCanBatch(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerAddressUtils.URL_HOST_API() + "/giftV2/bagGiftList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        // Both values go into the query string; nothing is sent in a body.
        Map<String, String> params = new HashMap<>();
        params.put("uid", mUid);
        params.put("vid", mVid);
        return params;
    }

    @Override
    public String getPostTextParam() {
        // Null body: the request carries its parameters only through getGetTextParam.
        return null;
    }

    @Override
    public int onRawResultContent(String response) {
        // Return codes used here: 1 means parsed and stored, 2 means failure.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }

        try {
            JSONObject jsResult = new JSONObject(response);
            // getJSONArray throws when data is absent or not an array, and the catch below turns
            // that into 2.
            JSONArray data = jsResult.getJSONArray("data");
            if (data == null) {
                return 2;
            }

            Result result = new Result();
            result.bagGifts = new ArrayList<>();

            // One element that is not an object makes getJSONObject throw, so the whole response
            // fails with 2 instead of skipping that entry.
            for (int i = 0; i < data.length(); i++) {
                JSONObject value = data.getJSONObject(i);
                GiftBagV2 bag = new GiftBagV2();
                bag.setCnt(value.optInt("cnt"));
                // min_expr falls back to -1 when absent, while cnt, type and created_at fall back
                // to 0.
                bag.setMinExpr(value.optInt("min_expr", -1));
                bag.setItemId(value.optString("item_id"));
                bag.setType(value.optInt("type"));
                bag.setCreatedAt(value.optLong("created_at"));

                // only these bag item types are parsed into the result
                if (bag.getType() == 2 || bag.getType() == 0
                        || bag.getType() == 13
                        || bag.getType() == 24
                        || bag.getType() == 25
                        || bag.getType() == 18
                        || bag.getType() == 22) {

                    // item_info may be absent; every parser then returns null and the entry is
                    // still added with a null item.
                    JSONObject item_info = value.optJSONObject("item_info");
                    GiftBagItemBeanV2 item;
                    // For free-danmaku types item_id holds the effect number, so item_id "7" sets
                    // effect 7 over whatever item_info gave. A non-numeric id only logs and keeps
                    // item_info's effect. No GiftV2 is built on this path.
                    if (BagProduct.isFreeDanmaku(bag.getType())) {
                        item = parseBagItem(item_info);
                        if (item != null) {
                            // The bag type replaces the finanType that parseBagItem stored, so the
                            // item type matches the entry type.
                            item.setType(bag.getType());
                            try {
                                int effectId = Integer.parseInt(bag.getItemId());
                                item.setEffect(effectId);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        if (bag.getType() == 18) {
                            item = parsePieceItem(item_info);
                            // Piece entries use their own keys (gift_id, gift_name, piece_img,
                            // gift_img, limit), so both the item and the gift are read from the
                            // same item_info with the piece parsers.
                            bag.setGift(parsePieceGift(value.optJSONObject("item_info")));
                        } else {
                            item = parseGiftBagItem(value.optJSONObject("item_info"));
                            bag.setGift(parseGift(value.optJSONObject("item_info")));
                        }
                    }
                    // Type 22 entries are flagged as red packets, but only when a gift was parsed,
                    // that is, when item_info was present.
                    if (bag.getType() == 22 && bag.getGift() != null) {
                        bag.getGift().setRedPacket(true);
                    }
                    bag.setItemInfo(item);
                    result.bagGifts.add(bag);
                }
            }

            this.setResultObject(result);
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Maps item_info to the display bean; finanType defaults to 101 and vip to 0, expAdd is read
     * as an int, and any non-zero rain becomes true.
     */
    public final GiftBagItemBeanV2 parseGiftBagItem(JSONObject item_info) {
        if (item_info == null) {
            return null;
        }

        GiftBagItemBeanV2 data = new GiftBagItemBeanV2();
        data.setId(item_info.optString("id"));
        data.setName(item_info.optString("name"));
        data.setGold(item_info.optInt("gold"));
        data.setImg(item_info.optString("img"));
        data.setGiftImage(item_info.optString("giftImage"));
        data.setEffect(item_info.optInt("effect"));
        data.setLevelRequired(item_info.optInt("levelRequired"));
        data.setSticker(item_info.optString("sticker"));
        data.setVip(item_info.optInt("vip", 0));
        data.setType(item_info.optInt("finanType", 101));
        data.setTab(item_info.optInt("tab"));
        data.setPreviewUrl(item_info.optString("previewUrl"));
        data.setClickStyle(item_info.optInt("clickStyle"));
        data.setTipContent(item_info.optString("tipContent"));
        data.setExpAdd(item_info.optInt("expAdd"));
        data.setRain(item_info.optInt("rain") != 0);

        return data;
    }

    /**
     * Builds the sendable gift from the same item_info: effect becomes the animation type, sticker
     * the resource URL and vip the lock type. expAdd is read as a double here, unlike in
     * parseGiftBagItem.
     */
    public final GiftV2 parseGift(JSONObject item_info) {
        if (item_info == null) {
            return null;
        }

        GiftV2 item = new GiftV2();
        item.setId(item_info.optString("id"));
        item.setName(item_info.optString("name"));
        item.setGold(item_info.optInt("gold"));
        item.setImg(item_info.optString("img"));
        item.setFinanType(item_info.optInt("finanType", 101));
        item.setSceneType(item_info.optInt("sceneType"));
        item.setSourceType(item_info.optInt("sourceType"));
        item.setGiftImage(item_info.optString("giftImage"));
        item.setAnimationType(item_info.optInt("effect"));
        item.setLevelRequired(item_info.optInt("levelRequired"));
        item.setResourceUrl(item_info.optString("sticker"));
        item.setLockType(item_info.optInt("vip", 0));
        item.setSceneType(item_info.optInt("sceneType"));
        item.setSourceType(item_info.optInt("sourceType"));
        item.setPreviewUrl(item_info.optString("previewUrl"));
        item.setClickStyle(item_info.optInt("clickStyle"));
        item.setTipContent(item_info.optString("tipContent"));
        item.setExpAdd(item_info.optDouble("expAdd"));
        item.setRain(item_info.optInt("rain") != 0);

        return item;
    }

    /**
     * Display bean for piece entries; limit is stored as-is, and finanType defaults to 101.
     */
    public final GiftBagItemBeanV2 parsePieceItem(JSONObject item_info) {
        if (item_info == null) {
            return null;
        }

        GiftBagItemBeanV2 data = new GiftBagItemBeanV2();
        data.setGift_id(item_info.optInt("gift_id"));
        data.setGift_name(item_info.optString("gift_name"));
        data.setPiece_img(item_info.optString("piece_img"));
        data.setGift_img(item_info.optString("gift_img"));
        data.setType(item_info.optInt("finanType", 101));
        data.setLimit(item_info.optInt("limit"));

        return data;
    }

    /**
     * Gift for piece entries: gift_id becomes the id, piece_img the image, gift_img the gift image
     * and limit the max count.
     */
    public final GiftV2 parsePieceGift(JSONObject item_info) {
        if (item_info == null) {
            return null;
        }

        GiftV2 item = new GiftV2();
        item.setId(item_info.optString("gift_id"));
        item.setName(item_info.optString("gift_name"));
        item.setImg(item_info.optString("piece_img"));
        item.setGiftImage(item_info.optString("gift_img"));
        item.setFinanType(item_info.optInt("finanType", 101));
        item.setSceneType(item_info.optInt("sceneType"));
        item.setSourceType(item_info.optInt("sourceType"));
        item.setMaxCount(item_info.optInt("limit"));
        item.setPreviewUrl(item_info.optString("previewUrl"));
        item.setClickStyle(item_info.optInt("clickStyle"));
        item.setTipContent(item_info.optString("tipContent"));
        item.setExpAdd(item_info.optDouble("expAdd"));

        return item;
    }

    /**
     * finanType has no default here, so an absent value gives 0; the caller overwrites the type
     * with the bag type anyway.
     */
    public final GiftBagItemBeanV2 parseBagItem(JSONObject item_info) {
        if (item_info == null) {
            return null;
        }

        GiftBagItemBeanV2 data = new GiftBagItemBeanV2();
        data.setId(item_info.optString("id"));
        data.setType(item_info.optInt("finanType"));
        data.setImg(item_info.optString("img"));
        data.setName(item_info.optString("name"));
        data.setEffect(item_info.optInt("effect"));
        data.setChosen(item_info.optInt("chosen"));

        return data;
    }
}
