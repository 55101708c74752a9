/*
 * Carries a reward chat message with a reward type, a coin amount and a list of reward items, and
 * moves it through UTF-8 JSON and through a Parcel. In both formats the item list travels as the
 * text of a JSON array. RewardBean.toJsonStr builds that text and RewardBean.parse or parseText
 * reads it back, so a null or empty list returns as an empty list. Each format writes the two
 * numbers, then the list text, then the base class's common data, and readers follow the same
 * order.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:chargedrewardmsg", flag = 3)
public class SittingRewardMsgContent extends BaseContent {

    public int rewardType;
    public int rewardCoin;
    public List<RewardBean> rewardBeanList;


    /**
     * Missing numbers default to 0. rewardList may be an array or the text of one. A missing or
     * unreadable rewardList gives an empty list, not null. A parse failure is dropped silently.
     */
    public SittingRewardMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            rewardType = jsonObject.optInt("rewardType", 0);
            rewardCoin = jsonObject.optInt("rewardCoin", 0);
            // Accepts the array form as well as the string form that encode writes; optJSONArray
            // returns null for a string, which then goes through parseText.
            JSONArray rewardArray = jsonObject.optJSONArray("rewardList");
            rewardBeanList = rewardArray != null ? RewardBean.parse(rewardArray)
                    : RewardBean.parseText(jsonObject.optString("rewardList"));
            readCommonDataFromJson(jsonObject);
        } catch (JSONException jsone) {
            // A payload that is not a JSON object is dropped without logging and leaves
            // rewardBeanList null rather than empty; toString and encode both handle a null list.
            jsone.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("rewardType", this.rewardType);
            jsonObj.put("rewardCoin", this.rewardCoin);
            // The list is stored as a string, not a nested array. For one bean the value is the
            // text "[{"id":...}]", and a null or empty list gives "", which the decoder turns into
            // an empty list.
            jsonObj.put("rewardList", RewardBean.toJsonStr(this.rewardBeanList));
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public double probabilityOfSend(int onlineCount) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int onlineCount) {
        // Shown only when onlineCount is zero or negative: 0 gives 1, while 1 or 5000 gives 0.
        double probability = 1d;
        if (onlineCount > 0) {
            probability = 0d;
        }
        return probability;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getRewardCoin() {
        return rewardCoin;
    }

    public void setRewardCoin(int rewardCoin) {
        this.rewardCoin = rewardCoin;
    }

    public List<RewardBean> getRewardBeanList() {
        return rewardBeanList;
    }

    public void setRewardBeanList(List<RewardBean> rewardBeanList) {
        this.rewardBeanList = rewardBeanList;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("rewardType ").append(rewardType).append(" rewardCoin ").append(rewardCoin).append(" rewardBeanList ");
        // A null list prints as nothing after the label instead of throwing.
        for (RewardBean r : rewardBeanList != null ? rewardBeanList : new ArrayList<RewardBean>()) {
            b.append(r.toString());
        }
        return b.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.rewardType);
        ParcelUtils.writeToParcel(dest, this.rewardCoin);
        // The list goes through the Parcel as JSON text, the same string encode stores.
        ParcelUtils.writeToParcel(dest, RewardBean.toJsonStr(this.rewardBeanList));
        writeCommonDataToParcel(dest);
    }

    public SittingRewardMsgContent(Parcel in) {
        rewardType = ParcelUtils.readIntFromParcel(in);
        rewardCoin = ParcelUtils.readIntFromParcel(in);
        // Unlike the JSON path, only the text form is expected here; text not starting with "["
        // gives an empty list.
        rewardBeanList = RewardBean.parseText(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }

    public static final Parcelable.Creator<SittingRewardMsgContent> CREATOR = new Parcelable.Creator<SittingRewardMsgContent>() {
        @Override
        public SittingRewardMsgContent createFromParcel(Parcel in) {
            return new SittingRewardMsgContent(in);
        }

        @Override
        public SittingRewardMsgContent[] newArray(int size) {
            return new SittingRewardMsgContent[size];
        }
    };

    /**
     * One reward item. Some JSON keys differ from the field names: "type" fills bagType, "effect"
     * fills bagEffect and "countDownTime" fills CountDownTimer. parse and toJsonStr must keep that
     * mapping in step.
     */
    public static class RewardBean {
        public static final int REWARD_TYPE_GOLD = -100;
        public String id;
        public String name;
        public int bagType;
        public int bagEffect;
        public String dialogImg;
        public int CountDownTimer;
        public int count; //数量

        /**
         * Returns a new list, empty for null or an empty array. Strings missing from an item
         * become "" and numbers 0. An element that is not an object throws out of the loop, and
         * the catch keeps the beans already added, so [{"id":"a"}, 5, {"id":"b"}] yields only the
         * bean with id "a".
         */
        public static List<RewardBean> parse(JSONArray rewardBeanList) {
            List<RewardBean> data = new ArrayList<>();
            if (rewardBeanList != null && rewardBeanList.length() > 0) {
                try {
                    for (int i = 0; i < rewardBeanList.length(); i++) {
                        JSONObject jsonObject = rewardBeanList.getJSONObject(i);
                        if (jsonObject != null) {
                            RewardBean rewardBean = new RewardBean();
                            rewardBean.id = jsonObject.optString("id");
                            rewardBean.name = jsonObject.optString("name");
                            rewardBean.dialogImg = jsonObject.optString("dialogImg");
                            rewardBean.bagType = jsonObject.optInt("type");
                            rewardBean.bagEffect = jsonObject.optInt("effect");
                            rewardBean.count = jsonObject.optInt("count");
                            rewardBean.CountDownTimer = jsonObject.optInt("countDownTime");
                            data.add(rewardBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return data;
        }

        /**
         * The text of a JSON array gives its beans. Null, text not starting with "[", or bad JSON
         * gives an empty list.
         */
        static List<RewardBean> parseText(String text) {
            if (text == null || !text.startsWith("[")) {
                return parse(null);
            }
            try {
                return parse(new JSONArray(text));
            } catch (JSONException e) {
                return parse(null);
            }
        }

        public static String toJsonStr(List<RewardBean> rewardBeanList) {
            if (rewardBeanList != null && !rewardBeanList.isEmpty()) {
                try {
                    JSONArray jsonArray = new JSONArray();
                    for (RewardBean rewardBean : rewardBeanList) {
                        // Null entries are skipped, so the array can be shorter than the list.
                        if (rewardBean != null) {
                            JSONObject jsonObject = new JSONObject();
                            // put() drops a null string, and parse reads the absent key as "", so
                            // a bean with a null name comes back with an empty name.
                            jsonObject.put("id", rewardBean.id);
                            jsonObject.put("name", rewardBean.name);
                            jsonObject.put("dialogImg", rewardBean.dialogImg);
                            jsonObject.put("type", rewardBean.bagType);
                            jsonObject.put("effect", rewardBean.bagEffect);
                            jsonObject.put("count", rewardBean.count);
                            jsonObject.put("countDownTime", rewardBean.CountDownTimer);
                            jsonArray.put(jsonObject);
                        }
                    }
                    return jsonArray.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached for a null or empty list, or when building the array throws; the readers
            // turn "" into an empty list.
            return "";
        }

        @Override
        public String toString() {
            StringBuilder b = new StringBuilder();
            // Leaves out id, name and dialogImg.
            b.append("bagType ").append(bagType).append(" bagEffect ").append(bagEffect).append(" count ").append(count).append(" CountDownTimer ").append(CountDownTimer);
            return b.toString();
        }
    }


}
