package com.app.user.recommend.presenter.BO;

/**
 * A recommended friend (friends of friends and other sources): the user, where the
 * recommendation comes from and whether they are followed.
 */
public class RecFriendBO {
    private String uid;
    private String nickname;
    private String source;
    private String wornBadge;
    private String level;
    private String face;
    private int verified;
    private boolean followed;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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

    public String getName() {
        return nickname;
    }
}
