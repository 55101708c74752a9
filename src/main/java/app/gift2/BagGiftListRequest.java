/*
 * Requests the user's bag gift list and turns the JSON reply into GiftSession entries. The
 * constructor stores uid and vid, configures the session message and calls build(). getBaseUrl and
 * getGetTextParam then supply the GET target and query; there is no POST body. onRawResultContent
 * walks the "data" array, keeps only certain item types, and for each one picks a parse helper
 * that fills a GiftRoomInfo and, for most types, a Gift. The list is returned through
 * setResultObject as a BagGiftListResult.
 */
package app.gift2;

import android.text.TextUtils;

import app.net.callback.ResultCallback;
import gift.model.Gift;
import gift.model.GiftCount;
import gift.model.GiftRoomInfo;
import gift.model.GiftSession;
import app.config.ServerUrls;
import app.effect.model.BagItem;
import app.user.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BagGiftListRequest extends SessionManager.BaseSessionHttpMsg {
    public String uid;
    public String vid;

    public BagGiftListRequest(String uid, String vid, ResultCallback callback) {
        super(true);
        this.uid = uid;
        this.vid = vid;
        this.setCallback(callback);
        this.setCanBatch(true);
        this.setSenorsReport(true);
        this.build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/giftV2/bagGiftList";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", this.uid);
        map.put("vid", this.vid);
        return map;
    }

    @Override
    public String getPostTextParam() {
        return null;
    }

    // 返回 1 表示成功, 2 表示失败
    @Override
    public int onRawResultContent(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);

            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray == null)
                return 2;
            BagGiftListResult slr = new BagGiftListResult();
            slr.gifts = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);

                // Bag fields go into reused GiftSession slots: cnt into position, min_expr into
                // timestamp (-1 when absent), item_id into text, type into reply count, and
                // created_at into legacy timestamp.
                GiftSession gs = new GiftSession();
                gs.setPosition(object.optInt("cnt"));

                gs.setTimestamp(object.optInt("min_expr", -1));
                gs.setText(object.optString("item_id"));
                gs.setReplyCount(object.optInt("type"));
                gs.setLegacyTimestamp(object.optLong("created_at"));
                // Only types 0, 2, 13, 18, 22, 24 and 25 are kept; any other type is skipped
                // without error.
                if (gs.getReplyCount() == 2 || gs.getReplyCount() == 0 || gs.getReplyCount() == 13 || gs.getReplyCount() == 24 || gs.getReplyCount() == 25 || gs.getReplyCount() == 18 || gs.getReplyCount() == 22) {

                    GiftRoomInfo itemInfo;
                    // Types accepted by BagItem.isType13Or24 get a GiftRoomInfo only, with no
                    // Gift; the room info takes its type from the entry.
                    if (BagItem.isType13Or24(gs.getReplyCount())) {
                        itemInfo = parseBagGift(object.optJSONObject("item_info"));
                        if (itemInfo != null) {
                            itemInfo.setType(gs.getReplyCount());
                            try {
                                // The price that parseBagGift read from "effect" is replaced by
                                // item_id parsed as an integer, so "305" gives 305. A non-numeric
                                // id such as "a1" is logged and the effect value stays.
                                itemInfo.setPrice(Integer.parseInt(gs.getText()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (gs.getReplyCount() == 18){
                        // Type 18 pieces read the same item_info twice, once as room info and once
                        // as a Gift.
                        itemInfo = parsePieceGift(object.optJSONObject("item_info"));
                        Gift gift = parseGiftPieceDetail(object.optJSONObject("item_info"));
                        gs.setGift(gift);
                    } else {
                        // The remaining kept types, and any type the check above rejects, use the
                        // regular gift parsers.
                        itemInfo = parseGift(object.optJSONObject("item_info"));
                        Gift gift = parseSendableGift(object.optJSONObject("item_info"));
                        gs.setGift(gift);
                    }
                    // Type 22 gifts are marked shown; when item_info is missing the gift is null
                    // and this step is skipped.
                    if(gs.getReplyCount() == 22 && gs.getGift() != null){
                        gs.getGift().setShown(true);
                    }
                    // itemInfo may be null when item_info is absent; the entry is still added.
                    gs.setRoom(itemInfo);
                    slr.gifts.add(gs);
                }
            }
            this.setResultObject(slr);

            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Copies item_info into GiftRoomInfo setters whose names differ from the JSON keys, e.g. gold
     * goes to step and effect goes to price. Missing fields become 0 or "", except finanType,
     * which defaults to 101. rain becomes visible when non-zero.
     */
    public final GiftRoomInfo parseGift(JSONObject object) {
        if (object == null) {
            return null;
        }
        GiftRoomInfo room = new GiftRoomInfo();
        room.setCaption(object.optString("id"));
        room.setLabel(object.optString("name"));
        room.setStep(object.optInt("gold"));
        room.setTitle(object.optString("img"));
        room.setSubtitle(object.optString("giftImage"));
        room.setPrice(object.optInt("effect"));
        room.setBadge(object.optInt("levelRequired"));
        room.setNote(object.optString("sticker"));
        room.setWeight(object.optInt("vip", 0));
        room.setType(object.optInt("finanType", 101));
        room.setLevel(object.optInt("tab"));
        room.setUrl(object.optString("previewUrl"));
        room.setRank(object.optInt("clickStyle"));
        room.setTag(object.optString("tipContent"));
        room.setExtra(object.optInt("expAdd"));
        room.setVisible(object.optInt("rain") != 0);
        return room;
    }

    /**
     * Fills a Gift from item_info. Every exception is swallowed and the partly filled gift is
     * returned.
     */
    public final Gift parseSendableGift(JSONObject object) {
        if (object == null) return null;
        Gift gift = new Gift();
        try {
            gift.setId(object.optString("id"));
            gift.setName(object.optString("name"));
            gift.setGold(object.optString("gold"));
            gift.setImg(object.optString("img"));
            gift.setFinanType(object.optInt("finanType", 101));
            gift.setSceneType(object.optInt("sceneType"));
            gift.setSourceType(object.optInt("sourceType"));
            gift.setGiftImage(object.optString("giftImage"));
            gift.setAnimationType(object.optInt("effect"));
            gift.setLevelRequired(object.optInt("levelRequired"));
            gift.setResourceUrl(object.optString("sticker"));
            gift.setLockType(object.optInt("vip", 0));
            gift.setSceneType(object.optInt("sceneType"));
            gift.setSourceType(object.optInt("sourceType"));
            gift.setPreviewUrl(object.optString("previewUrl"));
            gift.setClickStyle(object.optInt("clickStyle"));
            gift.setTipContent(object.optString("tipContent"));
            gift.setExpAdd(object.optDouble("expAdd"));
            gift.setRain(object.optInt("rain") != 0);
            // Each array element adds one GiftCount from its count. If send_num is present but not
            // an array, optJSONArray gives null and the loop throws, so the catch leaves an empty
            // send-count list.
            if (object.has("send_num")) {
                JSONArray sendNumArray = object.optJSONArray("send_num");
                gift.setSendNums(new ArrayList<GiftCount>());
                for (int sn = 0; sn < sendNumArray.length(); sn++) {
                    JSONObject send_num = sendNumArray.getJSONObject(sn);
                    GiftCount giftCount = new GiftCount(send_num.optInt("count"));
                    gift.getSendNums().add(giftCount);
                }
            }
        } catch (Exception ignored) {
        }
        return gift;
    }

    /**
     * item_info 字段: gift_id, gift_name, piece_img, gift_img, finanType, limit
     */
    public final GiftRoomInfo parsePieceGift(JSONObject object) {
        if (object == null) {
            return null;
        }
        GiftRoomInfo room = new GiftRoomInfo();
        // gift_id is read here as an int into count, while parseGiftPieceDetail keeps it as the
        // string id.
        room.setCount(object.optInt("gift_id"));
        room.setCover(object.optString("gift_name"));
        room.setDesc(object.optString("piece_img"));
        room.setHint(object.optString("gift_img"));
        room.setType(object.optInt("finanType", 101));
        room.setScore(object.optInt("limit"));
        return room;
    }

    public final Gift parseGiftPieceDetail(JSONObject object) {
        if (object == null) {
            return null;
        }
        Gift gift = new Gift();
        gift.setId(object.optString("gift_id"));
        gift.setName(object.optString("gift_name"));
        gift.setImg(object.optString("piece_img"));
        gift.setGiftImage(object.optString("gift_img"));
        gift.setFinanType(object.optInt("finanType", 101));
        gift.setSceneType(object.optInt("sceneType"));
        gift.setSourceType(object.optInt("sourceType"));
        // limit becomes the reward count here; parsePieceGift stores the same field as score.
        gift.setRewardCount(object.optInt("limit"));
        gift.setPreviewUrl(object.optString("previewUrl"));
        gift.setClickStyle(object.optInt("clickStyle"));
        gift.setTipContent(object.optString("tipContent"));
        gift.setExpAdd(object.optDouble("expAdd"));
        return gift;
    }

    public final GiftRoomInfo parseBagGift(JSONObject object) {
        if (object == null) {
            return null;
        }

        GiftRoomInfo room = new GiftRoomInfo();
        room.setCaption(object.optString("id"));
        // Unlike the other parsers, a missing finanType gives 0 here, not 101.
        room.setType(object.optInt("finanType"));
        room.setTitle(object.optString("img"));
        room.setLabel(object.optString("name"));
        room.setPrice(object.optInt("effect"));
        room.setOrder(object.optInt("chosen"));
        return room;
    }

    /**
     * Result object set by onRawResultContent; gifts holds the kept entries in reply order.
     */
    public static class BagGiftListResult {
        public List<GiftSession> gifts;
    }
}
