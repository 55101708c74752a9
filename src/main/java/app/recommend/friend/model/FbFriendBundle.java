/*
 * Groups a title, a subtitle and a friend list. title and subtitle start empty and the list starts
 * null. subtitle has a getter but no setter, so only a direct field write changes it.
 */
package app.recommend.friend.model;

import com.app.user.recommend.presenter.BO.RecFbFriendBO;

import java.util.List;

public class FbFriendBundle {
    public String title = "";
    public String subtitle = "";
    public List<RecFbFriendBO> friends = null;

    public List<RecFbFriendBO> getFriends() {
        return friends;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setFriends(List<RecFbFriendBO> friends) {
        this.friends = friends;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
