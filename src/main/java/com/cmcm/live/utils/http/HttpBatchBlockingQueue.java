/*
 * Collects batchable BaseSessionHttpMsg2 requests and hands them out merged into one
 * BatchHttpMessage. offer adds a message under the lock and signals notEmpty. poll waits until
 * some batch type holds 8 messages, or until the time left from the oldest enqueue runs out, and
 * then drains the oldest message's type. msgsById, queue and enqueueTimes must change together:
 * every add and remove touches all three under the same lock. batchGroups is scratch space rebuilt
 * by each drainBatch.
 */
package com.cmcm.live.utils.http;

import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.cm.common.http.HttpMsg;
import com.cm.common.http.HttpQueue;
import com.cm.common.http.MsgIdGenerator;
import com.cmcm.live.utils.CommonsSDK;
import com.cmcm.user.account.SessionManager;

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

public class HttpBatchBlockingQueue implements HttpQueue {
    public static final String TAG = HttpBatchBlockingQueue.class.getSimpleName();

    public TimeUnit unit;
    public long timeout;

    /**
     * Lets offer reject a duplicate id and lets contains answer without scanning the queue.
     */
    public final SparseArray<SessionManager.BaseSessionHttpMsg2> msgsById = new SparseArray<>();
    /**
     * Orders higher priority first. Iterating a PriorityQueue does not follow that order, so
     * drainBatch groups messages in heap layout order.
     */
    public final Queue<SessionManager.BaseSessionHttpMsg2> queue = new PriorityQueue<>(11, (r1, r2) -> {
        if (r1.getPriority() > r2.getPriority()) return -1;
        if (r1.getPriority() < r2.getPriority()) return 1;
        return 0;
    });
    /**
     * Insertion order makes the first entry the oldest still-pending message, which poll and
     * drainSameGroup rely on.
     */
    public final Map<SessionManager.BaseSessionHttpMsg2, Long> enqueueTimes = new LinkedHashMap<>();
    public final SparseArray<List<SessionManager.BaseSessionHttpMsg2>> batchGroups = new SparseArray<>();

    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Signalled by offer and awaited in poll. It belongs to the lock, so it is used only while the
     * lock is held.
     */
    public final Condition notEmpty;

    public HttpBatchBlockingQueue() {
        // The default wait is 10 milliseconds.
        this(10, TimeUnit.MILLISECONDS);
    }

    public HttpBatchBlockingQueue(long delay, TimeUnit unit) {
        this.notEmpty = this.lock.newCondition();
        this.timeout = delay;
        this.unit = unit;
    }

