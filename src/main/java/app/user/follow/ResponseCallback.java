/*
 * Receives a follow request's outcome with the follow flag it was sent with.
 */
package app.user.follow;

import androidx.annotation.Nullable;

public interface ResponseCallback {
    void onSuccess(Object objParam, boolean followFlagParam);

    void onFailure(@Nullable Object objParam, boolean followFlagParam);
}
