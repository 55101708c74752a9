package com.app.game.pk.rendabex.data;

/**
 * One host of the PK invite lists (friends, recommended, challenge list): filled by
 * app.pk.userlist.PkUserList from the server's list items, shown by the rendabex select views.
 * onlineStatus: 0 live, 1 online, other offline.
 */
public class RendaBexUserData {
    public String uid;
    public String nickname;
    public String liveId;
    public String headUrl;
    public int level;
    public String sex;
    public int diamonds;
    public int watchNum;
    public int anchorLevel;
    public int onlineStatus;
    private String tag;
    private int hot;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }
}
