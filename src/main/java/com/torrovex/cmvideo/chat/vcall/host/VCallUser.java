/*
 * Models one user in a video-call list, built from a JSON object by parse or from an interactive
 * entry message by its second constructor. equals and hashCode both ignore case in the uid, so two
 * users whose uids differ only in case are the same key in sets and maps. compareTo orders users
 * by verify type, then contribution, then current experience, with the larger value sorting first.
 * copyFrom overwrites this user with most fields of another user.
 */
package com.torrovex.cmvideo.chat.vcall.host;

import android.text.SpannableStringBuilder;

import com.torrovex.cmvideo.chat.msgcontent.InteractEntryMsgContent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VCallUser implements Comparable<VCallUser>{

    public String uid;
    public String nickname;
    public String face;
    public String regType;
    /**
     * Kept as a string of digits; compareVerifyType parses it, so non-numeric text throws
     * NumberFormatException.
     */
    public String verify_type = "0";
    /**
     * Must hold a decimal long; compareContribution parses it with Long.parseLong.
     */
    public String contribution = "0";
    public String level;
    public String sort;
    public boolean forceStop = false;
    public boolean mute = false;
    public boolean vcallIng = false;
    public SpannableStringBuilder searchName;
    public boolean special = false;
    /**
     * Defaults to 2; only type 1 lets the list adapter show searchName in place of the nickname.
     */
    public int type = 2;

    public int anchorLevel;

    public long currentExp;

    /**
     * Starts as IS_CLOSED; parse and copyFrom never change it.
     */
    public UserStatus userStatus = UserStatus.IS_CLOSED;

    public long group_divide_diamond = 0L;
    public List<String> contribution_top3 = new ArrayList<>();

    public long voiceRemainingTime = 0;

    public enum UserStatus {
        IS_CLOSED, //拒绝访问
        IS_ACCEPT, //允许连接
        IS_CONNECTED; //已连接
    }

    public void setForceStop(boolean forceStop) {
        this.forceStop = forceStop;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }

    public static boolean sShowVerified = true;

    public void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public void setVcallIng(boolean vcallIng) {
        this.vcallIng = vcallIng;
    }

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public boolean isForceStop() {
        return forceStop;
    }

    public long getVoiceRemainingTime() {
        return voiceRemainingTime;
    }

    public void setCurrentExp(long currentExp) {
        this.currentExp = currentExp;
    }

    public void setContributionTop3(List<String> contribution_top3) {
        this.contribution_top3 = contribution_top3;
    }

    public void setGroupDivideDiamond(long group_divide_diamond) {
        this.group_divide_diamond = group_divide_diamond;
    }

    public VCallUser() {
    }


    public String getRegType() {
        return regType;
    }

    public void setVoiceRemainingTime(long voiceRemainingTime) {
        this.voiceRemainingTime = voiceRemainingTime;
    }

    public SpannableStringBuilder getSearchName() {
        return searchName;
    }

    public UserStatus getUserStatus() {
        return userStatus;
    }

    public boolean isVcallIng() {
        return vcallIng;
    }

    public boolean isMute() {
        return mute;
    }

    public void setSearchName(SpannableStringBuilder searchName) {
        this.searchName = searchName;
    }

    public boolean isSpecial() {
        return special;
    }

    /**
     * Verify types 3 and 6 count as special and sort ahead of all others.
     */
    public final boolean isVerifyTypeSpecial(Integer verifyType) {
        return verifyType.intValue() == 3
                || verifyType.intValue() == 6;
    }


    /**
     * Returns null when inVisible is non-zero or when any key read with getString is missing; the
     * optInt keys default to 0.
     */
    public static VCallUser parse(JSONObject object) {
        try {
            int isVisible = object.optInt("inVisible", 0);
            if (isVisible != 0) {
                // 被屏蔽的 不能显示在列表中的
                return null;
            }

            VCallUser info = new VCallUser();
            info.uid = object.getString("uid");
            info.nickname = object.getString("nickname");
            info.face = object.getString("face");
            info.regType = object.getString("reg_type");
            info.verify_type = object.getString("verify_type");
            info.contribution = object.getString("contribution");
            info.level = object.getString("level");
            info.sort = object.getString("sort");
            info.anchorLevel = object.optInt("anchorlevel");
            // voiceremainingtime is read as an int and widened to long, so values beyond the int
            // range are not kept.
            info.setVoiceRemainingTime(object.optInt("voiceremainingtime"));
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VCallUser)) return false;
        VCallUser user = (VCallUser) o;
        // Compares uids ignoring case, so "Ab" and "aB" are equal.
        return getUid().equalsIgnoreCase(user.getUid());
    }

    @Override
    public int hashCode() {
        if (uid == null) return 0;
        int h = 0;
        for (int i = 0; i < uid.length(); i++) {
            // Folding each char through upper then lower case makes the hash agree with
            // equalsIgnoreCase; "Ab" and "aB" both give 97 * 31 + 98 = 3105.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(uid.charAt(i)));
        }
        return h;
    }

    public String getContribution() {
        return contribution;
    }

    public List<String> getContribution_top3() {
        return contribution_top3;
    }

    public long getCurrentExp() {
        return currentExp;
    }

    public String getFace() {
        return face;
    }

    public long getGroup_divide_diamond() {
        return group_divide_diamond;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public int getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getVerify_type() {
        return verify_type;
    }


    /**
     * Returns -1 when only this user is special, 1 when only the other is, and 0 when both or
     * neither are.
     */
    public final int compareVerifyType(VCallUser other) {
        Integer sourceType = Integer.parseInt(this.getVerify_type());
        Integer targetType = Integer.parseInt(other.getVerify_type());

        if (isVerifyTypeSpecial(sourceType) && isVerifyTypeSpecial(targetType)) {
            return 0;
        } else if (!isVerifyTypeSpecial(sourceType) && isVerifyTypeSpecial(targetType)) {
            return 1;
        } else if (isVerifyTypeSpecial(sourceType) && !isVerifyTypeSpecial(targetType)) {
            return -1;
        } else {
            return 0;
        }

    }

    public final int compareContribution(VCallUser other) {
        Long thisValue = Long.parseLong(this.getContribution());
        Long thatValue = Long.parseLong(other.getContribution());
        // A positive difference returns -1, so for contributions "500" and "200" the difference
        // 300 puts this user first.
        Long compare = thisValue - thatValue;
        if (compare > 0) {
            return -1;
        }else if (compare < 0) {
            return 1;
        }
        return 0;
    }

    public final int compareCurrentExp(VCallUser other) {
        Long thisValue = this.getCurrentExp();
        Long thatValue = other.getCurrentExp();
        // Same rule as compareContribution: the user with more current experience sorts first.
        Long compare = thisValue - thatValue;
        if (compare > 0) {
            return -1;
        }else if (compare < 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public int compareTo(VCallUser user) {
        if (this == user) {
            return 0;
        }

        // Contribution is consulted only on a verify-type tie, and experience only when
        // contribution also ties; for example two type-1 users with equal contribution and exp 80
        // versus 50 give -1 for the 80 user.
        if (this.compareVerifyType(user) == 0) {
            if (this.compareContribution(user) == 0) {
                return this.compareCurrentExp(user);
            }
            else {
                return this.compareContribution(user);
            }
        } else {
            return this.compareVerifyType(user);
        }
    }


    /**
     * Does not copy verify_type, sort, special, type, userStatus or voiceRemainingTime, which keep
     * this user's values; the contribution_top3 list is shared by reference, not duplicated.
     */
    public void copyFrom(VCallUser user) {
        this.setAnchorLevel(user.getAnchorLevel());
        this.setCurrentExp(user.getCurrentExp());
        this.setContribution(user.getContribution());
        this.setContributionTop3(user.getContribution_top3());
        this.setFace(user.getFace());
        this.setForceStop(user.isForceStop());
        this.setGroupDivideDiamond(user.getGroup_divide_diamond());
        this.setMute(user.isMute());
        this.setVcallIng(user.vcallIng);
        this.setLevel(user.getLevel());
        this.setRegType(user.getRegType());
        this.setSearchName(user.getSearchName());
        this.setUid(user.getUid());
        this.setNickname(user.getNickname());
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOtherInfo() {
        // Returns "-" here and is placed in toString's otherInfo section.
        return "-";
    }

    @Override
    public String toString() {
        return "VCallUser{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", face='" + face + '\'' +
                ", reg_type='" + regType + '\'' +
                ", verify_type='" + verify_type + '\'' +
                ", contribution='" + contribution + '\'' +
                ", level='" + level + '\'' +
                ", sort='" + sort + '\'' +
                ", forcestop=" + forceStop +
                ", isVcallIng=" + vcallIng +
                ", searchName=" + searchName +
                ", IsSpecial=" + special +
                ", type=" + type +
                ", currentExp=" + currentExp +
                ", userStatus=" + userStatus +
                ", group_divide_diamond=" + group_divide_diamond +
                ", contribution_top3=" + contribution_top3 +
                ", anchorlevel=" + anchorLevel +
                ", otherInfo = {" + getOtherInfo() + "}" +
                '}';
    }

    public void setContribution(String contribution) {
        this.contribution = contribution;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    public void setVerifyType(String verifyType) {
        this.verify_type = verifyType;
    }

    public void setUserStatus(UserStatus userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * Users built from an entry message are always marked special, get regType "0", and hold the
     * message's current experience in sort while the currentExp field stays 0.
     */
    public VCallUser(InteractEntryMsgContent msg) {
        this.uid = msg.getUid();
        this.nickname = msg.getNickName();
        this.face = msg.getFaceUrl();
        this.regType = "0";
        this.verify_type = msg.getVerifyType() + "";
        this.contribution = msg.getContribution() + "";
        // The numeric user level from the message's common data is kept as a decimal string, the
        // form getView parses back.
        this.level = msg.getCommonData().mUserLevel + "";
        this.sort = msg.getCurrentExp() + "";
        this.special = true;
    }
}
