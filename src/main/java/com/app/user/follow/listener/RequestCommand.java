/*
 * Contract for one follow-page request: loadData fetches and reports to the listener, and
 * parseResult converts a code and payload into FollowData.
 */
package com.app.user.follow.listener;

import android.os.Handler;

import com.app.user.follow.bean.FollowData;

public interface RequestCommand {
    /**
     * 加载请求
     */
    void loadData(boolean isRefresh, String sessionTag, final Handler h, final RequestResultListener l);

    /**
     * 解析结果
     */
    FollowData parseResult(boolean isRefresh, int resultCode, Object object);
}
