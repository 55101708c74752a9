/*
 * Contract for one feed source: fetch starts the load and reports through FeedCallback, and
 * buildResult turns a raw reply into a FeedGroup.
 */
package d.g.z0.v0.base;

import android.os.Handler;

import d.g.z0.v0.data.FeedGroup;

public interface FeedProvider {

    /**
     * sessionTag 用于请求的 setSessionTag
     */
    void fetch(boolean fromRefresh, String sessionTag, Handler mainHandler, FeedCallback callback);

    /**
     * @param payload 可能是缓存数据,也可以是直接网络返回的string
     * @return type为0表示没有数据;或者返回能直接用的type为1的数据
     */
    FeedGroup buildResult(boolean fromRefresh, int feedType, Object payload);
}
