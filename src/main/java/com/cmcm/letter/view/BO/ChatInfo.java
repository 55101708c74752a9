/*
 * Holds chat-related state for one peer: profile text, online, follow, block and mute flags, a
 * worn badge, rank, a gift with its count, a score, a badge count and an int flag. Callers fill it
 * through setters and read it back through getters. Two static helpers turn the mute and block
 * booleans into 0/1 ints.
 */
package com.cmcm.letter.view.BO;

import com.torrovex.cmvideo.chat.gift_v2.bean.GiftV2;

public class ChatInfo {

    public String signature;
    public String title;
    public String subtitle;
    public boolean isOnline;
    public boolean isFollowed;
    public boolean isBlocked;
    public boolean isMuted;

    /**
     * Starts as "" and rank starts at 0 until setWornBadge or setRank is called. visible starts
     * true and has no setter here.
     */
    public String worn_badge = "";
    public int rank = 0;
    public boolean visible = true;

    public GiftV2 gift;

    public int giftCount;
    public int score;
    public int badgeCount;
    /**
     * Written by setIsBlack and returned unchanged by getBlackStatus. It is not linked to the
     * boolean isBlocked, so the two can disagree.
     */
    public int blackFlag;


    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setWornBadge(String badge) {
        worn_badge = badge;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public GiftV2 getGift() {
        return gift;
    }

    public int getScore() {
        return score;
    }

    public int getBlackStatus() {
        return blackFlag;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public String getSignature() {
        return signature;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Maps true to 1 and false to 0 through isMuted(); info must not be null. blockedToInt works
     * the same way for the blocked flag.
     */
    public static int mutedToInt(ChatInfo info) {
        return info.isMuted() ? 1 : 0;
    }

    public static int blockedToInt(ChatInfo info) {
        return info.isBlocked() ? 1 : 0;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public void setGift(GiftV2 gift) {
        this.gift = gift;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setGiftCount(int count) {
        giftCount = count;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setIsBlack(int flag) {
        blackFlag = flag;
    }

    public void setBlocked(boolean bBlocked) {
        this.isBlocked = bBlocked;
    }

    public void setMuted(boolean bMuted) {
        this.isMuted = bMuted;
    }

}
