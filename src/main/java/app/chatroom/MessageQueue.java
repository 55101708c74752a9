/*
 * Hands queued objects to one callback at a time on the Handler's thread. enqueue adds an item
 * under the lock and posts a dispatch. The posted step takes the head only if busy is false, then
 * sets busy. Only reset clears busy, so the consumer calls reset after each item to release the
 * next.
 */
package app.chatroom;

import android.os.Handler;

import java.util.concurrent.LinkedBlockingQueue;

public class MessageQueue {
    public boolean busy = false;
    public LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();
    public Object lock = new Object();

    public Handler handler;

    public MessageQueue(Handler handler_) {
        this.handler = handler_;
    }

    public void enqueue(Object item) {
        synchronized (lock) {
            queue.offer(item);
        }

        dispatchNext();
    }

    public Consumer2 callback;
    public void setCallback (Consumer2 cb) {
        this.callback = cb;
    }

    public void clear() {
        synchronized (lock){
            if(queue != null)
                queue.clear();
        }
    }

    public void reset() {
        busy = false;
        dispatchNext();
    }

    public final void dispatchNext() {
        // Posting moves both the busy check and the callback onto the Handler's thread. Posts that
        // find busy set or the queue empty do nothing, and the next reset picks up whatever they
        // left behind.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Object item;
                synchronized (lock) {
                    /* 系统正忙 */
                    if(busy) {
                        return;
                    }

                    item = queue.poll();

                    /* 队列为空 */
                    if (item == null) {
                        return;
                    }

                    /* 正忙 */
                    busy = true;
                }

                if(item != null && callback != null) {
                    callback.onItem(item);
                }
            }
        });
    }

    public interface Consumer2 {
        void onItem(Object item);
    }
}
