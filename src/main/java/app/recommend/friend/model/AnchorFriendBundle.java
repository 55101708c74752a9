/*
 * Pairs a label with a list of AnchorFriend entries through plain getters and setters. Both fields
 * start null, and the setters store the given references.
 */
package app.recommend.friend.model;

import com.app.user.account.AnchorFriend;

import java.util.List;

public class AnchorFriendBundle {
    public String label;
    public List<AnchorFriend> anchorFriends;

    public List<AnchorFriend> getAnchorFriends() {
        return anchorFriends;
    }

    public String getLabel() {
        return label;
    }

    public void setAnchorFriends(List<AnchorFriend> anchorFriends) {
        this.anchorFriends = anchorFriends;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
