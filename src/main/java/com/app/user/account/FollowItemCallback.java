package com.app.user.account;

import com.app.common.common.AsyncActionCallback;
import com.app.user.adapter.FollowItemValue;

/**
 * Answer of a follow request that carries the list item it was sent for.
 */
public abstract class FollowItemCallback implements AsyncActionCallback {
    public final FollowItemValue item;

    public FollowItemCallback(FollowItemValue item) {
        this.item = item;
    }
}
