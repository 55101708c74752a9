/*
 * Carries a reward message made of a reward type, a coin amount and a list of RewardBean entries,
 * and serializes it both to a Parcel and to UTF-8 JSON. In both forms the bean list travels as one
 * JSON array string. RewardBean.toJsonString builds that string and parseRewardList reads it back,
 * so the two paths share one list format. After the class's own fields, each path hands the shared
 * fields to the BaseContent common-data helpers. The message is shown only when the count passed
 * in is zero or less, and it is always sent.
 */
package com.torrovex.cmvideo.chat.msgcontent;

import android.os.Parcel;
import android.util.Log;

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
 * 坐姿红包消息
 */

@MessageTag(value = "app:chargedrewardmsg", flag = MessageTag.ISCOUNTED
        | MessageTag.ISPERSISTED)
public class SittingRewardMsgContent extends BaseContent {
    public int rewardType;
    public int rewardCoin;
    /**
     * parseRewardList never returns null. This list is null only when set that way through
     * setRewardBeanList, or when the byte constructor's JSON parse throws before the list is
     * assigned.
     */
    public List<RewardBean> rewardBeanList;

    @Override
    public byte[] encode() {

        JSONObject json = new JSONObject();
        try {
            json.put("rewardType", rewardType);
            json.put("rewardCoin", rewardCoin);
            // The list is stored as a string that holds array text, not as a nested array. A null
            // or empty list becomes the empty string, which parseRewardList turns back into an
            // empty list.
            json.put("rewardList", RewardBean.toJsonString(rewardBeanList));
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;

    }

    public static final Creator<SittingRewardMsgContent> CREATOR = new Creator<SittingRewardMsgContent>() {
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
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in this exact order: type, coin, list string,
        // then common data. Reordering one side alone shifts every later field.
        ParcelUtils.writeToParcel(dest, rewardType);
        ParcelUtils.writeToParcel(dest, rewardCoin);
        ParcelUtils.writeToParcel(dest, RewardBean.toJsonString(rewardBeanList));
        this.writeCommonDataToParcel(dest);
    }

    public SittingRewardMsgContent(Parcel data) {
        setRewardType(ParcelUtils.readIntFromParcel(data));
        setRewardCoin(ParcelUtils.readIntFromParcel(data));
        rewardBeanList =
                parseRewardList(ParcelUtils.readFromParcel(data));
        this.readCommonDataFromParcel(data);

    }

    /**
     * A missing rewardType or rewardCoin becomes 0. A missing or unparseable rewardList gives an
     * empty list, never null.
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
            setRewardType(jsonObject.optInt("rewardType", 0));
            setRewardCoin(jsonObject.optInt("rewardCoin", 0));
            setRewardBeanList(parseRewardList(jsonObject.optString("rewardList")));
            this.readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }


    }

    /**
     * A null string, or text that is not a JSON array, yields a new empty list. The empty string
     * that toJsonString writes for an empty list is such text, so it round-trips to an empty list
     * rather than null.
     */
    private static List<RewardBean> parseRewardList(String str) {
        if (str == null) {
            return new ArrayList<>();
        }
        try {
            return RewardBean.fromJsonArray(new JSONArray(str));
        } catch (JSONException e) {
            return new ArrayList<>();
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

    public List<RewardBean> getRewardBeanList() {
        return rewardBeanList;
    }

    public void setRewardBeanList(List<RewardBean> beanList) {
        rewardBeanList = beanList;
    }

    /**
     * One reward entry. Some of its JSON keys differ from the field names: dialogImage is stored
     * as dialogImg, bagType as type and bagEffect as effect.
     */
    public static class RewardBean {

        public String id;
        public String name;
        public String dialogImage;

        public int bagType; // 红包类型
        public int bagEffect; // 红包烟花类型
        public int count;
        public int countDownTime; // 红包的count down


        /**
         * Null entries are skipped, so a list of [bean, null] produces a one-element array. Any
         * exception while building returns the empty string, the same value a null or empty list
         * gives.
         */
        public static String toJsonString(List<RewardBean> beans) {

            if (beans == null || beans.isEmpty()) {
                return "";
            }
            try {
                JSONArray jsonArray = new JSONArray();
                for (RewardBean bean : beans) {

                    if (bean == null) {
                        continue;
                    }

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", bean.id);
                    jsonObject.put("name", bean.name);
                    jsonObject.put("dialogImg", bean.dialogImage);
                    jsonObject.put("type", bean.bagType);
                    jsonObject.put("effect", bean.bagEffect);
                    jsonObject.put("count", bean.count);
                    jsonObject.put("countDownTime", bean.countDownTime);
                    jsonArray.put(jsonObject);
                }

                return jsonArray.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";
        }


        /**
         * Fields missing from an element take the defaults of optString and optInt, which are the
         * empty string and 0. If an element is not an object, getJSONObject throws and the catch
         * ends the loop, so only the entries before it are returned. For [{...}, 5, {...}], for
         * example, the result holds one bean.
         */
        public static List<RewardBean> fromJsonArray(JSONArray jsonArray) {

            List<RewardBean> lists = new ArrayList<>();

            if (jsonArray == null || jsonArray.length() <= 0) {
                return lists;
            }

            try {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject == null) {
                        continue;
                    }
                    RewardBean bean = new RewardBean();
                    bean.id = jsonObject.optString("id");
                    bean.name = jsonObject.optString("name");
                    bean.dialogImage = jsonObject.optString("dialogImg");
                    bean.bagType = jsonObject.optInt("type");
                    bean.bagEffect = jsonObject.optInt("effect");
                    bean.count = jsonObject.optInt("count");
                    bean.countDownTime = jsonObject.optInt("countDownTime");

                    lists.add(bean);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return lists;
        }


        @Override
        public String toString() {
            return "bagType " + bagType + " bagEffect " + bagEffect + " count " + count + " CountDownTimer " + countDownTime;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns 0 for any positive count and 1 otherwise, so the message is shown only while the
     * count is zero or less.
     */
    @Override
    public double probabilityOfShow(int count) {

        if (count > 0) {
            return 0;
        }

        return 1;
    }

    @Override
    public double probabilityOfSend(int count) {
        return 1;
    }

    /**
     * A null rewardBeanList prints as empty. The bean strings are joined with no separator.
     */
    @Override
    public String toString() {
        String strResult = "rewardType " + rewardType + " rewardCoin " + rewardCoin;
        strResult += " rewardBeanList ";
        for (RewardBean bean : rewardBeanList != null ? rewardBeanList : new ArrayList<RewardBean>()) {
            strResult += bean.toString();
        }
        return strResult;
    }
}
