package com.app.kinfoc.base;

import java.util.LinkedList;

/**
 * One worker thread that hands queued products to a consumer, in the order they were added. The
 * thread starts with the first product and ends after it has waited waitTime ms with nothing
 * queued; the next product starts a new one.
 */
public class AsyncConsumerTask<T> {

    public interface ConsumerCallback<T> {
        void consumeProduct(T product);
    }

    public static class Builder<T> {
        public int waitTime = 0;
        public ConsumerCallback<T> consumer;

        public Builder<T> mWaitTime(int waitTime) {
            this.waitTime = waitTime;
            return this;
        }

        public Builder<T> mConsumer(ConsumerCallback<T> consumer) {
            this.consumer = consumer;
            return this;
        }

        public Builder<T> mCallback(ConsumerCallback<T> consumer) {
            return mConsumer(consumer);
        }

        public Builder<T> setConsumer(ConsumerCallback<T> consumer) {
            return mConsumer(consumer);
        }

        public AsyncConsumerTask<T> build() {
            return new AsyncConsumerTask<T>(waitTime, consumer);
        }
    }

    public final int waitTime;
    public final ConsumerCallback<T> consumer;
    public final LinkedList<T> products = new LinkedList<T>();
    public Thread worker;

    public AsyncConsumerTask(int waitTime, ConsumerCallback<T> consumer) {
        this.waitTime = waitTime;
        this.consumer = consumer;
    }

    public void addProduct(T product) {
        synchronized (products) {
            products.add(product);
            products.notifyAll();
            if (worker == null) {
                worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        consumeAll();
                    }
                }, "AsyncConsumerTask");
                worker.start();
            }
        }
    }

    public final void consumeAll() {
        while (true) {
            T product;
            synchronized (products) {
                if (products.isEmpty() && waitTime > 0) {
                    try {
                        products.wait(waitTime);
                    } catch (InterruptedException e) {
                        // ends the wait early; an empty queue then ends the thread
                    }
                }
                if (products.isEmpty()) {
                    worker = null;
                    return;
                }
                product = products.removeFirst();
            }
            if (consumer != null) {
                consumer.consumeProduct(product);
            }
        }
    }
}
