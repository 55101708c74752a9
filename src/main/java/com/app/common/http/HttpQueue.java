/*
 * Contract for a prioritized buffer of HTTP messages keyed by id, with adding, polling, removal by
 * id or tag, and a canWait policy.
 */
package com.app.common.http;

import androidx.annotation.NonNull;

/**
 * 缓存http请求的队列，有优先级
 */

public interface HttpQueue {

    boolean add(int msgId, @NonNull HttpMsg msg);

    void clear();

    boolean contains(int id);

    boolean isEmpty();

    HttpMsg poll();

    void remove(int id);

    void removeByMsgTag(@NonNull String tag);

    int size();

    /**
     * 已有一个队列在请求中，http 线程其它等待请求的队列是否可等待执行
     *
     * @return true：可不立刻执行，其它false
     */
    boolean canWait();

}
