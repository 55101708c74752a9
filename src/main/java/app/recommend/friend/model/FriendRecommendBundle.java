/*
 * Holds one recommendation entry: a remark, a uid, avatar, nickname and tag, and a list of
 * friends. All string fields start empty rather than null and friends starts null, so the string
 * getters return null only if a setter or field write stores one. The getters and setters read and
 * write the public fields directly.
 */
package app.recommend.friend.model;

import com.app.user.recommend.presenter.BO.RecFriendBO;

import java.util.List;

public class FriendRecommendBundle {
    public String remark = "";

    public String uid = "";
    public String avatar = "";
    public String nickname = "";
    public String tag = "";
    public List<RecFriendBO> friends = null;

    public String getRemark() {
        return remark;
    }

    public List<RecFriendBO> getFriends() {
        return friends;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public String getTag() {
        return tag;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setNickname(String name) {
        this.nickname = name;
    }

    public void setFriends(List<RecFriendBO> friends) {
        this.friends = friends;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
