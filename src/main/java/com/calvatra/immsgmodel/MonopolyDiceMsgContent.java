/*
 * Builds a gift-dice message from a JSON text: the constructor hands the text to parse, which
 * copies sender, gift, sticker and id values into public fields that the getters return unchanged.
 * A text that isn't valid JSON is caught and dropped, so the object still exists with every string
 * empty and the animation type 0.
 */
package com.calvatra.immsgmodel;

import android.annotation.SuppressLint;

import org.json.JSONObject;

@CMMessageTag(value = "live:giftdicemsg")
@SuppressLint("ParcelCreator")
public class MonopolyDiceMsgContent extends CMBaseMsgContent {
    public String mZipUrl = "";

    public String mSendId = "";
    public String mSendImg = "";
    public String mSendName = "";

    public String giftImg = "";
    public String giftId = "";
    public String giftName = "";
    /**
     * Stays 0 when the text fails to parse, but becomes -1 when the text parses and has no
     * gift_animation_type key.
     */
    public int giftAnimType;
    public String aid = "";
    public String qid = "";

    public MonopolyDiceMsgContent(String text) {
        parse(text);
    }

    /**
     * Each key is read with an opt call and a fallback, so a missing key only leaves that field at
     * its default; only a text that isn't valid JSON throws, and then the rest of the fields keep
     * their initial values.
     */
    private void parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            mZipUrl = json.optString("gift_sticker", "");
            giftAnimType = json.optInt("gift_animation_type", -1);

            mSendId = json.optString("sender_uid", "");
            mSendImg = json.optString("sender_face", "");
            mSendName = json.optString("sender_nickname", "");

            giftImg = json.optString("gift_img", "");
            giftId = json.optString("gift_id", "");
            giftName = json.optString("gift_name", "");
            aid = json.optString("aid", "");
            qid = json.optString("qid", "");
        } catch (Exception e) {
        }
    }


    public String getmSendId() {
        return mSendId;
    }

    public String getmSendImg() {
        return mSendImg;
    }

    public String getmSendName() {
        return mSendName;
    }


    public String getGiftImg() {
        return giftImg;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }


    public String getZipUrl() {
        return mZipUrl;
    }

    public int getGiftAnimType() {
        return giftAnimType;
    }

    public String getAid() {
        return aid;
    }

    public String getQid() {
        return qid;
    }


    /**
     * Prints only four fields; the sender and gift values are left out.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" ZipUrl = " + mZipUrl);
        builder.append(" giftAnimType = " + giftAnimType);
        builder.append(" aid = " + aid);
        builder.append(" qid = " + qid);
        return builder.toString();
    }
}
