/*
 * Models a server-wide marquee broadcast. The JSON-string constructor fills every field from a
 * payload, and the nested formatter turns a parsed message into a localized banner line chosen by
 * its type code. The type constants pick which string resource the formatter uses and which fields
 * it reads; any other code, including TYPE_UNKNOWN, yields an empty string. RewardExtra carries
 * the one nested value, a diamond count, and only the lucky-card case reads it. The getters and
 * setters hold plain state and do no validation.
 */
package com.torrovex.video.chat.msgcontent;

import android.annotation.SuppressLint;

import app.context.AppState;
import com.app.livesdk.R;
import com.live.immsgmodel.AbsBaseMsgContent;

import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

@ServiceName(value = "live:globalmarqueemsg")
@SuppressLint("ParcelCreator")
public class GlobalMarqueeMsg extends AbsBaseMsgContent {

    /**
     * 未知
     */
    public static final int TYPE_UNKNOWN = 0;

    /**
     * 超级幸运礼物
     */
    public static final int TYPE_SUPER_LUCKY_GIFT = 1;

    /**
     * 砸金蛋礼物
     */
    public static final int TYPE_SMASH_GOLDEN_EGG_GIFT = 2;

    /**
     * 幸运卡
     */
    public static final int TYPE_LUCKY_CARD = 3;

    /**
     * 幸运转盘
     */
    public static final int TYPE_LUCKY_FENTETRA = 4;

    /**
     * 神秘礼物
     **/
    public static final int TYPE_MAGIC_GIFT = 5;

    private String anchorId;

    private String anchorName;

    private String senderId;

    private String senderName;

    private String videoId;

    private String content;

    private int type;

    private int rewardMul;          // 幸运礼物倍数

    private String giftName;        // 礼物名

    private int giftCount;          // 赠送礼物个数

    private RewardExtra extra;

    /**
     * Starts at 1 only for objects built with the no-arg constructor. The JSON constructor
     * overwrites it with optInt, which gives 0 when "giftValue" is absent.
     */
    private int giftValue = 1;

    /**
     * Likewise "" here. The JSON constructor stores optString's result, which is also "" when the
     * key is missing.
     */
    private String giftName2 = "";

    public GlobalMarqueeMsg() {

    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getContent() {
        return content;
    }

    public RewardExtra getExtra() {
        return extra;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftName2() {
        return giftName2;
    }

    public int getGiftValue() {
        return giftValue;
    }

    public int getRewardMul() {
        return rewardMul;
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(RewardExtra extra) {
        this.extra = extra;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftName2(String giftName2) {
        this.giftName2 = giftName2;
    }

    public void setGiftValue(int giftValue) {
        this.giftValue = giftValue;
    }

    public void setRewardMul(int rewardMul) {
        this.rewardMul = rewardMul;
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
     * Uses opt lookups, so a missing or mistyped key leaves the default for its kind (empty string
     * or 0) instead of failing. Only malformed JSON or a bad "extra" value reaches the catch,
     * which swallows the error, and fields assigned before the failure keep their values.
     */
    public GlobalMarqueeMsg(String content) {
        try {
            JSONObject json = new JSONObject(content);
            anchorId = json.optString("anchorId");
            anchorName = json.optString("anchorName");
            senderId = json.optString("senderId");
            senderName = json.optString("senderName");
            videoId = json.optString("videoId");
            this.content = json.optString("content");

            type = json.optInt("type");
            rewardMul = json.optInt("rewardMul");
            giftName = json.optString("giftName");
            giftCount = json.optInt("giftCount");
            giftValue = json.optInt("giftValue");
            giftName2 = json.optString("giftName2");
            // When "extra" is absent, optString yields "" rather than null, and the JSONObject
            // constructor rejects "". Control then jumps to the catch and extra stays null.
            // Because this is the last step, all the flat fields are already set in that case.
            String extraStr = json.optString("extra");

            if (extraStr != null) {
                JSONObject jsonObject = new JSONObject(extraStr);
                extra = new RewardExtra();
                // The diamond count travels under the wire key "diamand"; a missing key gives 0.
                extra.diamondCount = jsonObject.optInt("diamand");
            }
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Holds nested reward data parsed from the "extra" object; it stays null on a message whose
     * extra could not be parsed.
     */
    public static class RewardExtra {
        public int diamondCount;
    }

    public static class MarqueeTextFormatter {
        /**
         * Reads the fields directly and passes them as format arguments, so the argument order
         * must match the placeholders in each string resource. Example: a TYPE_SUPER_LUCKY_GIFT
         * message from sender "Ann" with rewardMul 500 fills marquee_super_lucky_gift with ("Ann",
         * 500). It needs the application context from AppState to resolve resources.
         */
        public static String format(GlobalMarqueeMsg content) {
            String spannedString = "";
            int type = content.getType();
            switch (type) {
                //超级幸运礼物
                case TYPE_SUPER_LUCKY_GIFT:
                    spannedString = AppState.getApplication().getString(R.string.marquee_super_lucky_gift, content.senderName, content.rewardMul);
                    break;

                //砸金蛋礼物
                case TYPE_SMASH_GOLDEN_EGG_GIFT:
                    spannedString = AppState.getApplication().getString(R.string.marquee_smash_golden_egg_gift, content.senderName, content.giftName, content.giftCount, content.giftValue, content.giftName2);
                    break;

                //幸运卡
                case TYPE_LUCKY_CARD:
                    RewardExtra extra = content.getExtra();
                    // A missing extra is shown as 0 diamonds rather than failing. The count is
                    // passed as a String, so the resource's placeholder must accept text.
                    int diamondCount = extra != null ? extra.diamondCount : 0;
                    spannedString = AppState.getApplication().getString(R.string.lucky_card_global_msg_tips, content.senderName, content.getAnchorName(),String.valueOf(diamondCount));
                    break;
                //转盘
                case TYPE_LUCKY_FENTETRA:
                    spannedString = AppState.getApplication().getString(R.string.lucky_fentetra_marquee_tip, content.senderName, content.getGiftName());
                    break;
                //幻彩神秘礼物
                case TYPE_MAGIC_GIFT:
                    spannedString = AppState.getApplication().getString(R.string.global_marquee_magic_gift_message, content.senderName, content.giftName, content.giftName2);
                    break;
                // Unknown types, including TYPE_UNKNOWN, keep the initial "" so callers get an
                // empty line rather than null.
                default:
                    break;
            }
            return spannedString;
        }
    }
}
