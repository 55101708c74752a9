/*
 * Holds one fan's avatar URL, nickname, closeValue, follow flag and uid; toString prints all five,
 * labelling follow as isFollow.
 */
package app.welvilio.request;

public class FansInfo {
    /** 头像url */
    public String avatar;
    /** 用户昵称 */
    public String name;
    public int closeValue;
    /** 是否已关注 */
    public boolean follow;
    public String uid;

    @Override
    public String toString() {
        return "FansInfo(" + "avatar=" + this.avatar + ", name=" + this.name
                + ", closeValue=" + this.closeValue + ", isFollow="
                + this.follow + ", uid=" + this.uid + ")";
    }
}
