/*
 * Plain data holder for one user's profile: id, avatar, nickname, sex, levels, VIP info and two
 * integer flags. UserInfoList.parseList fills it through the setters, and UserListService reads
 * uid and invisible from it when it sends a black-list change.
 */
package app.user.privacy.model;

import com.live.immsgmodel.BaseContent;

public class UserInfo2 {
    public int anchorLevel;
    public String uid;
    public String face;
    public int level;
    public String nickname;
    public int sex;
    /**
     * isInvisible treats only 1 as invisible, and UserListService also sends this raw value as the
     * optype of a SetInvisibleBlackRequest.
     */
    public int invisible;
    /**
     * Filled from the JSON key "is_verified".
     */
    public int verified;
    /**
     * Stays null when the source JSON object had no "viplevel" object.
     */
    public BaseContent.VipLevelInfo vipLevel;

    public int getAnchorLevel() {
        return anchorLevel;
    }

    public String getFace() {
        return face;
    }

    public int getInvisible() {
        return invisible;
    }

    public int getVerified() {
        return verified;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getUid() {
        return uid;
    }

    public BaseContent.VipLevelInfo getVipLevel() {
        return vipLevel;
    }

    /**
     * Only the value 1 counts, so 2 or -1 return false.
     */
    public boolean isInvisible() {
        return invisible == 1;
    }

    public void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setInvisible(int invisible) {
        this.invisible = invisible;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVipLevel(BaseContent.VipLevelInfo vipLevel) {
        this.vipLevel = vipLevel;
    }
}
