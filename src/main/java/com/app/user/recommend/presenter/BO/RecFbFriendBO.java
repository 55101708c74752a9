package com.app.user.recommend.presenter.BO;

/**
 * A Facebook friend who has an account here: their name there and the account.
 */
public class RecFbFriendBO {
    private String uid;
    private String fbName;
    private String nickname;
    private String level;
    private String sign;
    private String face;
    private int verified;
    private boolean followed;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setFbName(String fbName) {
        this.fbName = fbName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public String getAvatar() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
