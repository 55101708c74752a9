/*
 * Collects batchable HTTP messages and hands them out either one at a time or merged into a single
 * batch message. add records each message in three structures under one lock: an id map for
 * duplicate checks, a priority heap, and an insertion-ordered map of enqueue times. poll blocks in
 * awaitBatch until some batch type has 8 pending messages or the oldest message's wait reaches the
 * poll timeout. createBatchMsg then removes the chosen messages from all three structures. Every
 * change to these structures happens under lock, and notEmpty wakes a waiting poll when add
 * inserts a message.
 */
package com.app.live.utils.http;

import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.app.common.http.HttpMsg;
import com.app.common.http.HttpQueue;
import com.app.common.http.MsgIdGenerator;
import com.app.live.utils.CommonsSDK;
import com.app.user.account.SessionManager.BaseSessionHttpMsg2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 阻塞式{@link HttpQueue}，有可能达到最大合并数或等待超时时{@link #poll()}才能返回累积的http消息。
 */
public class HttpBatchBlockingQueue implements HttpQueue {

    public static final String TAG = "HttpBatchBlockingQueue";

    /**
     * Pending messages keyed by the id passed to add; used to reject duplicate ids and by contains
     * and remove.
     */
    public final SparseArray<BaseSessionHttpMsg2> msgById = new SparseArray<>();

    /**
     * Orders messages by priority, higher values first; equal priorities compare as 0, so their
     * relative order is not fixed.
     */
    public final Queue<BaseSessionHttpMsg2> priorityQueue = new PriorityQueue<>(11, (o1, o2) -> {
        if (o1.getPriority() > o2.getPriority()) {
            return -1;
        } else if (o1.getPriority() < o2.getPriority()) {
            return 1;
        } else {
            return 0;
        }
    });

    /**
     * Enqueue time in System.nanoTime units for each message; LinkedHashMap keeps insertion order,
     * so the first entry is the oldest pending message, which awaitBatch and pollPartialBatch
     * depend on.
     */
    public final Map<BaseSessionHttpMsg2, Long> enqueueTimeMap = new LinkedHashMap<>();

    /**
     * Scratch grouping used only by pollFullBatch, which clears it at the start of each call.
     */
    public final SparseArray<List<BaseSessionHttpMsg2>> msgsByBatchType = new SparseArray<>();

    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Signalled by add so that a poll waiting in awaitBatch checks again for a full batch before
     * its time runs out.
     */
    public final Condition notEmpty = lock.newCondition();

    /**
     * Longest time a poll waits, measured from when the oldest pending message was enqueued; the
     * no-argument constructor uses 10 ms.
     */
    public long pollTimeout;

    public TimeUnit pollTimeUnit;

    public HttpBatchBlockingQueue() {
        this(10, TimeUnit.MILLISECONDS);
    }


    public HttpBatchBlockingQueue(long pollTimeout, TimeUnit pollTimeUnit) {
        this.pollTimeout = pollTimeout;
        this.pollTimeUnit = pollTimeUnit;
    }

    /**
     * Returns false without storing anything when the batch cloud switch is off or the message is
     * not a batchable BaseSessionHttpMsg2, so this queue does not take it. Otherwise it returns
     * true, including when the id is already pending, in which case nothing is added.
     */
    @Override
    public boolean add(int id, @NonNull HttpMsg msg) {
        if (!CommonsSDK.isBatchCloudSwitchOpen()) {
            return false;
        }
        if (!(msg instanceof BaseSessionHttpMsg2) || !((BaseSessionHttpMsg2) msg).isCanBatch()) {
            return false;
        }
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            if (msgById.get(id) != null) {
                return true;
            }
            msgById.put(id, (BaseSessionHttpMsg2) msg);
            priorityQueue.add((BaseSessionHttpMsg2) msg);
            enqueueTimeMap.put((BaseSessionHttpMsg2) msg, System.nanoTime());
            // Wakes one waiting poll so it can check whether this message completes a batch of 8.
            notEmpty.signal();
            Log.d(TAG, "rowan 成功添加 http2.0 接口合并任务. id : " + msg.getId());
        } finally {
            lock.unlock();
        }

        return true;
    }

    @Override
    public boolean canWait() {
        // Always throws; callers must not use canWait on this queue.
        throw new RuntimeException("Don't call canWait for HttpBatchBlockingQueue.");
    }

    /**
     * Empties all three message structures together so they stay consistent; listeners of the
     * dropped messages are not called.
     */
    @Override
    public void clear() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            msgById.clear();
            priorityQueue.clear();
            enqueueTimeMap.clear();
            Log.d(TAG, "rowan 清除 http2.0 接口合并任务.");
        } finally {
            lock.unlock();
        }

    }

    @Override
    public boolean contains(int id) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return msgById.get(id) != null;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean isEmpty() {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return priorityQueue.isEmpty();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public HttpMsg poll() {
        try {
            return awaitBatch(pollTimeout, pollTimeUnit);
        } catch (InterruptedException e) {
            // An interrupt while waiting is printed and ends as a null result, the same as when no
            // message is ready.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Does nothing when the id is not pending; otherwise drops the message from all three
     * structures.
     */
    @Override
    public void remove(int id) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            HttpMsg msg = msgById.get(id);
            if (msg != null) {
                msgById.remove(id);
                priorityQueue.remove(msg);
                enqueueTimeMap.remove(msg);
                Log.d(TAG, "rowan 删除 http2.0 接口合并任务. msgId : " + id);
            }
        } finally {
            lock.unlock();
        }

    }

    /**
     * Matches are gathered first and removed afterwards, because removing from priorityQueue while
     * iterating it would break the iteration. Each removed message's listener gets onCancelled,
     * called while the lock is held.
     */
    @Override
    public void removeByMsgTag(@NonNull String tag) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            List<BaseSessionHttpMsg2> matchMsgs = new ArrayList<>();
            for (HttpMsg msg : priorityQueue) {
                if (msg != null && msg.matchTag(tag)) {
                    matchMsgs.add((BaseSessionHttpMsg2) msg);
                }
            }
            for (HttpMsg msg : matchMsgs) {
                msgById.remove(msg.getId());
                priorityQueue.remove(msg);
                enqueueTimeMap.remove(msg);

                HttpMsg.Listener listener = msg.getListener();
                if (listener != null) {
                    listener.onCancelled();
                }
                Log.d(TAG, "rowan 删除 http2.0 接口合并任务. tag : " + tag);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int size() {
        return priorityQueue.size();
    }

    /**
     * 返回最大满载聚合任务
     */
    public final HttpMsg pollFullBatch() {
        // Groups every pending message by batch type and stops as soon as one group reaches 8.
        // That group is always the list last added to, and it becomes the batch. If no group
        // reaches 8, the method returns null and removes nothing. For example, 5 type-A and 3
        // type-B messages return nothing, while the 8th type-A message seen ends the scan with an
        // 8-message batch. The caller must hold lock.
        boolean isFirst = true;
        List<BaseSessionHttpMsg2> msgList = null;
        msgsByBatchType.clear();
        int maxCount = 0;
        for (BaseSessionHttpMsg2 msg : priorityQueue) {
            int batchType = msg.getBatchType();
            msgList = msgsByBatchType.get(batchType);
            if (msgList == null) {
                msgList = new LinkedList<>();
                msgsByBatchType.put(batchType, msgList);
            }
            msgList.add(msg);
            maxCount = Math.max(maxCount, msgList.size());
            if (maxCount >= 8) {
                isFirst = false;
                Log.d(TAG, "rowan 达到最大数量直接返回");
                break;
            }
        }
        return createBatchMsg(isFirst ? null : msgList);
    }

    /**
     * 返回最早入队的批次类型的局部聚合任务
     *
     * @return 聚合任务
     */
    public final HttpMsg pollPartialBatch() {
        // Takes the batch type of the oldest pending message and collects up to 8 messages of that
        // type in enqueue order, skipping other types. For example, enqueue order A1, B1, A2 gives
        // the batch [A1, A2] and leaves B1 pending. With nothing pending, batchMsgs stays null and
        // the result is null.
        int curBatchType = 0;
        boolean isFirst = true;
        List<BaseSessionHttpMsg2> batchMsgs = null;
        for (Map.Entry<BaseSessionHttpMsg2, Long> entry : enqueueTimeMap.entrySet()) {
            if (isFirst) {
                curBatchType = entry.getKey().getBatchType();
                batchMsgs = new LinkedList<>();
                isFirst = false;
            }
            if (entry.getKey().getBatchType() != curBatchType) {
                continue;
            }
            batchMsgs.add(entry.getKey());
            if (batchMsgs.size() >= 8) {
                break;
            }
        }
        return createBatchMsg(batchMsgs);
    }

    /**
     * 阻塞等待消息
     */
    public final HttpMsg awaitBatch(long timeout, TimeUnit unit) throws InterruptedException {
        long nanos = unit.toNanos(timeout);
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            long delayTime = 0;
            // Only the first entry, the oldest message, is read to learn how long it has already
            // waited; with an empty queue the delay stays 0 and the whole timeout is used.
            for (Map.Entry<BaseSessionHttpMsg2, Long> entry : enqueueTimeMap.entrySet()) {
                delayTime = System.nanoTime() - entry.getValue();
                Log.d(TAG, "rowan 休眠等待. delayNanostime : " + TimeUnit.NANOSECONDS.toMillis(delayTime));
                break;
            }
            // Example: a 10 ms timeout with the oldest message waiting 4 ms leaves 6 ms. If it has
            // waited 12 ms the remainder is negative, so there is no wait and a partial batch is
            // returned at once.
            long remainingNanos = nanos - delayTime;
            while (true) {
                HttpMsg msg = pollFullBatch();
                if (msg == null && remainingNanos > 0) {
                    // awaitNanos returns the time still left, so each wakeup only shortens the
                    // remaining budget before the full-batch check runs again.
                    remainingNanos = notEmpty.awaitNanos(remainingNanos);
                } else {
                    // Once time is up without a full batch, messages of the oldest message's type
                    // go out as a partial batch; the result is null if the queue is still empty.
                    return msg != null ? msg : pollPartialBatch();
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns null for a null list. The chosen messages leave all three structures first, so the
     * report code counts only messages still pending. A single message is returned as itself with
     * its batch flag cleared. Two or more are wrapped in a BatchHttpMessage with a fresh id from
     * MsgIdGenerator.
     */
    public final HttpMsg createBatchMsg(List<BaseSessionHttpMsg2> msgList) {
        if (msgList == null) {
            return null;
        }
        // 移除等待消息
        for (HttpMsg msg : msgList) {
            msgById.remove(msg.getId());
            priorityQueue.remove(msg);
            enqueueTimeMap.remove(msg);
        }

        // 创建聚合任务
        if (msgList.size() == 1) {
            BaseSessionHttpMsg2 oneMsg = msgList.get(0);
            oneMsg.setCanBatch(false);
            return oneMsg;
        } else {
            BatchHttpMessage batchHttpMsg = new BatchHttpMessage(true, msgList);
            batchHttpMsg.setReportCode(msgById.size());
            batchHttpMsg.setId(MsgIdGenerator.nextId());
            Log.d(TAG, "rowan 返回任务. size :" + msgList.size());
            return batchHttpMsg;
        }
    }
}
