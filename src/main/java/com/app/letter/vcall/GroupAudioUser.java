/*
 * Models one audio seat occupant on top of VCallUser. It adds a seat position, a role, a talking
 * flag, a mute limit, a game score and gift display fields. clearData turns an occupied seat back
 * into an empty one. The two comparison methods report whether another instance matches on
 * identity and mute-related fields.
 */
package com.app.letter.vcall;

import android.text.TextUtils;

import com.torrovex.lvvideo.chat.vcall.host.VCallUser;

public class GroupAudioUser extends VCallUser {

    /* 连麦的位置 */
    public int position;
    public int role ;
    /* 是否正在说话 */
    public boolean talk;
    public int muteLimit;
    public int gameScore;

    public String giftIcon;
    public int giftNum;
    public int rank;
    // 选中赠送此人礼物
    public boolean giftSelect = false;

    public GroupAudioUser() {
        super();
    }

    /**
     * Resets uid, face, nickname and level to empty strings, anchor level to 0, role to 2, and the
     * talk, mute and vcall flags to false. Position, muteLimit, gameScore, gift fields, rank and
     * giftSelect are left as they were, so a cleared seat keeps its position.
     */
    public void clearData() {
        setUid("");
        setRole(2);
        setFace("");
        setNickname("");
        setAnchorlevel(0);
        setLevel("");
        setTalk(false);
        setMute(false);
        setVcallIng(false);
    }

    /**
     * Compares uid, muteLimit, mute and role only; talk, position, score and gift fields are
     * ignored. TextUtils.equals treats two null uids as equal. Example: same uid, both unmuted,
     * muteLimit 0 on both, roles 1 and 2 gives false.
     */
    public boolean isInSameState(GroupAudioUser user) {
        if (user == null) {
            return false;
        }
        return TextUtils.equals(user.getUid(), getUid()) &&
                user.getMuteLimit() == getMuteLimit() &&
                user.isMute() == isMute() &&
                user.getRole() == getRole();
    }

    /**
     * A looser check than isInSameState: only uid and the mute flag must match, so a change of
     * role or muteLimit still counts as the same.
     */
    public boolean isSameMuteStatus(GroupAudioUser user) {
        if (user == null) {
            return false;
        }
        return TextUtils.equals(user.getUid(), getUid()) && user.isMute() == isMute();
    }

    /**
     * With gameScore 12 this returns "gameScore=12".
     */
    @Override
    public String getOtherInfo() {
        return "gameScore=" + gameScore;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isTalk() {
        return talk;
    }

    public void setTalk(boolean talk) {
        this.talk = talk;
    }

    public int getMuteLimit() {
        return muteLimit;
    }

    public void setMuteLimit(int muteLimit) {
        this.muteLimit = muteLimit;
    }

    public int getGameScore() {
        return gameScore;
    }

    public void setGameScore(int gameScore) {
        this.gameScore = gameScore;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isGiftSelect() {
        return giftSelect;
    }

    public void setGiftSelect(boolean giftSelect) {
        this.giftSelect = giftSelect;
    }
}
