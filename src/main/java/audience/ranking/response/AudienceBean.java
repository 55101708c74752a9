/*
 * Holds one audience member of a rank list, as filled by RankListResult.parse. It covers identity,
 * avatar and head-effect URLs, level, VIP info, worn badge, marquee, gift count and follow
 * relation. Fields are public and also have setters, but getters cover only some of them: sex,
 * verified and count have none. toString prints the fields under their JSON key names, such as
 * is_verified and cnt, but leaves out marquee.
 */
package audience.ranking.response;

import com.live.immsgmodel.BaseContent;

import app.user.session.AccountHolder;

public class AudienceBean {

    public String uid;
    public String uname;
    public String face;
    /**
     * Taken from is_verified with optInt, so it is 0 when the key is missing.
     */
    public int verified;
    public int level;
    /**
     * Stays null when the response has no viplevel object.
     */
    public BaseContent.VipLevelInfo vipLevel;

    /**
     * 送礼数量
     */
    public String count;

    /**
     * Kept as a string; it is empty when the key is missing, because parse uses optString.
     */
    public String sex;

    /**
     * 是否关注，1:已关注
     */
    public int relation;
    public String wornBadge;
    public String headEffectUrl;
    public AccountHolder.MarqueeInfo marquee;

    public String getFace() {
        return face;
    }

    public String getHeadEffectUrl() {
        return headEffectUrl;
    }

    public int getLevel() {
        return level;
    }

    public AccountHolder.MarqueeInfo getMarquee() {
        return marquee;
    }

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public BaseContent.VipLevelInfo getVipLevel() {
        return vipLevel;
    }

    public String getWornBadge() {
        return wornBadge;
    }

    public boolean isFollowing() {
        // Only 1 counts as following. A missing relation key yields 0, and 0 or any other value
        // reads as not following.
        return relation == 1;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setHeadEffectUrl(String headEffectUrl) {
        this.headEffectUrl = headEffectUrl;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMarquee(AccountHolder.MarqueeInfo marquee) {
        this.marquee = marquee;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setVipLevel(BaseContent.VipLevelInfo vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public String toString() {
        return "AudienceBean{" +
                "uid='" + uid + '\'' +
                ", uname='" + uname + '\'' +
                ", face='" + face + '\'' +
                ", is_verified='" + verified + '\'' +
                ", level='" + level + '\'' +
                ", viplevel='" + vipLevel + '\'' +
                ", cnt='" + count + '\'' +
                ", sex='" + sex + '\'' +
                ", relation='" + relation + '\'' +
                ", worn_badge='" + wornBadge + '\'' +
                ", headEffecturl='" + headEffectUrl + '\'' +
                '}';
    }

    public void setWornBadge(String wornBadge) {
        this.wornBadge = wornBadge;
    }
}
