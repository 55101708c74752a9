/*
 * Mutable holder of per-conversation chat flags and settings, exposed through getters and setters.
 * The static helpers turn the send and receive booleans into 1 or 0 for callers that need ints.
 * Except for worn_badge, allowNewUserFree and isTransOpen, every field starts at Java defaults.
 */
package com.app.letter.view.BO;

import com.torrovex.lvvideo.chat.gift_v2.bean.GiftV2;

public class ChatInfo {
    public static final int NEW_USER_FREE = 1;

    public boolean haveSendMsg;
    public boolean haveReceiveMsg;
    public int isBlack;
    public String sns_id;
    public int relation;
    public String rproject;
    public String issigning;
    public int inbubble;
    public int followOff;
    public GiftV2 giftV2;
    /**
     * Starts as "", so getWornBadge gives a non-null value until null is set explicitly.
     */
    public String worn_badge = "";
    /**
     * Starts at 0 and changes only through setAllowNewUserFree.
     */
    public int allowNewUserFree = 0;
    /**
     * Starts true and has no accessor in this class.
     */
    public boolean isTransOpen = true;
    public boolean sendStrangerGT20;

    /**
     * info must be non-null; haveSendMsg true gives 1 and false gives 0.
     */
    public static int getMsgSendStatus(ChatInfo info) {
        if (info.isHaveSendMsg()) {
            return 1;
        }
        return 0;
    }

    /**
     * Reads haveSendMsg, exactly as getMsgSendStatus does.
     */
    public static int getMsgStatus(ChatInfo info) {
        if (info.isHaveSendMsg()) {
            return 1;
        }
        return 0;
    }

    /**
     * Maps haveReceiveMsg in the same way: true gives 1 and false gives 0.
     */
    public static int getReceiveStatus(ChatInfo info) {
        if (info.isHaveReceiveMsg()) {
            return 1;
        }
        return 0;
    }

    public int getAllowNewUserFree() {
        return allowNewUserFree;
    }

    public int getFollowOff() {
        return followOff;
    }

    public GiftV2 getGiftV2() {
        return giftV2;
    }

    public int getInbubble() {
        return inbubble;
    }

    public int getIsBlack() {
        return isBlack;
    }

    public String getIssigning() {
        return issigning;
    }

    public int getRelation() {
        return relation;
    }

    public String getRproject() {
        return rproject;
    }

    public String getSns_id() {
        return sns_id;
    }

    public String getWornBadge() {
        return worn_badge;
    }

    public boolean isHaveReceiveMsg() {
        return haveReceiveMsg;
    }

    public boolean isHaveSendMsg() {
        return haveSendMsg;
    }

    public void setAllowNewUserFree(int allowNewUserFree) {
        this.allowNewUserFree = allowNewUserFree;
    }

    public void setFollowOff(int followOff) {
        this.followOff = followOff;
    }

    public void setGiftV2(GiftV2 giftV2) {
        this.giftV2 = giftV2;
    }

    public void setHaveReceiveMsg(boolean haveReceiveMsg) {
        this.haveReceiveMsg = haveReceiveMsg;
    }

    public void setHaveSendMsg(boolean haveSendMsg) {
        this.haveSendMsg = haveSendMsg;
    }

    public void setInbubble(int inbubble) {
        this.inbubble = inbubble;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public void setIssigning(String issigning) {
        this.issigning = issigning;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setRproject(String rproject) {
        this.rproject = rproject;
    }

    public void setSns_id(String sns_id) {
        this.sns_id = sns_id;
    }

    public void setWornBadge(String worn_badge) {
        this.worn_badge = worn_badge;
    }

    /**
     * Defaults to false until setIsFirstChat is called.
     */
    public boolean isFirstChat;

    public boolean getIsFirstChat() {
        return isFirstChat;
    }

    public void setIsFirstChat(boolean isFirstChat) {
        this.isFirstChat = isFirstChat;
    }


    public void setSendStrangerGT20(boolean sendStrangerGT20) {
        this.sendStrangerGT20 = sendStrangerGT20;
    }

    /**
     * Defaults to false until setSendStrangerGT20 is called.
     */
    public boolean getSendStrangerGT20() {
        return sendStrangerGT20;
    }

}
