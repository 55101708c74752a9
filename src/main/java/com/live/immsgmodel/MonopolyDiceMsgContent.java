/*
 * Builds a read-only gift-dice message from a JSON string. The constructor hands the text to
 * parse, which copies ten keys into fields, and the getters then expose them. Nothing is written
 * back out. Errors of any kind during parsing are swallowed, so a bad string gives an object whose
 * fields keep their initial values.
 */
package com.live.immsgmodel;

import android.annotation.SuppressLint;

import im.api.ServiceName;

import org.json.JSONObject;

/**
 * 类描述：大富翁消息
 */
@ServiceName("live:giftdicemsg")
@SuppressLint("ParcelCreator")
public class MonopolyDiceMsgContent extends AbsBaseMsgContent {

    /**
     * Each string field starts as "" and parse assigns it only through optString with a ""
     * fallback, so these getters do not hand back null.
     */
    private String  mZipUrl        = ""; //gift_sticker    zip动画地址
    /**
     * Reads -1 when the key is absent. It stays 0 if parsing fails before this key is reached, for
     * example on malformed JSON.
     */
    private int     giftAnimType; //gift_animation_type    礼物动画类型
    private String  mSendId        = ""; //sender_uid    送礼者userId
    private String  mSendImg       = ""; //sender_face    送礼者头像
    private String  mSendName      = ""; //sender_nickname    送礼者昵称
    private String  giftImg        = ""; //gift_img    礼物图片
    private String  giftId         = ""; //gift_id    礼物id
    private String  giftName       = ""; //gift_name    礼物名称
    private String  aid            = "";
    private String  qid            = "";


    public MonopolyDiceMsgContent(String json) {
        parse(json);
    }

    private void parse(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            mZipUrl = jsonObject.optString("gift_sticker", "");
            giftAnimType = jsonObject.optInt("gift_animation_type", -1);
            mSendId = jsonObject.optString("sender_uid", "");
            mSendImg = jsonObject.optString("sender_face", "");
            mSendName = jsonObject.optString("sender_nickname", "");
            giftImg = jsonObject.optString("gift_img", "");
            giftId = jsonObject.optString("gift_id", "");
            giftName = jsonObject.optString("gift_name", "");
            aid = jsonObject.optString("aid", "");
            qid = jsonObject.optString("qid", "");

        } catch (Exception e) {
        }

    }

    public String getAid() {
        return aid;
    }

    public int getGiftAnimType() {
        return giftAnimType;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getQid() {
        return qid;
    }

    public String getZipUrl() {
        return mZipUrl;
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

    @Override
    public String toString() {
        // Only the animation fields and aid/qid appear here; sender and gift details are left out
        // of the log text.
        return " ZipUrl = " + mZipUrl +
                " giftAnimType = " + giftAnimType +
                " aid = " + aid +
                " qid = " + qid;
    }
}
