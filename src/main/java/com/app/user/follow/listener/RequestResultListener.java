/*
 * Callback for a parsed FollowData, flagged as a refresh and as cached or not.
 */
package com.app.user.follow.listener;

import com.app.user.follow.bean.FollowData;

public interface RequestResultListener {
    void onResult(boolean isRefresh, FollowData data, boolean isCached);
}
