/*
 * Holds a super-lucky reward message, read once from a JSON string into plain fields that the
 * getters and setters expose. The JSON constructor looks up fifteen keys. A missing int key gives
 * 0 and a missing string key gives "", while JSON that cannot be parsed leaves every field at its
 * Java default (0 or null). The no-argument constructor also leaves every field at those defaults,
 * for callers to fill through the setters. There is no encode path here, so the setters change
 * only this in-memory copy.
 */
package com.live.immsgmodel;

import android.annotation.SuppressLint;

import im.api.ServiceName;

import org.json.JSONException;
import org.json.JSONObject;

@ServiceName("live:superluck")
@SuppressLint("ParcelCreator")
public class SuperLuckyMsg extends AbsBaseMsgContent {

    /**
     * Value of rewardType that marks a coin reward, per the field comment; no other reward type
     * value is defined in this class.
     */
    public static final int REWARD_TYPE_GOLD = 1; //奖励类型，金币：1；

    /**
     * Version constant kept beside msgVer; nothing in this class compares the two.
     */
    public static final int MSG_VER = 1;


    private int    msgVer; //版本号
    private int    rewardValue; //奖励值
    private int    rewardPower;
    private String rewardImage;
    private int    rewardType; //奖励类型
    private int    totalValue;
    private String giftId; //礼物id
    private String giftName; //礼物名
    private String giftImage; //礼物图片
    private String  hostId;
    private String  uid;
    private String  uname;
    private String  logo;
    private String  tabId;
    private String  lockGiftId; //锁定礼物id

    /**
     * Leaves all fields at Java defaults, so the string getters return null until the matching
     * setters are called.
     */
    public SuperLuckyMsg() {
    }

    /**
     * Only building the JSONObject can throw JSONException here, because the opt lookups return
     * fallbacks instead of throwing; on that failure every field keeps its default.
     */
    public SuperLuckyMsg(String json) {
        try {
            JSONObject jsonObj = new JSONObject(json);

            // Missing or non-numeric ints become 0, so a message without msgVer reads as version 0
            // and one without rewardType matches no defined type.
            msgVer = jsonObj.optInt("msgVer");
            rewardValue = jsonObj.optInt("rewardValue");
            rewardPower = jsonObj.optInt("rewardPower");
            rewardImage = jsonObj.optString("rewardImage");
            rewardType = jsonObj.optInt("rewardType");
            totalValue = jsonObj.optInt("totalValue");
            giftId = jsonObj.optString("giftId");
            giftName = jsonObj.optString("giftName");
            giftImage = jsonObj.optString("giftImage");
            hostId = jsonObj.optString("hostId");
            uid = jsonObj.optString("uid");
            uname = jsonObj.optString("uname");
            logo = jsonObj.optString("logo");
            tabId = jsonObj.optString("tabId");
            lockGiftId = jsonObj.optString("lockGiftId");

        } catch (JSONException e) {
            e.getMessage();
        }
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getHostId() {
        return hostId;
    }

    public String getLockGiftId() {
        return lockGiftId;
    }

    public String getLogo() {
        return logo;
    }

    public int getMsgVer() {
        return msgVer;
    }

    public String getRewardImage() {
        return rewardImage;
    }

    public int getRewardPower() {
        return rewardPower;
    }

    public int getRewardType() {
        return rewardType;
    }

    public int getRewardValue() {
        return rewardValue;
    }

    public String getTabId() {
        return tabId;
    }

    public int getTotalValue() {
        return totalValue;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setLockGiftId(String lockGiftId) {
        this.lockGiftId = lockGiftId;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMsgVer(int msgVer) {
        this.msgVer = msgVer;
    }

    public void setRewardImage(String rewardImage) {
        this.rewardImage = rewardImage;
    }

    public void setRewardPower(int rewardPower) {
        this.rewardPower = rewardPower;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public void setRewardValue(int rewardValue) {
        this.rewardValue = rewardValue;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    @Override
    public String toString() {
        // Some values are wrapped in single quotes and others are not. The text is not the JSON
        // format the constructor reads, so it cannot be passed back into it.
        String sb = "SuperLuckyMsg{" +
                "msgVer='" + msgVer + '\'' +
                ", rewardValue='" + rewardValue + '\'' +
                ", rewardPower='" + rewardPower + '\'' +
                ", rewardImage='" + rewardImage + '\'' +
                ", rewardType=" + rewardType +
                ", totalValue=" + totalValue +
                ", giftId=" + giftId +
                ", giftName=" + giftName +
                ", giftImage=" + giftImage +
                ", hostId='" + hostId + '\'' +
                ", uid=" + uid +
                ", uname=" + uname +
                ", logo=" + logo +
                ", tabId=" + tabId +
                ", lockGiftId=" + lockGiftId +
                '}';
        return sb;
    }
}
