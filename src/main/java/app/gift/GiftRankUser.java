/*
 * Holds one user row of a fan club's gift ranking as GiftRankRequest.parseUsers fills it: identity
 * strings, star and gold totals and counts, and the time of the last gift. Every setter stores its
 * value except setSex and setLevel, which keep nothing.
 */
package app.gift;

public class GiftRankUser {
    public String uid = "";
    public String nickname = "";
    public String face = "";
    public String verified = "";
    /**
     * Numeric totals default to 0, which matches what optInt gives when the reply lacks gift_info
     * or a key inside it.
     */
    public int goldCount = 0;
    public int starCount = 0;
    public int gold = 0;
    public int star = 0;
    /**
     * Read from the user object's last_addtime, not from gift_info, and stays 0 when absent.
     */
    public long lastAddTime;

    public String getFace() {
        return face;
    }

    public int getGold() {
        return gold;
    }

    public int getGoldCount() {
        return goldCount;
    }

    public String getVerified() {
        return verified;
    }

    public String getNickname() {
        return nickname;
    }

    public int getStar() {
        return star;
    }

    public int getStarCount() {
        return starCount;
    }

    public long getLastAddTime() {
        return lastAddTime;
    }

    public String getUid() {
        return uid;
    }

    public void setSex(String sex) {
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setGoldCount(int goldCount) {
        this.goldCount = goldCount;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public void setLastAddTime(long lastAddTime) {
        this.lastAddTime = lastAddTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLevel(String level) {
    }

}
