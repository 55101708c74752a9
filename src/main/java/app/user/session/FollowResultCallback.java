/*
 * Callback holding the UserItem that FollowRequest stores and posts as its result.
 */
package app.user.session;

import app.net.callback.ResultCallback;
import app.recommend.model.UserItem;

public abstract class FollowResultCallback implements ResultCallback {
    public UserItem result;

    public FollowResultCallback(UserItem result) {
        this.result = result;
    }
}
