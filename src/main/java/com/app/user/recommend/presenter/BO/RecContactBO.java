package com.app.user.recommend.presenter.BO;

/**
 * A phone contact in the friend finder: a title, hint, user-to-follow (with their account) or
 * contact-to-invite row (itemType 0 to 2), with the contact's name and number.
 */
public class RecContactBO {
    private String uid;
    private String name;
    private String phone;
    private String countryCode;
    private String nickname;
    private String wornBadge;
    private String level;
    private String sign;
    private String title;
    private int itemType;
    private String face;
    private int verified;
    private boolean followed;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setWornBadge(String wornBadge) {
        this.wornBadge = wornBadge;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSign() {
        return sign;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * The follow result (a follow request's UserItem carries the new follow state as "verified").
     */
    public void setVerified(boolean following) {
        this.followed = following;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getAvatar() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    /**
     * The row kind: 0 a title or hint, 1 a user to follow, 2 a contact to invite.
     */
    public int getType() {
        return itemType;
    }

    public String getHint() {
        return title;
    }

    /**
     * 1 when the contact has an account here (a uid), 0 when it can only be invited.
     */
    public int getState() {
        return android.text.TextUtils.isEmpty(uid) ? 0 : 1;
    }
}
