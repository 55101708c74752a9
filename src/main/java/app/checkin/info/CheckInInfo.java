/*
 * Parses a check-in status JSON object into the signed flag, the sign-in count and a list of
 * gifts, each carrying its RewardItem details. Missing keys take the optXxx defaults of 0 or an
 * empty string. Array entries that are not objects are skipped, so neither list ever holds a null
 * element.
 */
package app.checkin.info;

import com.app.user.checkin.presenter.info.RewardItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckInInfo {

    public int count;
    public int signed;
    public ArrayList<CheckInGift> giftList = new ArrayList<CheckInGift>();
    public CheckInInfo(){}

    /**
     * Returns null only for a null argument. Any other object yields an instance, even when every
     * key is absent.
     */
    public static CheckInInfo parse(JSONObject json) {
        if (json == null)
            return null;
        CheckInInfo checkInInfo = new CheckInInfo();
        // Values read here are not stored; only is_signed, count, gift_list and each gift's detail
        // are kept.
        checkInInfo.signed = json.optInt("is_signed");
        json.optLong("remain_time");
        checkInInfo.count = json.optInt("count");
        json.optInt("discontinuity");
        json.optString("title");
        json.optString("subtitle");
        json.optInt("is_new_user");
        ArrayList<CheckInGift> list = new ArrayList<CheckInGift>();
        JSONArray giftsArray = json.optJSONArray("gift_list");
        if (giftsArray != null) {
            for (int i = 0; i < giftsArray.length(); i++) {
                JSONObject giftsJson = giftsArray.optJSONObject(i);
                if (giftsJson != null) {
                    CheckInGift gift = new CheckInGift();
                    gift.image = giftsJson.optString("image");
                    giftsJson.optInt("amount");
                    gift.type = giftsJson.optString("type");
                    gift.message = giftsJson.optString("message");
                    // A gift without a "detail" array keeps the empty rewardItems list from its
                    // field initializer rather than null.
                    JSONArray items = giftsJson.optJSONArray("detail");
                    if (items != null) {
                        ArrayList<RewardItem> rewardItems = new ArrayList<RewardItem>();
                        for (int j = 0; j < items.length(); j++) {
                            JSONObject rewardJson = items.optJSONObject(j);
                            if (rewardJson != null) {
                                RewardItem rewardItem = new RewardItem();
                                rewardItem.type = rewardJson.optString("type");
                                rewardItem.image = rewardJson.optString("image");
                                // Missing "amount" and "expire" keys give 0. The expire value is
                                // read as a long.
                                rewardItem.amount = rewardJson.optInt("amount");
                                rewardItem.expireTime = rewardJson.optLong("expire");
                                rewardItem.extraInfo = rewardJson.optString("desc");
                                rewardItems.add(rewardItem);
                            }
                        }
                        gift.rewardItems = rewardItems;
                    }
                    list.add(gift);
                }
            }
            // Without "gift_list" the field keeps the empty list made at construction, so callers
            // can iterate it without a null check.
            checkInInfo.giftList = list;
        }
        return checkInInfo;
    }
}
