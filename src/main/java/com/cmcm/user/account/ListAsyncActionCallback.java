/*
 * Abstract async callback that keeps the FollowItemValue it was created for, ready when the result
 * arrives.
 */
package com.cmcm.user.account;

import com.app.common.common.AsyncActionCallback;
import com.app.user.adapter.FollowItemValue;

public abstract class ListAsyncActionCallback  implements AsyncActionCallback {
    public FollowItemValue followItem;

    public ListAsyncActionCallback(FollowItemValue item) {
        followItem = item;
    }
}
