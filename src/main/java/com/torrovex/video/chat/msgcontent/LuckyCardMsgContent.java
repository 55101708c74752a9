/*
 * Describes a lucky-card gift event parsed from a JSON string: stream id, face, nickname, gift id,
 * image, name, gold and count, and a target uid. All values are kept as strings. toString prints
 * every field.
 */
package com.torrovex.video.chat.msgcontent;

import android.annotation.SuppressLint;

import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONObject;

@ServiceName("live:luckycardmsg")
@SuppressLint("ParcelCreator")
public class LuckyCardMsgContent extends AbsBaseMsgContent {

    private String anchorName;
    private String giftId;
    private String giftGold;
    private String giftCnt;
    private String giftName;
    private String giftImg;
    private String videoId;
    private String face;
    private String targetUid;

    public String getTargetUid() {
        return targetUid;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getFace() {
        return face;
    }

    public String getGiftCnt() {
        return giftCnt;
    }

    public String getGiftGold() {
        return giftGold;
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

    public String getVideoId() {
        return videoId;
    }

    /**
     * Construction delegates to parse, so the constructor and parse share one key mapping.
     */
    public LuckyCardMsgContent(String s) {
        parse(s);
    }

    /**
     * Public and repeatable. Each call whose input parses overwrites all nine fields, with a
     * missing key giving an empty string and a number coerced to text: "giftCnt":3 gives "3". Any
     * exception, including unparseable input, is caught and leaves earlier values intact.
     */
    public void parse(String s) {
        try {
            JSONObject msgData = new JSONObject(s);
            // The keys vid, nickname and uid map to videoId, anchorName and targetUid.
            videoId = msgData.optString("vid");
            face = msgData.optString("face");
            anchorName = msgData.optString("nickname");
            giftId = msgData.optString("giftId");
            giftImg = msgData.optString("giftImg");
            giftName = msgData.optString("giftName");
            giftGold = msgData.optString("giftGold");
            giftCnt = msgData.optString("giftCnt");
            targetUid = msgData.optString("uid");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public String toString() {
        return "LuckyCardMsgContent{" +
                "anchorName='" + anchorName + '\'' +
                ", giftId='" + giftId + '\'' +
                ", giftGold='" + giftGold + '\'' +
                ", giftCnt='" + giftCnt + '\'' +
                ", giftName='" + giftName + '\'' +
                ", giftImg='" + giftImg + '\'' +
                ", videoId='" + videoId + '\'' +
                ", face='" + face + '\'' +
                ", targetUid='" + targetUid + '\'' +
                '}';
    }
}
