/*
 * Carries a global notification, parsed from a JSON string into sender, anchor, video and gift
 * fields plus a count and an extra string. The JSON constructor is the only parsing path; the
 * no-arg constructor and the setters build a message by hand. count and extra are public and are
 * also exposed through accessors.
 */
package com.torrovex.video.chat.msgcontent;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

@ServiceName(value = "live:globalmessagenotifymsg")
@SuppressLint("ParcelCreator")
public class GlobalMessageNotifyMsg extends AbsBaseMsgContent {

    /**
     * 未知
     */
    public static final int TYPE_UNKNOWN = 0;

    /**
     * 砸金蛋消息
     */
    public static final int TYPE_SMASH_GOLDEN_EGG_MSG = 1;

    private String anchorId;

    private String anchorName;

    private String senderId;

    private String senderName;

    private String videoId;

    private int type;

    private String giftName;             // 礼物名

    /**
     * Public like extra, so callers may bypass the accessors; both hold whatever the JSON
     * constructor or a setter last stored.
     */
    public int count;

    /**
     * Filled from the payload's "rewardMul" key, read as a string, not from a key named "extra".
     */
    public String extra;

    public int getCount() {
        return this.count;
    }

    public String getExtra() {
        return this.extra;
    }

    public GlobalMessageNotifyMsg() {

    }


    public String getAnchorId() {
        return anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public int getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public void setCount(int c) {
        this.count = c;
    }

    public void setExtra(String e) {
        this.extra = e;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }


    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setType(int type) {

        this.type = type;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Every lookup is an opt call, so absent keys become "" or 0. Only text that is not a JSON
     * object throws, and the catch discards the error, leaving every field at its default (null
     * strings, 0 ints). The type is not checked against the constants, so any integer is stored as
     * given.
     */
    public GlobalMessageNotifyMsg(String content) {
        try {
            JSONObject json = new JSONObject(content);
            anchorId = json.optString("anchorId");
            anchorName = json.optString("anchorName");
            senderId = json.optString("senderId");
            senderName = json.optString("senderName");
            videoId = json.optString("videoId");
            giftName = json.optString("giftName");

            type = json.optInt("type");
            count = json.optInt("count");
            extra = json.optString("rewardMul");


        } catch (JSONException e) {
            e.getMessage();
        }
    }
}
