/*
 * Collects HTTP messages that may be merged and hands them out as one combined BatchHttpMessage or
 * a single message. Each pending message sits in three structures guarded by one lock: an id map,
 * a priority queue and an arrival-ordered map of enqueue times. Every add, take or removal updates
 * all three together. poll waits for eight messages of one batch type, with a budget counted from
 * the oldest message's arrival. When the budget runs out it takes up to eight messages of the
 * oldest message's type instead.
 */
package app.batch;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import app.http.net.MsgQueue;
import app.http.net.RequestIdGenerator;
import app.user.session.SessionManager;

import com.app.common.http.HttpMsg;
import com.app.live.utils.CommonsSDK;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class BatchHttpQueue implements MsgQueue {

    /**
     * Largest batch size, and also the count of one type that lets a take return at once.
     */
    private static final int BATCH_MAX_SIZE = 8;
    /**
     * Default wait budget, which the no-argument constructor reads as milliseconds.
     */
    private static final long MAX_QUEUE_LIMIT_TIME = 10L;

    public final SparseArray<SessionManager.BaseSessionHttpMsg> msgById = new SparseArray<>();
    /**
     * A higher getPriority() comes first. Iterating a PriorityQueue, as the take and remove
     * methods do, follows its heap layout, not full priority order.
     */
    public final Queue<SessionManager.BaseSessionHttpMsg> pendingQueue = new PriorityQueue<>(11, new Comparator<SessionManager.BaseSessionHttpMsg>() {
        @Override
        public int compare(SessionManager.BaseSessionHttpMsg a, SessionManager.BaseSessionHttpMsg b) {
            if(a.getPriority() > b.getPriority()) return -1;
            if(a.getPriority() < b.getPriority()) return 1;
            return 0;
        }
    });
    /**
     * This LinkedHashMap keeps arrival order, so its first entry is the oldest pending message;
     * each value is System.nanoTime() at add.
     */
    public final Map<SessionManager.BaseSessionHttpMsg, Long> arrivalNanos = new LinkedHashMap<>();
    public final SparseArray<List<SessionManager.BaseSessionHttpMsg>> batchesByType = new SparseArray<>();

    /**
     * 进行并发控制
     */
    public final ReentrantLock lock = new ReentrantLock();
    /**
     * Signalled by add so that a thread waiting in takeWithTimeout checks again for a full batch.
     */
    public final Condition notEmpty = lock.newCondition();

    /**
     * 最长等待时间
     */
    public long pollTimeout;

    /**
     * 等待时间单位
     */
    public TimeUnit pollTimeUnit;

    public BatchHttpQueue() {
        this(MAX_QUEUE_LIMIT_TIME, TimeUnit.MILLISECONDS);
    }

    /**
     * 队列的最长等待时间，如果超过这个时间，就把队列里已有的任务封装成一个批处理进行请求
     * @param timeout 最大等待时间
     * @param timeUnit 等待时间的单位
     */
    public BatchHttpQueue(long timeout, TimeUnit timeUnit) {
        this.pollTimeout = timeout;
        this.pollTimeUnit = timeUnit;
    }

    /**
     * Marks every pending message canceled and empties all three structures; unlike removeByTag,
     * it calls no listener.
     */
    @Override
    public void cancelAll() {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            for (SessionManager.BaseSessionHttpMsg msg : pendingQueue) {
                msg.setCanceled(true);
            }
            pendingQueue.clear();
            msgById.clear();
            arrivalNanos.clear();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns false without queuing when batching is off, when the message is not a
     * BaseSessionHttpMsg, or when it is not batchable. A repeated id returns true but keeps the
     * first message.
     */
    @Override
    public boolean add(int msgId, @NonNull HttpMsg httpMsg) {

        if (!CommonsSDK.isBatchEnabled()) {
            return false;
        }

        if (!(httpMsg instanceof SessionManager.BaseSessionHttpMsg)) {
            return false;
        }

        if (!((SessionManager.BaseSessionHttpMsg) httpMsg).isCanBatch()) {
            return false;
        }

        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            if (msgById.get(msgId) != null) {
                return true;
            }
            msgById.put(msgId, (SessionManager.BaseSessionHttpMsg) httpMsg);
            pendingQueue.add((SessionManager.BaseSessionHttpMsg) httpMsg);
            arrivalNanos.put((SessionManager.BaseSessionHttpMsg) httpMsg, System.nanoTime());

            // Wakes one waiting taker so it retries with the new message included.
            notEmpty.signal();

            String logMessage = "alex 成功添加 http2.0 接口合并任务. id : " + httpMsg.getId();
        } finally {
            lock.unlock();
        }

        return true;
    }

    /**
     * Calls each removed message's listener onCancelled while the lock is still held.
     */
    @Override
    public void removeByTag(@NonNull String tag) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Matches are collected first because removing from pendingQueue inside its for-each
            // loop would throw ConcurrentModificationException.
            List<HttpMsg> matchingMsgs = new ArrayList<>();

            for (SessionManager.BaseSessionHttpMsg msg : pendingQueue) {
                if(msg == null) continue;
                if(msg.matchTag(tag)) {
                    matchingMsgs.add(msg);
                }
            }

            for (HttpMsg matchingMsg : matchingMsgs) {
                msgById.remove(matchingMsg.getId());
                pendingQueue.remove(matchingMsg);
                arrivalNanos.remove(matchingMsg);

                HttpMsg.Listener listener = matchingMsg.getListener();
                if(listener != null) {
                    listener.onCancelled();
                }

                String logMessage = "alex 删除 http2.0 接口合并任务. tag : " + tag;
            }
        }finally {
            lock.unlock();
        }
    }

    @Override
    public boolean contains(int msgId) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return msgById.get(msgId) != null;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Always throws, so callers must not ask this queue whether it is paused.
     */
    @Override
    public boolean isPaused() {
        throw new RuntimeException("Don't call canWait for HttpBatchBlockingQueue.");
    }

    /**
     * Removes the tasks from all three structures. A null list gives null, a single task is
     * returned as itself, and two or more become a BatchHttpMessage with a fresh request id. In
     * this class it runs only under the lock taken by takeWithTimeout.
     */
    public final HttpMsg buildBatch(List<SessionManager.BaseSessionHttpMsg> batchTasks) {
        if(batchTasks == null) {
            return null;
        }

        for (HttpMsg task : batchTasks) {
            msgById.remove(task.getId());
            pendingQueue.remove(task);
            arrivalNanos.remove(task);
        }

        HttpMsg batch;
        // Clearing the batch flag makes a later add of this same message return false.
        if(batchTasks.size() == 1) {
            SessionManager.BaseSessionHttpMsg task = batchTasks.get(0);
            // 防止重复进入
            task.setCanBatch(false);
            batch = task;
        }else {
            BatchHttpMessage batchHttpMessage = new BatchHttpMessage(true, batchTasks);
            // The index is the number of messages still pending after removal: 12 pending with 8
            // taken gives 4.
            batchHttpMessage.setBatchIndex(msgById.size());
            int nextId = RequestIdGenerator.nextId();
            batchHttpMessage.setId(nextId);
            batch = batchHttpMessage;
            String logMessage = "alex 返回任务. size :" + batchTasks.size();
        }
        return batch;
    }

    /**
     * Groups messages by batch type and stops as soon as one type reaches eight; that group
     * becomes the batch. Seven messages of type 3 and five of type 4 give null and remove nothing.
     */
    public final HttpMsg takeBatchByType() {
        batchesByType.clear();
        int maxObserved = 0;
        List<SessionManager.BaseSessionHttpMsg> readyBatch = null;

        for (SessionManager.BaseSessionHttpMsg current : pendingQueue) {
            int type = current.getBatchType();
            List<SessionManager.BaseSessionHttpMsg> typeBatch = batchesByType.get(type);
            if (typeBatch == null) {
                typeBatch = new LinkedList<>();
                batchesByType.put(type, typeBatch);
            }
            typeBatch.add(current);

            maxObserved = Math.max(maxObserved, typeBatch.size());
            if (maxObserved >= BATCH_MAX_SIZE) {
                readyBatch = typeBatch;
                break;
            }
        }

        return buildBatch(readyBatch);
    }

    /**
     * Collects, in arrival order, up to eight messages of the oldest message's batch type and
     * skips other types. An empty queue gives null.
     */
    public final HttpMsg takeBatchFallback() {
        List<SessionManager.BaseSessionHttpMsg> fallbackTasks = null;
        int type = 0;

        boolean isFirst = true;
        for (Map.Entry<SessionManager.BaseSessionHttpMsg, Long>entry : arrivalNanos.entrySet()) {
            if(isFirst) {
                fallbackTasks = new LinkedList<>();
                type = entry.getKey().getBatchType();
                isFirst = false;
            }

            if(entry.getKey().getBatchType() != type) {
                continue;
            }

            fallbackTasks.add(entry.getKey());
            if(fallbackTasks.size() >= BATCH_MAX_SIZE) {
                break;
            }

        }

        return buildBatch(fallbackTasks);
    }

    public final HttpMsg takeWithTimeout(long timeout, TimeUnit unit) throws InterruptedException {
        long nanos = unit.toNanos(timeout);
        ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            // With a 10 ms timeout and an oldest message 4 ms old, it waits at most 6 ms more. An
            // oldest message older than 10 ms makes it return at once, and an empty queue keeps
            // the full budget.
            long delayNanos = 0;
            for (Map.Entry<SessionManager.BaseSessionHttpMsg, Long> entry : arrivalNanos.entrySet()) {
                delayNanos = System.nanoTime() - entry.getValue();
                String logMessage = "alex 休眠等待. delayNanostime : " + TimeUnit.NANOSECONDS.toMillis(delayNanos);
                break;
            }
            nanos -= delayNanos;
            while (true) {
                HttpMsg t = takeBatchByType();
                // When time is up without a full batch, the fallback returns a partial batch, or
                // null if nothing is pending.
                if (t != null || nanos <= 0) {
                    if(t == null) {
                        t = takeBatchFallback();
                    }

                    return t;
                }
                // awaitNanos returns the time left, so any wake-up that finds no full batch waits
                // only for the remainder.
                nanos = notEmpty.awaitNanos(nanos);
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean isEmpty() {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return pendingQueue.isEmpty();
        } finally {
            lock.unlock();
        }
    }

    /**
     * An interrupt while waiting gives null after the stack trace is printed.
     */
    @Override
    public HttpMsg poll() {
        try {
            return takeWithTimeout(pollTimeout, pollTimeUnit);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Drops one message by id without canceling it or notifying its listener; an unknown id does
     * nothing.
     */
    @Override
    public void remove(int msgId) {
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            HttpMsg msg = msgById.get(msgId);
            if(msg != null) {
                msgById.remove(msgId);
                pendingQueue.remove(msg);
                arrivalNanos.remove(msg);

                String logMessage = "alex 删除 http2.0 接口合并任务. msgId : " + msgId;
            }
        }finally {
            lock.unlock();
        }
    }

    @Override
    public int size() {
        return pendingQueue.size();
    }
}
