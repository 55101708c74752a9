/*
 * Carries a card dialog made of a title, a diamond total, a background URL and two labelled lists
 * of items, each item holding text, an image URL and a count as strings. encode nests each list as
 * a JSON array of objects keyed img, text and count, and the byte[] constructor rebuilds the lists
 * from those arrays. The Parcel form writes the scalar fields and both lists in declared order,
 * the lists through ConstelCardItem's own Parcelable methods, and then common data. When parsing
 * succeeds, the byte[] constructor gives back both lists non-null.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:constelcardmsgcontent", flag = MessageTag.ISCOUNTED|MessageTag.ISPERSISTED)
public class ConstelCardMsgContent extends BaseContent {

    public String title_text;
    public int diamondTotalValue;
    public String dialog_bg_url;
    public String common_text;
    public List<ConstelCardItem> common_list;
    public String extra_text;
    public List<ConstelCardItem> extra_list;

    /**
     * One entry of either list. Its Parcel form is text, imageUrl, count, and its JSON form
     * renames imageUrl to img.
     */
    public static class ConstelCardItem implements Parcelable {
        public String text;
        public String imageUrl;
        public String count;

        public ConstelCardItem() {
        }

        /**
         * Reads in the order writeToParcel writes, and readString returns null where a null was
         * written.
         */
        private ConstelCardItem(Parcel in) {
            text = in.readString();
            imageUrl = in.readString();
            count = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeString(imageUrl);
            dest.writeString(count);
        }

        /**
         * Android finds this static CREATOR when it rebuilds items from a Parcel.
         */
        public static final Parcelable.Creator<ConstelCardItem> CREATOR = new Parcelable.Creator<ConstelCardItem>() {
            @Override
            public ConstelCardItem createFromParcel(Parcel in) {
                return new ConstelCardItem(in);
            }

            @Override
            public ConstelCardItem[] newArray(int size) {
                return new ConstelCardItem[size];
            }
        };
    }

    @Override
    public byte[] encode() {
        JSONObject joRoot = new JSONObject();
        try {
            joRoot.put("title_text", title_text);
            joRoot.put("diamondTotalValue", diamondTotalValue);
            joRoot.put("dialog_bg_url", dialog_bg_url);
            joRoot.put("common_text", common_text);
            JSONArray commonJsonArray = new JSONArray();
            // A null list encodes as an empty array rather than a missing key, so the decoded list
            // is empty, not null.
            if (common_list != null) {
                for (ConstelCardItem constelCardItem : common_list) {
                    // put drops null item fields. For example, an item with text "A", imageUrl
                    // null and count "2" becomes {"text":"A","count":"2"} and decodes with
                    // imageUrl "".
                    JSONObject jsonObject = new JSONObject()
                            .put("img", constelCardItem.imageUrl)
                            .put("text", constelCardItem.text)
                            .put("count", constelCardItem.count);
                    commonJsonArray.put(jsonObject);
                }
            }
            joRoot.put("common_list", commonJsonArray);
            joRoot.put("extra_text", extra_text);
            JSONArray extraJsonArray = new JSONArray();
            if (extra_list != null) {
                for (ConstelCardItem rankItem : extra_list) {
                    extraJsonArray.put(new JSONObject().put("img", rankItem.imageUrl).put("text", rankItem.text).put("count", rankItem.count));
                }
            }
            joRoot.put("extra_list", extraJsonArray);
            writeCommonDataToJson(joRoot);
        } catch (JSONException e) {
            // A JSONException here is swallowed, so the bytes hold only the keys put before the
            // failure.
            e.getMessage();
        }
        try {
            return joRoot.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfShow(int i) {
        // Returns 0 for any i, for both show and send.
        return 0;
    }

    @Override
    public double probabilityOfSend(int i) {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: title, diamond total, background URL,
        // common text, common list, extra text, extra list, then common data.
        ParcelUtils.writeToParcel(dest, title_text);
        ParcelUtils.writeToParcel(dest, diamondTotalValue);
        ParcelUtils.writeToParcel(dest, dialog_bg_url);
        ParcelUtils.writeToParcel(dest, common_text);
        ParcelUtils.writeToParcel(dest, common_list);
        ParcelUtils.writeToParcel(dest, extra_text);
        ParcelUtils.writeToParcel(dest, extra_list);
        writeCommonDataToParcel(dest);
    }

    public static final Parcelable.Creator<ConstelCardMsgContent> CREATOR = new Parcelable.Creator<ConstelCardMsgContent>() {
        @Override
        public ConstelCardMsgContent createFromParcel(Parcel source) {
            return new ConstelCardMsgContent(source);
        }

        @Override
        public ConstelCardMsgContent[] newArray(int size) {
            return new ConstelCardMsgContent[size];
        }
    };

    public ConstelCardMsgContent(Parcel in) {
        title_text = ParcelUtils.readFromParcel(in);
        diamondTotalValue = ParcelUtils.readIntFromParcel(in);
        dialog_bg_url = ParcelUtils.readFromParcel(in);
        common_text = ParcelUtils.readFromParcel(in);
        // The list comes back as ConstelCardItem instances, so ConstelCardItem's Parcel layout is
        // part of this one.
        common_list = ParcelUtils.readListFromParcel(in, ConstelCardItem.class);
        extra_text = ParcelUtils.readFromParcel(in);
        extra_list = ParcelUtils.readListFromParcel(in, ConstelCardItem.class);
        readCommonDataFromParcel(in);
    }

    /**
     * Leaves every field null or 0, and encode copes with null lists.
     */
    public ConstelCardMsgContent() {
    }

    public ConstelCardMsgContent(byte[] bytes) {
        String jsonStr = null;
        try {
            jsonStr = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
            this.title_text = jsonObject.optString("title_text");
            this.diamondTotalValue = jsonObject.optInt("diamondTotalValue");
            this.dialog_bg_url = jsonObject.optString("dialog_bg_url");
            this.common_text = jsonObject.optString("common_text");
            List<ConstelCardItem> myConstellCommonList = new ArrayList<>();
            // optJSONArray returns null when the key is missing or holds something other than an
            // array, which leaves the list empty.
            JSONArray commonCardList = jsonObject.optJSONArray("common_list");
            if (commonCardList != null) {
                for (int i = 0; i < commonCardList.length(); i++) {
                    // If an element is not an object, getJSONObject throws and the catch skips
                    // every later assignment. This list and everything after it, common data
                    // included, then stay unset, while the title and other fields set above keep
                    // their values.
                    JSONObject jsonObject1 = commonCardList.getJSONObject(i);
                    ConstelCardItem card = new ConstelCardItem();
                    card.imageUrl = jsonObject1.optString("img");
                    card.text = jsonObject1.optString("text");
                    card.count = jsonObject1.optString("count");
                    myConstellCommonList.add(card);
                }
            }

            this.common_list = myConstellCommonList;
            this.extra_text = jsonObject.optString("extra_text");
            List<ConstelCardItem> myConstellExtraList = new ArrayList<>();
            JSONArray extraCardList = jsonObject.optJSONArray("extra_list");
            if (extraCardList != null) {
                for (int i = 0; i < extraCardList.length(); i++) {
                    JSONObject jsonObject1 = extraCardList.getJSONObject(i);
                    ConstelCardItem card = new ConstelCardItem();
                    card.imageUrl = jsonObject1.optString("img");
                    card.text = jsonObject1.optString("text");
                    card.count = jsonObject1.optString("count");
                    myConstellExtraList.add(card);
                }
            }
            this.extra_list = myConstellExtraList;
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            e.getMessage();
        }
    }
}
