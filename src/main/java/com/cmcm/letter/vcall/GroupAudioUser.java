package com.cmcm.letter.vcall;

import android.text.TextUtils;

import com.torrovex.cmvideo.chat.vcall.host.VCallUser;

public class GroupAudioUser extends VCallUser {
    public int position;
    public int voiceType;
    public int role;
    public int rank;
    /**
     * Separate from the inherited mute flag set through setMute; clearData resets both, while
     * parseUserData in the list message sets only the inherited one.
     */
    public boolean muted;
    public int gameScore;
    public String levelText;
    public int pk;
    public boolean giftSelected = false;

    @Override
    public String describeGameScore() {
        return "gameScore=" + gameScore;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getRole() {
        return role;
    }

    public int getGameScore() {
        return gameScore;
    }

    public void setGameScore(int gameScore) {
        this.gameScore = gameScore;
    }

    public int getPk() {
        return pk;
    }

    public void setPk(int pk) {
        this.pk = pk;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setLevelText(String levelText) {
        this.levelText = levelText;
    }

    public String getLevelText() {
        return levelText;
    }

    public void setGiftSelect(boolean selected) {
        giftSelected = selected;
    }

    public boolean isGiftSelected() {
        return giftSelected;
    }

    /**
     * Matches on uid, voice type, vcall status and role; null gives false, and TextUtils.equals
     * counts two null uids as equal.
     */
    public boolean isSameUserInfo(GroupAudioUser user) {
        if (user == null) {
            return false;
        }
        return TextUtils.equals(user.getUid(), getUid())
                && user.getVoiceType() == getVoiceType()
                && user.getVcallStatus() == getVcallStatus()
                && user.getRole() == getRole();
    }

    /**
     * Looser than isSameUserInfo: a change of role or voice type alone still counts as the same
     * user here.
     */
    public boolean isSameUid(GroupAudioUser user) {
        if (user == null) {
            return false;
        }
        return TextUtils.equals(user.getUid(), getUid()) && user.getVcallStatus() == getVcallStatus();
    }

    /**
     * Role goes back to 2, the same default parseUserData uses when role is missing. Position,
     * voice type, rank, game score, pk, level text and gift selection are left unchanged.
     */
    public void clearData() {
        setUid("");
        setRole(2);
        setFace("");
        setNickname("");
        setAnchorLevel(0);
        setLevel("");
        setMuted(false);
        setMute(false);
        setOnline(false);
    }

}
