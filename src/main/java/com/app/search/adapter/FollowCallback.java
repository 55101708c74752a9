/*
 * Receives the result of a follow or unfollow request started from a search row and applies it on
 * the adapter's handler. The held user is the same UserItem whose follow flag the adapter flipped
 * before sending the request. On failure that flag is flipped back; on success a matching result
 * is pushed into the adapter's list.
 */
package com.app.search.adapter;

import com.app.live.activity.BaseActivity;

import app.user.follow.ResponseCallback;
import app.recommend.model.UserItem;

public class FollowCallback implements ResponseCallback {
    public final SearchAdapter adapter;
    public final UserItem user;

    public FollowCallback(SearchAdapter adapter, UserItem user) {
        this.adapter = adapter;
        this.user = user;
    }

    /**
     * Reverts the flag flipped before the request and hides the loading indicator. Both steps run
     * only when the adapter's context is a BaseActivity, so under any other context the flag keeps
     * the value it was flipped to.
     */
    public void onFailure(Object object, boolean isNeedRedirect) {
        if (SearchAdapter.getContext(adapter) != null && (SearchAdapter.getContext(adapter) instanceof BaseActivity)) {
            SearchAdapter.getHandler(adapter).post(new Runnable(){
                @Override
                public void run(){
                    FollowCallback.this.user.verified = !FollowCallback.this.user.verified;
                    ((BaseActivity) SearchAdapter.getContext(adapter)).hideLoading();
                }
            });
        }
    }

    /**
     * Results that are null or not a UserItem are ignored. For a UserItem, loading is hidden
     * first. The list is refreshed only when equals matches the result to the user this callback
     * was created for.
     */
    public void onSuccess(final Object object, boolean isNeedRedirect) {
        if (object != null && (object instanceof UserItem)) {
            SearchAdapter.getHandler(adapter).post(new Runnable() {
                public void run() {
                    UserItem result = (UserItem) object;
                    if (SearchAdapter.getContext(adapter) != null && (SearchAdapter.getContext(adapter) instanceof BaseActivity)) {
                        ((BaseActivity) SearchAdapter.getContext(adapter)).hideLoading();
                    }
                    if (!result.equals(FollowCallback.this.user)) {
                        return;
                    }
                    FollowCallback.this.adapter.refreshFollow(result);
                }
            });
        }
    }
}
