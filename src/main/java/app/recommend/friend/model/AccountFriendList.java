/*
 * Holds a list of AccountInfo entries; the list starts null.
 */
package app.recommend.friend.model;

import com.app.user.account.AccountInfo;

import java.util.List;

public class AccountFriendList {
    public List<AccountInfo> accounts;
}
