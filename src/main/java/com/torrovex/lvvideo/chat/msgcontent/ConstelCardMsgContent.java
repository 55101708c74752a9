/*
 * Card message content that holds a title, a diamond total, a background URL, and two labelled
 * lists of reward items (common and extra); each item has image, text and count strings. encode
 * builds a JSON object with one JSON array per list, and the byte[] constructor parses that shape
 * back into ArrayLists. writeToParcel and the Parcel constructor move the same fields through a
 * Parcel in a fixed order, with the common base data last. The nested RewardItem is Parcelable so
 * the lists can go through ParcelUtils. Both probability methods return 0 for every chatLevel.
 */
package com.torrovex.lvvideo.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.live.immsgmodel.BaseContent;

import io.linkv.common.ParcelUtils;
import io.linkv.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:constelcardmsgcontent", flag = 3)
public class ConstelCardMsgContent extends BaseContent {

    public String title_text;
    public int diamondTotalValue;
    public String dialog_bg_url;
    public String common_text;
    /**
     * May be null on a built instance; encode then writes an empty array. A successful decode from
     * bytes always assigns a list, which is empty when the key is absent.
     */
    public List<RewardItem> common_list;
    public String extra_text;

    public List<RewardItem> extra_list;

    public ConstelCardMsgContent() {
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("title_text", this.title_text);
            json.put("diamondTotalValue", this.diamondTotalValue);
            json.put("dialog_bg_url", this.dialog_bg_url);
            json.put("common_text", this.common_text);

            // The array is put even when common_list is null, so a receiver sees an empty array
            // rather than a missing key.
            JSONArray jsonArray = new JSONArray();
            if (common_list != null) {
                int count = common_list.size();
                for (int i = 0; i < count; i++) {
                    RewardItem item = common_list.get(i);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("img", item.img);
                    jsonObject.put("text", item.text);
                    // count is a String on RewardItem, so it goes out as a JSON string, not a
                    // number.
                    jsonObject.put("count", item.count);
                    jsonArray.put(jsonObject);
                }
            }
            json.put("common_list", jsonArray);

            json.put("extra_text", this.extra_text);
            // A fresh array is needed here; reusing the previous one would append the extra items
            // after the common ones.
            jsonArray = new JSONArray();
            if (extra_list != null) {
                int count = extra_list.size();
                for (int i = 0; i < count; i++) {
                    RewardItem item = extra_list.get(i);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("img", item.img);
                    jsonObject.put("text", item.text);
                    jsonObject.put("count", item.count);
                    jsonArray.put(jsonObject);
                }
            }
            json.put("extra_list", jsonArray);

            writeCommonDataToJson(json);
        } catch (JSONException e) {
            // The exception is only logged, and the partly filled object is still encoded below.
            Log.e("JSONException", e.getMessage());
        }
        try {
            return json.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is title, diamond total, URL, common text, common list, extra text,
        // extra list, then common data. The Parcel constructor reads in exactly this order.
        ParcelUtils.writeToParcel(dest, title_text);
        ParcelUtils.writeToParcel(dest, Integer.valueOf(diamondTotalValue));
        ParcelUtils.writeToParcel(dest, dialog_bg_url);
        ParcelUtils.writeToParcel(dest, common_text);
        ParcelUtils.writeToParcel(dest, common_list);
        ParcelUtils.writeToParcel(dest, extra_text);
        ParcelUtils.writeToParcel(dest, extra_list);
        writeCommonDataToParcel(dest);
    }

    public ConstelCardMsgContent(Parcel in) {
        this.title_text = ParcelUtils.readFromParcel(in);
        this.diamondTotalValue = ParcelUtils.readIntFromParcel(in);
        this.dialog_bg_url = ParcelUtils.readFromParcel(in);
        this.common_text = ParcelUtils.readFromParcel(in);
        this.common_list = ParcelUtils.readListFromParcel(in, RewardItem.class);
        this.extra_text = ParcelUtils.readFromParcel(in);
        this.extra_list = ParcelUtils.readListFromParcel(in, RewardItem.class);
        readCommonDataFromParcel(in);
    }

    public static final Creator<ConstelCardMsgContent> CREATOR = new Creator<ConstelCardMsgContent>() {
        @Override
        public ConstelCardMsgContent createFromParcel(Parcel in) {
            return new ConstelCardMsgContent(in);
        }

        @Override
        public ConstelCardMsgContent[] newArray(int size) {
            return new ConstelCardMsgContent[size];
        }
    };

    @Override
    public double probabilityOfSend(int chatLevel) {
        return 0;
    }

    @Override
    public double probabilityOfShow(int chatLevel) {
        return 0;
    }

    /**
     * If UTF-8 decoding fails, the exception is swallowed and jsonStr stays null.
     */
    public ConstelCardMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            this.title_text = json.optString("title_text");
            // optInt yields 0 when the key is missing or cannot be read as a number.
            this.diamondTotalValue = json.optInt("diamondTotalValue");
            this.dialog_bg_url = json.optString("dialog_bg_url");
            this.common_text = json.optString("common_text");
            // Items are collected in a local list and assigned only after the loop. A failure
            // midway therefore leaves the field null instead of half filled.
            List<RewardItem> common_list = new ArrayList<>();
            JSONArray jsonArray = json.optJSONArray("common_list");
            if (jsonArray != null) {
                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    // getJSONObject throws when an element is not an object. Control then jumps to
                    // the catch, which skips the remaining fields and readCommonDataFromJson.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    RewardItem item = new RewardItem();
                    item.img = jsonObject.optString("img");
                    item.text = jsonObject.optString("text");
                    // optString converts a numeric count such as 5 into "5", so both number and
                    // string forms decode.
                    item.count = jsonObject.optString("count");
                    common_list.add(item);
                }
            }
            this.common_list = common_list;
            this.extra_text = json.optString("extra_text");
            List<RewardItem> extra_list = new ArrayList<>();
            jsonArray = json.optJSONArray("extra_list");
            if (jsonArray != null) {
                int count = jsonArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    RewardItem item = new RewardItem();
                    item.img = jsonObject.optString("img");
                    item.text = jsonObject.optString("text");
                    item.count = jsonObject.optString("count");
                    extra_list.add(item);
                }
            }
            this.extra_list = extra_list;
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    /**
     * A single reward: image, text and count strings. They are written to a Parcel as three
     * strings in that order, and the private constructor reads them back in the same order.
     */
    public static class RewardItem implements Parcelable {
        public String img;
        public String text;
        public String count;

        public RewardItem() {
        }

        private RewardItem(Parcel in) {
            this.img = in.readString();
            this.text = in.readString();
            this.count = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(img);
            dest.writeString(text);
            dest.writeString(count);
        }

        public static final Creator<RewardItem> CREATOR = new Creator<RewardItem>() {
            @Override
            public RewardItem createFromParcel(Parcel in) {
                return new RewardItem(in);
            }

            @Override
            public RewardItem[] newArray(int size) {
                return new RewardItem[size];
            }
        };
    }
}
