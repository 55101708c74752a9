/*
 * Parses a check-in status JSON object into CheckInInfo. Its gift list holds CheckInItem entries,
 * and each entry may carry a list of RewardItem details. fromJson reads the flat fields first,
 * then walks "gift_list" and each gift's "detail" array.
 */
package com.cmcm.user.checkin.presenter.info;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 签到信息结构
 */
public class CheckInInfo {
    /**
     * 是否已签到
     */
    public int signed;
    /**
     * 累计签到次数
     */
    public int count;

    /**
     * 断签标志
     * 0 未断签  1 断签
     */
    public int discontinuity;

    /**
     * 签到礼物列表
     */
    public ArrayList<CheckInItem> giftList = new ArrayList<CheckInItem>();

    /**
     * Read from "subtitle"; optString makes it "" rather than null when the key is absent.
     */
    public String subtitle;

    /**
     * Read from "remain_time" with optLong, so it is 0 when absent. No unit conversion is applied
     * here.
     */
    public long remainTime;

    /**
     * 新用户标记
     */
    public int newUser;

    /**
     * 标题信息
     */
    public String title;

    /**
     * Only the value 1 counts as discontinuous. A value of 0, a missing key (read as 0) or any
     * other number returns false.
     */
    public boolean isDiscontinuous(){
        return discontinuity == 1;
    }

    /**
     * Returns null for null input; otherwise it returns an object with absent numeric keys as 0
     * and absent strings as "".
     */
    public static CheckInInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        CheckInInfo checkInInfo = new CheckInInfo();
        checkInInfo.signed = json.optInt("is_signed");
        checkInInfo.remainTime = json.optLong("remain_time");
        checkInInfo.count = json.optInt("count");
        checkInInfo.discontinuity = json.optInt("discontinuity");
        checkInInfo.title = json.optString("title");
        checkInInfo.subtitle = json.optString("subtitle");
        checkInInfo.newUser = json.optInt("new_user");
        ArrayList<CheckInItem> giftList = new ArrayList<>();
        JSONArray giftJsonArray = json.optJSONArray("gift_list");
        // Without a "gift_list" array, the field keeps its initial empty list. With one, the field
        // is replaced, and non-object elements are skipped, so [gift, 3, gift] yields two items.
        if (giftJsonArray != null) {
            JSONObject detailObject = null;
            for (int i = 0; i < giftJsonArray.length(); i++) {
                detailObject = giftJsonArray.optJSONObject(i);
                if (detailObject != null) {
                    CheckInItem item = new CheckInItem();
                    item.image = detailObject.optString("image");
                    item.amount = detailObject.optInt("amount");
                    item.type = detailObject.optString("type");
                    item.text = detailObject.optString("message");

                    JSONArray itemArray = detailObject.optJSONArray("detail");
                    // A gift's "message" key is stored in item.text. A gift without a "detail"
                    // array keeps the empty rewards list that CheckInItem starts with.
                    if(itemArray != null){
                        ArrayList<RewardItem> rewardItems = new ArrayList<>();
                        JSONObject rewardJson = null;
                        for(int j = 0; j < itemArray.length(); ++j){
                            rewardJson = itemArray.optJSONObject(j);
                            if(rewardJson != null){
                                RewardItem rewardItem = new RewardItem();
                                rewardItem.type = rewardJson.optString("type");
                                rewardItem.image = rewardJson.optString("image");
                                rewardItem.amount = rewardJson.optInt("amount");
                                rewardItem.expireTime = rewardJson.optLong("expire");
                                rewardItem.desc = rewardJson.optString("desc");

                                rewardItems.add(rewardItem);
                            }
                        }
                        item.rewards = rewardItems;
                    }
                    giftList.add(item);
                }
            }
            checkInInfo.giftList = giftList;
        }
        return checkInInfo;
    }
}
