/*
 * Carries a reward notice through chat: an integer reward type, a coin amount and a list of reward
 * items. The list travels as JSON text in both wire forms. It is a string value under "rewardList"
 * in the JSON from encode, and a string in the Parcel. RewardItem2 converts between the list and
 * that text. Text that is empty or unreadable becomes an empty list, so the Parcel constructor
 * never leaves the list null. The message is shown only when the unread count is not positive, and
 * the send probability is always 1.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value identifies this content type in messages. The decoding side must register the same
 * string.
 */
@MessageTag(value = "app:chargedrewardmsg", flag = 3)
public class SittingRewardMsgContent extends BaseContent {
    private int rewardType;
    private int rewardCoin;
    /**
     * Filled by parseList on decode, so it is non-null after a Parcel read or after any JSON read
     * that parses. A null here comes only from the setter or from a failed JSON parse.
     */
    private List<RewardItem2> rewardBeanList;

    public SittingRewardMsgContent(Parcel source) {
        rewardType = ParcelUtils.readIntFromParcel(source);
        setRewardCoin(ParcelUtils.readIntFromParcel(source));
        // The list comes back from its JSON text, the same string writeToParcel stores. An empty
        // string gives an empty list.
        rewardBeanList = RewardItem2.parseList(ParcelUtils.readFromParcel(source));
        readCommonDataFromParcel(source);
    }

    @Override
    public double probabilityOfShow(int unreadMsgCount) {
        // Any positive unread count hides the message (0). Otherwise it is always shown (1).
        if (unreadMsgCount > 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public double probabilityOfSend(int unreadMsgCount) {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, Integer.valueOf(getRewardType()));
        ParcelUtils.writeToParcel(dest, Integer.valueOf(getRewardCoin()));
        // A null or empty list is stored as "", which parseList turns back into an empty list.
        ParcelUtils.writeToParcel(dest, RewardItem2.toJsonString(getRewardBeanList()));
        writeCommonDataToParcel(dest);
    }

    public static final Parcelable.Creator<SittingRewardMsgContent> CREATOR =
        new Parcelable.Creator<SittingRewardMsgContent>() {
            @Override
            public SittingRewardMsgContent createFromParcel(Parcel source) {
                return new SittingRewardMsgContent(source);
            }

            @Override
            public SittingRewardMsgContent[] newArray(int size) {
                return new SittingRewardMsgContent[size];
            }
        };

    @Override
    public byte[] encode() {
        String data;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("rewardType", this.getRewardType());
            jsonObject.put("rewardCoin", this.getRewardCoin());
            // Stored as a string rather than a nested array, so the JSON reads
            // "rewardList":"[{...}]". An empty list gives "".
            jsonObject.put("rewardList", RewardItem2.toJsonString(this.getRewardBeanList()));
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            data = jsonObject.toString();
            return data.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the UTF-8 JSON produced by encode.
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
            // Missing numbers default to 0. "rewardList" may be an array or its text, as encode
            // writes it. A missing or unreadable list gives an empty list.
            this.rewardType = jsonObject.optInt("rewardType", 0);
            this.rewardCoin = jsonObject.optInt("rewardCoin", 0);
            this.rewardBeanList = RewardItem2.parseList(jsonObject.optString("rewardList"));
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            // If the text is not valid JSON, the exception is swallowed. The fields keep Java
            // defaults, so the list stays null.
            e.getMessage();
        }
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

    public List<RewardItem2> getRewardBeanList() {
        return rewardBeanList;
    }

    public void setRewardBeanList(List<RewardItem2> rewardBeanList) {
        this.rewardBeanList = rewardBeanList;
    }

    @Override
    public String toString() {
        String debugStr = "rewardType " + rewardType + " rewardCoin " + rewardCoin
            + " rewardBeanList ";
        // A null list prints as if it were empty.
        for (RewardItem2 item : rewardBeanList != null ? rewardBeanList : new ArrayList<RewardItem2>()) {
            debugStr += item.toString();
        }
        return debugStr;
    }

    // One entry of the "rewardList" JSON array
    public static class RewardItem2 {
        public String itemId;
        public String itemName;
        public String dialogImg;
        public int type;
        public int effect;
        public int count;
        public int countDownTime;

        /**
         * Missing keys read as "" for strings and 0 for ints. A failure partway through stops the
         * loop but keeps the items read so far. For example, [{"id":"a"},5,{"id":"b"}] yields only
         * item "a", because getJSONObject throws on 5.
         */
        public static List<RewardItem2> parseList(JSONArray array) {
            ArrayList<RewardItem2> list = new ArrayList<RewardItem2>();
            if (array == null || array.length() <= 0) {
                return list;
            }
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject objJson = array.getJSONObject(i);
                    if (objJson != null) {
                        RewardItem2 bag = new RewardItem2();
                        bag.itemId = objJson.optString("id");
                        bag.itemName = objJson.optString("name");
                        bag.dialogImg = objJson.optString("dialogImg");
                        bag.type = objJson.optInt("type");
                        bag.effect = objJson.optInt("effect");
                        bag.count = objJson.optInt("count");
                        bag.countDownTime = objJson.optInt("countDownTime");
                        list.add(bag);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return list;
        }

        /**
         * Never returns null. Null, empty or malformed text each give an empty list.
         */
        public static List<RewardItem2> parseList(String text) {
            try {
                return parseList(TextUtils.isEmpty(text) ? null : new JSONArray(text));
            } catch (JSONException e) {
                return parseList((JSONArray) null);
            }
        }

        /**
         * Null or empty input gives "", and null entries are skipped. A null string field is
         * removed by put, so it reads back as "" after parseList, not null.
         */
        public static String toJsonString(List<RewardItem2> list) {
            if (list == null || list.isEmpty()) {
                return "";
            }

            try {
                JSONArray array = new JSONArray();
                for (RewardItem2 item : list) {
                    if (item == null) {
                        continue;
                    }

                    JSONObject d = new JSONObject();
                    d.put("id", item.itemId);
                    d.put("name", item.itemName);
                    d.put("dialogImg", item.dialogImg);
                    d.put("type", item.type);
                    d.put("effect", item.effect);

                    d.put("count", item.count);
                    d.put("countDownTime", item.countDownTime);
                    array.put(d);
                }

                return array.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // On any failure the result is "", which decodes to an empty list.
            return "";
        }

        /**
         * Prints only the numeric fields. The id, name and dialog image are left out.
         */
        @Override
        public String toString() {
            return "bagType "
                + type
                + " bagEffect "
                + effect
                + " count "
                + count
                + " CountDownTimer "
                + countDownTime;
        }
    }
}
