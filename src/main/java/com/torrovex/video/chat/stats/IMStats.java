/*
 * Keeps IM connection, join and send statistics for the process in one Bundle, keyed by buildKey's
 * "type:id:item" strings and guarded by a read/write lock; getInstance hands out a shared, lazily
 * created instance. Every value is stored as a long: flags as 1/0, times from
 * SystemClock.elapsedRealtime, and counters added through increment. The public getters read a
 * missing key as 0, and their int and boolean forms are a cast or a nonzero test over getLong. The
 * record methods write these values, and the trailing methods are alternate names delegating to
 * the same keys.
 */
package com.torrovex.video.chat.stats;

import android.os.Bundle;
import android.os.SystemClock;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 统计 IM 的使用情况
 *   (CMIM SDK, 融云)
 */

public class IMStats {
    /**
     * Guards lazy creation in getInstance so concurrent first calls build only one instance.
     */
    public static final Object instanceLock = new Object();
    public static IMStats instance;

    public Bundle statsBundle;
    public ReentrantReadWriteLock rwLock;

    public IMStats() {
        statsBundle = new Bundle();
        rwLock = new ReentrantReadWriteLock();
    }

    public static IMStats getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new IMStats();
            }
        }

        return instance;
    }

    // IM 种类
    public enum IMType {
        Unknown,
        Rongyun,
        CMIM;
    }

    public enum StatsItem {
        // 是否连上 IM
        ConnectOK,
        // 是否加入
        JoinOK,
        // 消息发送量
        Send,
        SendSucc,
        SendFail

        // 程序内部用到的
        , Init
        // 首次加入的时间
        , JoinTime
        // 从初始化到首次加入成功的耗时
        , JoinSuccTime
        // 是否在入口处已经建立 IM 连接
        , ConnectedAtEntrance;
    }

    /**
     * 清除全部统计
     */
    public void clear() {
        rwLock.writeLock().lock();
        statsBundle.clear();
        rwLock.writeLock().unlock();
    }

    public long getInitTime() {
        return getLong(IMType.Unknown, "", StatsItem.Init, 0);
    }

    public long getJoinSuccTime(IMType type, String id) {
        return getLong(type, id, StatsItem.JoinSuccTime, 0);
    }

    public long getJoinTime(IMType type, String id) {
        return getLong(type, id, StatsItem.JoinTime, 0);
    }

    /**
     * 发送消息次数
     *
     * @param type   IM 类型
     * @param id     IM id
     * @return  发送的次数
     */
    public int getSendCount(IMType type, String id) {
        return getInt(type, id, StatsItem.Send, 0);
    }

    /**
     * 指定发送结果的消息次数
     *
     * @param type   IM 类型
     * @param id     IM id
     * @param succ   是否发送成功
     * @return  发送成功/失败的次数
     */
    public int getSendResultCount(IMType type, String id, boolean succ) {
        return getInt(type, id, succ ? StatsItem.SendSucc : StatsItem.SendFail, 0);
    }

    public boolean isConnectedAtEntrance(IMType type, String id) {
        return getInt(type, id, StatsItem.ConnectedAtEntrance, 0) != 0;
    }

    public boolean isConnected(IMType type, String id) {
        return getInt(type, id, StatsItem.ConnectOK, 0) != 0;
    }

    public boolean isJoined(IMType type, String id) {
        return getInt(type, id, StatsItem.JoinOK, 0) != 0;
    }

    /**
     * Narrows the stored long with a plain cast, so a value past Integer.MAX_VALUE wraps; for
     * example, 2147483648 reads as -2147483648.
     */
    public final int getInt(IMType type, String id, StatsItem item, int defaultValue) {
        long vLong = getLong(type, id, item, defaultValue);
        return (int) vLong;
    }

    public final long getLong(IMType type, String id, StatsItem item, long defaultValue) {
        String strKey = buildKey(type, id, item);
        long result;

        rwLock.readLock().lock();
        result = statsBundle.getLong(strKey, defaultValue);
        rwLock.readLock().unlock();

        return result;
    }

    /**
     * 让某个计数增加 increase
     *
     * @return  增加后的统计值
     */
    public final int increment(IMType type, String id, StatsItem item, int increase) {
        // The write lock is held across the read, add and store. ReentrantReadWriteLock lets its
        // holder also take the read lock in getInt and re-enter the write lock in putInt, so
        // concurrent increments are not lost. Example: Send at 2 with increase 1 stores and
        // returns 3.
        rwLock.writeLock().lock();
        int count = getInt(type, id, item, 0) + increase;
        putInt(type, id, item, count);
        rwLock.writeLock().unlock();
        return count;
    }

    public final void putInt(IMType type, String id, StatsItem item, int value) {
        putLong(type, id, item, value);
    }

    public final void putLong(IMType type, String id, StatsItem item, long value) {
        String strKey = buildKey(type, id, item);

        rwLock.writeLock().lock();
        statsBundle.putLong(strKey, value);
        rwLock.writeLock().unlock();
    }

    public void recordConnect(IMType type, String id, boolean connect) {
        String tag = "[" + type + "][" + id + "] connect = " + connect;

        putInt(type, id, StatsItem.ConnectOK, connect ? 1 : 0);
    }

    public void recordInit() {
        // Stored under Unknown with an empty id, so one init time is shared by every IM type and
        // id.
        putLong(IMType.Unknown, "", StatsItem.Init, SystemClock.elapsedRealtime());
    }

    /**
     * 记录是否已加入, 首次加入成功时记录加入时间和耗时
     *
     * @param type   IM 种类
     * @param id     IM id
     * @param join   是否加入
     * @param initTime 初始化时间
     */
    public void recordJoin(IMType type, String id, boolean join, long initTime) {
        String tag = "[" + type + "][" + id + "] join = " + join;

        putInt(type, id, StatsItem.JoinOK, join ? 1 : 0);

        // Only the first successful join is timed: once JoinTime is positive, later joins leave it
        // alone, and join=false changes only JoinOK. Example: initTime 10000 and now 12500 store
        // JoinTime 12500 and JoinSuccTime 2500 ms. After clear(), the next join is timed again.
        if (join && getJoinTime(type, id) <= 0) {
            long nowTime = SystemClock.elapsedRealtime();
            putLong(type, id, StatsItem.JoinTime, nowTime);
            putLong(type, id, StatsItem.JoinSuccTime, nowTime - initTime);
        }
    }

    public void recordSend(IMType type, String id) {
        int count = increment(type, id, StatsItem.Send, 1);
        String log = "[" + type + "][" + id + "] send count = " + count;
    }

    public void recordSendResult(IMType type, String id, boolean succ) {
        int count = increment(type, id, succ ? StatsItem.SendSucc : StatsItem.SendFail, 1);
        String log = "[" + type + "][" + id + "] send " + (succ ? "succ" : "fail") + " count = " + count;
    }

    public void recordConnectedAtEntrance(IMType type, String id, boolean connected) {
        String tag = "[" + type + "][" + id + "] connect at entrance = " + connected;

        putInt(type, id, StatsItem.ConnectedAtEntrance, connected ? 1 : 0);
    }

    /**
     * Joins the enum names and the id with colons; for example, CMIM, "abc", Send gives
     * "CMIM:abc:Send". A null id becomes the text null through string concatenation.
     */
    public static String buildKey(IMType type, String id, StatsItem item) {
        return type + ":" + id + ":" + item;
    }

    /**
     * The player screens' names: connected/joined flags (failed = not connected or joined), the
     * entrance time, the first join's time and duration, the send count.
     */
    public boolean isConnectSuccess(IMType type, String id) {
        return isConnected(type, id);
    }

    /**
     * Also true when nothing was recorded, since a missing key reads as 0.
     */
    public boolean isConnectFailed(IMType type, String id) {
        return !isConnected(type, id);
    }

    public boolean isJoinFailed(IMType type, String id) {
        return !isJoined(type, id);
    }

    public void setConnected(IMType type, String id, boolean connect) {
        recordConnect(type, id, connect);
    }

    public void markStart() {
        recordInit();
    }

    public long getEnterTime() {
        return getInitTime();
    }

    public long getJoinTick(IMType type, String id) {
        return getJoinTime(type, id);
    }

    /**
     * recordConnect stores no timestamp, so this returns the first join time, the same value as
     * getJoinTick.
     */
    public long getConnectTime(IMType type, String id) {
        return getJoinTime(type, id);
    }

    public long getJoinDuration(IMType type, String id) {
        return getJoinSuccTime(type, id);
    }

    public int getSendTotal(IMType type, String id) {
        return getSendCount(type, id);
    }

    // The older player screen's names: the connect state it reports, the stats start it checks
    // before reading join ticks, the send results it counts.
    public void reportConnectState(IMType type, String id, boolean connect) {
        recordConnect(type, id, connect);
    }

    /**
     * Returns the Init time, not any join value.
     */
    public long getJoinEndTick() {
        return getInitTime();
    }

    /**
     * Unlike the two-argument getSendCount, which counts every send, this overload counts only
     * successes or only failures.
     */
    public int getSendCount(IMType type, String id, boolean succ) {
        return getSendResultCount(type, id, succ);
    }
}
