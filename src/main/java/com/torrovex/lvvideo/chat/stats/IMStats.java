/*
 * Keeps per-conversation instant-messaging statistics in one process-wide singleton: connect and
 * join flags, send counters and join timestamps. Every value is stored as a long in a Bundle,
 * keyed by the IM type, the conversation id and the stat item, and a read-write lock guards every
 * access. Int values are stored as longs and narrowed back on read. addToCount holds the write
 * lock across its read and write, so concurrent increments are not lost.
 */
package com.torrovex.lvvideo.chat.stats;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class IMStats {
    /**
     * getInstance synchronizes on this object, so only one IMStats is created even when it is
     * first called from several threads.
     */
    public static final Object sInstanceLock = new Object();
    public static IMStats sInstance = null;

    public enum StatsItem {
        ConnectOK,
        JoinOK,
        Send,
        SendSucc,
        SendFail,
        Init,
        JoinTime, // 上次 JOIN 成功的时间点
        JoinSuccTime, // 本次 join成功的耗时
        ConnectedAtEntrance
    }

    public enum IMType {
        Unknown, Rongyun, CMIM
    }

    public Bundle mData = new Bundle();
    public ReentrantReadWriteLock mDataLock = new ReentrantReadWriteLock();

    public static IMStats getInstance() {
        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new IMStats();
            }
            return sInstance;
        }
    }

    public long getInitValue() {
        // Init is stored under IMType.Unknown with an empty conversation id, giving the key
        // "Unknown::Init". A value of 0 means registerInit has not run since the last clear.
        return getLongValue(IMType.Unknown, "", StatsItem.Init, 0);
    }

    /**
     * 标记 im 的初始化状态
     * */
    public void registerInit() {
        Log.d("imstats", "[register]");
        // elapsedRealtime counts from boot, so this value is comparable only with other
        // elapsedRealtime readings.
        putLongValue(IMType.Unknown, "", StatsItem.Init, SystemClock.elapsedRealtime());
    }

    public final void putLongValue(IMType type, String conversationId, StatsItem item, long value) {
        String key = buildKey(type, conversationId, item);
        mDataLock.writeLock().lock();
        mData.putLong(key, value);
        mDataLock.writeLock().unlock();
    }

    public final void putIntValue(IMType type, String conversationId, StatsItem item, int value) {
        putLongValue(type, conversationId, item, value);
    }

    public final int addToCount(IMType type, String conversationId, StatsItem item, int val) {
        mDataLock.writeLock().lock();
        // The nested getIntValue and putIntValue take the read lock and the write lock again.
        // ReentrantReadWriteLock allows both for a thread that already holds the write lock. For
        // example, with SendSucc at 4 and val 1, the method stores and returns 5.
        try {
            int count = getIntValue(type, conversationId, item, 0);
            count += val;
            putIntValue(type, conversationId, item, count);
            return count;
        } finally {
            mDataLock.writeLock().unlock();
        }
    }

    public final int getIntValue(IMType type, String conversationId, StatsItem item, int defVal) {
        // Values are stored as long, and the cast keeps only the low 32 bits.
        return (int) getLongValue(type, conversationId, item, defVal);
    }

    public final long getLongValue(IMType type, String conversationId, StatsItem item, long defVal) {
        String key = buildKey(type, conversationId, item);
        mDataLock.readLock().lock();
        long ret = mData.getLong(key, defVal);
        mDataLock.readLock().unlock();
        return ret;
    }

    public void clear() {
        mDataLock.writeLock().lock();
        mData.clear();
        mDataLock.writeLock().unlock();
    }

    public void recordConnectedAtEntrance(IMType type, String conversationId, boolean connectedAtEntrance) {
        Log.d("imstats", "[" + type + "][" + conversationId + "] connect at entrance = " + connectedAtEntrance);
        putIntValue(type, conversationId, StatsItem.ConnectedAtEntrance, connectedAtEntrance ? 1 : 0);
    }

    public boolean isConnectedAtEntrance(IMType type, String conversationId) {
        int val = getIntValue(type, conversationId,
                        StatsItem.ConnectedAtEntrance, 0);
        // Any nonzero stored value counts as true. A missing key reads as 0, which gives false.
        return val != 0;
    }

    public void recordConnect(IMType type, String conversationId, boolean connectSucc) {
        Log.d("imstats", "[" + type + "][" + conversationId + "] connect = " + connectSucc);
        putIntValue(type, conversationId, StatsItem.ConnectOK, connectSucc ? 1 : 0);
    }

    public void recordJoin(IMType type, String conversationId, boolean joinSuccess, long ts) {
        Log.d("imstats", "[" + type + "][" + conversationId + "] join = " + joinSuccess);
        putIntValue(type, conversationId, StatsItem.JoinOK, joinSuccess ? 1 : 0);

        if (joinSuccess) {
            // Only the first successful join is timed. Later successes keep the earlier JoinTime
            // and JoinSuccTime until clear runs, and a failed join only sets JoinOK to 0.
            if (getJoinTime(type, conversationId) <= 0) {
                long curTs = SystemClock.elapsedRealtime();
                putLongValue(type, conversationId, StatsItem.JoinTime, curTs);

                // ts must also come from elapsedRealtime. For example, ts 1000 and curTs 1450
                // store a JoinSuccTime of 450 ms.
                long joinTime = curTs - ts;
                putLongValue(type, conversationId, StatsItem.JoinSuccTime, joinTime);
            }
        }
    }

    public void recordSendResult(IMType type, String conversationId, boolean success) {
        // Successes and failures go to separate counters, each starting from 0.
        int count = addToCount(type, conversationId,
                success ? StatsItem.SendSucc : StatsItem.SendFail, 1);
        Log.d("imstats", "[" + type + "][" + conversationId + "] send "
                + (success ? "succ" : "fail") + " count = " + count);
    }

    public static String buildKey(IMType type, String conversationId, StatsItem which) {
        // Enum names are joined with colons. For example, CMIM, conversation "room1" and Send give
        // "CMIM:room1:Send", and a null conversationId becomes the text "null".
        return type + ":" + conversationId + ":" + which;
    }

    public boolean isConnected(IMType type, String conversationId) {
        int val = getIntValue(type, conversationId,
                        StatsItem.ConnectOK, 0);
        // A missing key reads as 0, so a conversation that was never recorded reports not
        // connected.
        return val != 0;
    }

    public boolean isJoined(IMType type, String conversationId) {
        int val = getIntValue(type, conversationId,
                StatsItem.JoinOK, 0);

        return val != 0;
    }

    public void countSend(IMType type, String conversationId) {
        int count = addToCount(type, conversationId, StatsItem.Send, 1);
        Log.d("imstats", "[" + type + "][" + conversationId + "] send count = " + count);
    }

    public int getSendResultCount(IMType type, String conversationId, boolean succ) {
        return getIntValue(type, conversationId,
                        succ ? StatsItem.SendSucc : StatsItem.SendFail, 0);
    }

    public int getSendCount(IMType type, String conversationId) {
        return getIntValue(type, conversationId,
                StatsItem.Send, 0);
    }

    public long getJoinTime(IMType type, String conversationId) {
        return getLongValue(type, conversationId,
                StatsItem.JoinTime, 0);
    }

    public long getJoinSuccTime(IMType type, String conversationId) {
        return getLongValue(type, conversationId, StatsItem.JoinSuccTime, 0);
    }
}
