/*
 * Holds accounts and a total, starting empty and at zero; total is kept apart from the list size.
 */
package com.cmcm.user.recommend.presenter.BO;

import com.cmcm.user.account.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class FollowBubbleBo {
    public List<AccountInfo> accounts;
    public int total;


    public FollowBubbleBo() {
        accounts = new ArrayList<>();
        total = 0;
    }
}
