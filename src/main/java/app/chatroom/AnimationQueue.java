/*
 * Runs queued items through a consumer one at a time on the given handler's thread. add enqueues
 * an item and calls dispatchNext, which posts a task that, when the optional condition allows,
 * polls one item, passes it to the consumer and marks the queue running. Nothing further starts
 * until triggerNextOnce clears that flag and dispatches again, so whoever owns the consumer must
 * call it when each item finishes; clear drops pending items and resets the flag.
 */
package app.chatroom;

import android.os.Handler;

import app.config.EventLogger;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class AnimationQueue {
    private final ConcurrentLinkedQueue<Object> queue = new ConcurrentLinkedQueue<>();
    private final AtomicBoolean isRunning = new AtomicBoolean(false);
    public Handler handler;
    private ItemConsumer consumer;
    private FitCondition condition;

    public int addCount = 0;
    private int pollCount = 0;

    public AnimationQueue(Handler handler) {
        this.handler = handler;
    }

    public void add(Object runnable) {
        addCount++;
        EventLogger.logEvent("AnimationQueueMgr", "add -> addCount = " + addCount);

        queue.offer(runnable);

        dispatchNext();
    }

    public void clear() {
        queue.clear();
        isRunning.set(false);
    }

    public void setCondition(FitCondition condition) {
        this.condition = condition;
    }

    public void setConsumer(ItemConsumer consumer) {
        this.consumer = consumer;
    }

    /**
     * The running flag is checked here to avoid needless posts, and again inside the task because
     * several posts can be pending at once; the inner check lets only one of them start an item. A
     * failed condition leaves the item queued until the next dispatch.
     */
    public final void dispatchNext() {
        if (!isRunning.get() && !queue.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    if (condition != null) {
                        if (!condition.isFit()) {
                            EventLogger.logEvent("AnimationQueueMgr", "is not fit condition");
                            return;
                        }
                    }

                    if (consumer != null && !isRunning.get()) {
                        Object item = queue.poll();
                        if (item != null) {
                            consumer.accept(item);
                            isRunning.set(true);
                            pollCount++;
                            EventLogger.logEvent("AnimationQueueMgr", "poll -> pollCount = " + pollCount);
                        }
                    }
                }
            });
        }
    }

    public void triggerNextOnce() {
        EventLogger.logEvent("AnimationQueueMgr", "poll -> call triggerNextOnce size = " + queue.size());
        isRunning.set(false);
        dispatchNext();
    }

    public void poll2() {
        dispatchNext();
    }

    public interface ItemConsumer {
        void accept(Object item);
    }

    public interface FitCondition {
        boolean isFit();
    }

}
