/*
 * Receives the result of a follow request started from FollowAdapter and moves the follow-up work
 * onto the adapter's handler. Failure posts ToggleFollowTask. Success posts HideLoadingTask. When
 * the returned object equals the tapped item, success also writes its state into the adapter's
 * list and posts UpdateFriendTask.
 */
package com.app.user.adapter;

import app.user.follow.ResponseCallback;
import app.recommend.model.UserItem;

public class FollowCallback implements ResponseCallback {
    public final FollowAdapter adapter;
    public final UserItem item;

    public FollowCallback(FollowAdapter adapter, UserItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onFailure(Object object, boolean z) {
        FollowAdapter.getHandler(this.adapter).post(new ToggleFollowTask(this));
    }

    @Override
    public void onSuccess(Object object, boolean z) {
        FollowAdapter.getHandler(this.adapter).post(new HideLoadingTask(this));
        if (object == null || !(object instanceof UserItem)) {
            return;
        }
        UserItem userItem = (UserItem) object;
        if (userItem.equals(this.item)) {
            FollowAdapter.updateFriendFollowState(FollowAdapter.getFriends(this.adapter), userItem);
            FollowAdapter.getHandler(this.adapter).post(new UpdateFriendTask(this));
        }
    }
}
