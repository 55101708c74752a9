/*
 * Keeps pending HTTP messages in two structures that each method here updates together: a
 * SparseArray keyed by message id for duplicate checks and lookups, and a PriorityQueue that hands
 * out the highest priority first.
 */
package com.app.common.http;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.PriorityQueue;
import java.util.Queue;

public class DefaultHttpQueue implements HttpQueue {

    public SparseArray<HttpMsg> array = new SparseArray<>();
    /**
     * The comparator reverses natural order, so priority 5 sorts before 2 and poll returns the
     * largest; equal priorities come out in no set order.
     */
    public Queue<HttpMsg> queue = new PriorityQueue<>(11, (o1, o2) -> {
        if (o1.getPriority() > o2.getPriority()) {
            return -1;
        } else if (o1.getPriority() < o2.getPriority()) {
            return 1;
        } else {
            return 0;
        }
    });

    @Override
    public boolean add(int id, @NonNull HttpMsg msg) {
        // A duplicate id is rejected with false and the message already stored stays; nothing is
        // overwritten.
        if (contains(id)) {
            return false;
        }
        array.put(id, msg);
        queue.add(msg);
        return true;
    }

    @Override
    public void clear() {
        array.clear();
        queue.clear();
    }

    @Override
    public boolean contains(int id) {
        return array.get(id) != null;
    }

    @Override
    public boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public HttpMsg poll() {
        HttpMsg msg = queue.poll();
        if (msg != null) {
            array.remove(msg.getId());
        }
        return msg;
    }

    @Override
    public void remove(int id) {
        HttpMsg msg = array.get(id);
        if (msg != null) {
            array.remove(id);
            queue.remove(msg);
        }
    }

    @Override
    public void removeByMsgTag(@NonNull String tag) {
        // Matches are collected first and removed afterwards, because removing from the queue
        // inside its for-each loop would break the iterator.
        ArrayList<HttpMsg> dels = new ArrayList<>();
        for (HttpMsg msg : queue) {
            if (msg != null && msg.matchTag(tag)) {
                dels.add(msg);
            }
        }
        new StringBuilder().append("removeByMsgTag dels:").append(dels.size());
        for (HttpMsg msg : dels) {
            array.remove(msg.getId());
            queue.remove(msg);
            // Each message dropped by tag has its listener told onCancelled, whereas remove(int)
            // drops a message without any callback.
            HttpMsg.Listener listener = msg.getListener();
            if (listener != null) {
                listener.onCancelled();
            }
        }
    }

    @Override
    public int size() {
        return queue.size();
    }

    @Override
    public boolean canWait() {
        return false;
    }
}
