/*
 * Daily check-in state parsed from a server JSON object by parseResult: flags, counters, titles
 * and a list of CheckInItem gifts, each carrying its own list of RewardItem details. Missing keys
 * fall back to org.json's opt defaults (0 for numbers, empty string for text), so any non-null
 * response yields a filled object.
 */
package com.app.user.checkin.presenter.info;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 每日签到数据
 */
public class CheckInInfo {
    /**
     * 是否签到
     */
    public int signed;
    /**
     * 剩余时间
     */
    public long remainTime;
    /**
     * 签到天数
     */
    public int count;
    /**
     * 是否有中断机制
     */
    public int discontinuity;
    /**
     * 标题
     */
    public String title;
    /**
     * 副标题
     */
    public String subtitle;

    /**
     * 新用户签到
     */
    public int newUser;

    /**
     * 签到的条目列表
     */
    public ArrayList<CheckInItem> items = new ArrayList<>();

    /**
     * 将 JSON 数据转换为 CheckInInfo 数据
     */
    public static CheckInInfo parseResult(JSONObject response) {
        // A null response gives null rather than an empty object, so callers must check before
        // use.
        if (response == null)
            return null;
        CheckInInfo info = new CheckInInfo();
        info.signed = response.optInt("is_signed");
        info.remainTime = response.optLong("remain_time");
        info.count = response.optInt("count");
        info.discontinuity = response.optInt("discontinuity");
        info.title = response.optString("title");
        info.subtitle = response.optString("subtitle");
        info.newUser = response.optInt("new_user");
        ArrayList<CheckInItem> items = new ArrayList<>();
        JSONArray giftList = response.optJSONArray("gift_list");

        // Without "gift_list" the field keeps its initial empty list; with it, even an empty
        // array, the list is replaced.
        if (giftList != null) {
            for (int i = 0; i < giftList.length(); i++) {
                JSONObject gift = giftList.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so items can be shorter than
                // gift_list.
                if (gift == null) continue;
                CheckInItem item = new CheckInItem();
                item.image = gift.optString("image");
                item.amount = gift.optInt("amount");
                item.type = gift.optString("type");
                // The server's "message" key fills text.
                item.text = gift.optString("message");
                JSONArray detail = gift.optJSONArray("detail");
                // With no "detail" array the item keeps its default empty rewards list.
                if (detail != null) {
                    ArrayList<RewardItem> rewardList = new ArrayList<>();
                    for (int j = 0; j < detail.length(); j++) {
                        JSONObject detailBean = detail.optJSONObject(j);
                        if (detailBean != null) {
                            RewardItem rewardItem = new RewardItem();
                            rewardItem.type = detailBean.optString("type");
                            rewardItem.image = detailBean.optString("image");
                            rewardItem.amount = detailBean.optInt("amount");
                            // "expire" fills expireTime and "desc" fills extraInfo.
                            rewardItem.expireTime = detailBean.optLong("expire");
                            rewardItem.extraInfo = detailBean.optString("desc");
                            rewardList.add(rewardItem);
                        }
                    }
                    item.rewards = rewardList;
                }
                items.add(item);
            }
            info.items = items;
        }
        return info;
    }

    /**
     * Only the value 1 counts; 0, 2 or a missing key all give false.
     */
    public boolean isDiscontinuous() {
        return discontinuity == 1;
    }

}
