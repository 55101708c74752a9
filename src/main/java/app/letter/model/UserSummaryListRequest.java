/*
 * A conversation-list entry with the fixed id "-4", type -6 and priority 10001 that carries a list
 * of user summaries. The list is null until setUsers stores the given reference.
 */
package app.letter.model;

import app.family.data.ConversationItem;

import java.util.ArrayList;

public class UserSummaryListRequest extends ConversationItem {
    public ArrayList<UserSummary> mUsers;

    public UserSummaryListRequest() {
        setConvId("-4");
        setType(-6);
        setPriority(10001);
    }

    public ArrayList<UserSummary> getUsers() {
        return mUsers;
    }

    public void setUsers(ArrayList<UserSummary> users) {
        mUsers = users;
    }
}