    @Override
    public boolean offer(int msgId, @NonNull HttpMsg msg) {
        // Returning false tells the caller that the message was not taken.
        if (!CommonsSDK.isHttpBatchEnabled()) {
            return false;
        }
        if (msg instanceof SessionManager.BaseSessionHttpMsg2) {
            if (((SessionManager.BaseSessionHttpMsg2)msg).isBatchable()) {
                lock.lock();
                try {
                    // A repeated id is reported as accepted, but the first message is kept and the
                    // new one is dropped.
                    if (msgsById.get(msgId) != null) {
                        return true;
                    }
                    msgsById.put(msgId, (SessionManager.BaseSessionHttpMsg2)msg);
                    queue.add((SessionManager.BaseSessionHttpMsg2)msg);
                    enqueueTimes.put((SessionManager.BaseSessionHttpMsg2)msg, System.nanoTime());

                    // Wakes one waiting poll so that it can re-check for a full batch.
                    notEmpty.signal();
                    Log.d(TAG, "mike 成功添加 http2.0 接口合并任务. id : " + msg.getId());
                } finally {
                    lock.unlock();
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canWait() {
        throw new RuntimeException("Don't call canWait for HttpBatchBlockingQueue.");
    }

    @Override
    public void cancel(@NonNull String filter) {
        lock.lock();
        try {
            List<SessionManager.BaseSessionHttpMsg2> list = new ArrayList<>();
            // Matches are gathered first and removed afterwards, because removing from the queue
            // while iterating it would fail.
            for (SessionManager.BaseSessionHttpMsg2 msg : queue) {
                if (msg != null && msg.matchesTag(filter)) {
                    list.add(msg);
                }
            }

            for (SessionManager.BaseSessionHttpMsg2 msg : list) {
                msgsById.remove(msg.getId());
                queue.remove(msg);
                enqueueTimes.remove(msg);
                // Listeners run while the lock is held.
                HttpMsg.HttpMsgListener listener = msg.getListener();
                if (listener != null) {
                    listener.onCancelled();
                }

                Log.d(TAG, "mike 删除 http2.0 接口合并任务. tag : " + filter);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void clear() {
        lock.lock();
        try {
            // Unlike cancel, clear does not notify any listener of the dropped messages.
            msgsById.clear();
            queue.clear();
            enqueueTimes.clear();
            Log.d(TAG, "mike 清除 http2.0 接口合并任务.");
        } finally {
            lock.unlock();
        }
    }

    public boolean contains(int msgId) {
        lock.lock();
        try {
            return msgsById.get(msgId) != null;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean isEmpty() {
        lock.lock();
        try {
            return queue.isEmpty();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public HttpMsg poll() {
        try {
            // An interrupt is swallowed and reported as null.
            return poll(timeout, unit);
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The wait is measured from the oldest enqueue. For example, with a 10 ms timeout and the
     * oldest message queued 4 ms ago, remain is 6 ms. If the queue is empty, delayNanos stays 0
     * and the full 10 ms is available. If the oldest message is older than the timeout, remain is
     * negative and drainSameGroup runs at once.
     */
    public final HttpMsg poll(long timeout, TimeUnit unit) throws InterruptedException {
        long nanos = unit.toNanos(timeout);
        lock.lockInterruptibly();
        try {
            long delayNanos = 0;
            // Reads only the first, oldest entry and then leaves the loop.
            for (Map.Entry<SessionManager.BaseSessionHttpMsg2, Long> entry : enqueueTimes.entrySet()) {
                Long time = entry.getValue();
                delayNanos = System.nanoTime() - time;
                Log.d(TAG, "mike 休眠等待. delayNanostime : " + TimeUnit.NANOSECONDS.toMillis(delayNanos));
                break;
            }

            long remain = nanos - delayNanos;
            for (; ; ) {
                HttpMsg msg = drainBatch();
                if (msg != null) {
                    return msg;
                }

                if (remain <= 0) {
                    // Once time is up, the oldest message's type is sent even if fewer than 8 are
                    // queued. With an empty queue the list stays null and null is returned.
                    msg = drainSameGroup();
                    return msg;
                }

                // awaitNanos returns the time still left, so wakeups from offer keep the same
                // overall deadline.
                remain = notEmpty.awaitNanos(remain);
            }
        } finally {
            lock.unlock();
        }
    }

    public final HttpMsg buildBatch(List<SessionManager.BaseSessionHttpMsg2> batchMsgs) {
        if (batchMsgs == null) {
            return null;
        }

        for (HttpMsg item : batchMsgs) {
            // The messages are removed from all three structures before the result is built, so
            // none can be handed out twice.
            msgsById.remove(item.getId());
            queue.remove(item);
            enqueueTimes.remove(item);
        }

        // A single message is returned on its own with its batched flag set false, instead of
        // being wrapped.
        if (batchMsgs.size() == 1) {
            SessionManager.BaseSessionHttpMsg2 msg = batchMsgs.get(0);
            msg.setBatched(false);
            return msg;
        }

        HttpMsg msg = new BatchHttpMessage(true, batchMsgs);
        ((BatchHttpMessage)msg).setRemainCount(msgsById.size());
        ((BatchHttpMessage)msg).setId(MsgIdGenerator.nextId());

        Log.d(TAG, "mike 返回任务. size :" + batchMsgs.size());
        return msg;
    }

    // Returns a batch only once some batch type has collected 8 messages, otherwise null.
    public final HttpMsg drainBatch() {
        // Cleared first because the groups from an earlier call may hold messages already handed
        // out. For example, if five messages of type 1 and eight of type 2 are queued, the first
        // group to reach 8 in iteration order is returned alone.
        batchGroups.clear();

        List<SessionManager.BaseSessionHttpMsg2> list = null;
        int batchCount = 0;
        for (SessionManager.BaseSessionHttpMsg2 item : queue) {
            int type = item.getBatchType();
            list = batchGroups.get(type);
            if (list == null) {
                list = new LinkedList<>();
                batchGroups.put(type, list);
            }

            list.add(item);
            batchCount = Math.max(batchCount, list.size());
            if (batchCount >= 8) {
                Log.d(TAG, "mike 达到最大数量直接返回");
                return buildBatch(list);
            }
        }
        return null;
    }

    // Collects up to 8 of the oldest messages sharing the batch type of the oldest one.
    public final HttpMsg drainSameGroup() {
        // The placeholder 0 is replaced by the oldest entry's type on the first pass.
        int type = 0;
        List<SessionManager.BaseSessionHttpMsg2> list = null;
        boolean flag = true;
        for (Map.Entry<SessionManager.BaseSessionHttpMsg2, Long> item : enqueueTimes.entrySet()) {
            if (flag) {
                list = new LinkedList<>();
                type = item.getKey().getBatchType();
                flag = false;
            }

            // Messages of other types are skipped but stay queued for a later poll.
            if (item.getKey().getBatchType() != type) {
                continue;
            }

            list.add(item.getKey());
            if (list.size() >= 8) {
                break;
            }
        }
        return buildBatch(list);
    }

    @Override
    public int size() {
        // Reads the queue without taking the lock.
        return queue.size();
    }
}
