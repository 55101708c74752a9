/*
 * Pairs a list of accounts, non-null and empty at creation, with a count starting at 0.
 */
package com.app.user.recommend.presenter.BO;

import com.app.user.account.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class FollowBubbleBo {

    public List<AccountInfo> accountInfos = new ArrayList<>();
    public int bubbleCount = 0;

}
