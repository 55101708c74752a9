/*
 * Keeps pending HTTP messages in a priority heap with a side index by integer key: add fills both,
 * poll takes the highest-priority message and drops its index entry, and removal by key or tag
 * clears both. The two structures must stay in step, because contains answers from the index while
 * size and isEmpty answer from the heap.
 */
package app.http.net;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.app.common.http.HttpMsg;

import java.util.ArrayList;
import java.util.PriorityQueue;
import java.util.Queue;

public class PriorityMsgQueue implements MsgQueue {
    public SparseArray<HttpMsg> messagesById;
    public Queue<HttpMsg> priorityQueue;

    public PriorityMsgQueue() {
        messagesById = new SparseArray<>();
        // higher priority values are polled first
        priorityQueue = new PriorityQueue<>(11, (o1, o2) -> {
            if (o1.getPriority() > o2.getPriority()) return -1;
            else if (o1.getPriority() < o2.getPriority()) return 1;
            else return 0;
        });
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public void cancelAll() {
        // Only flags each queued message; nothing is removed, so size and contains are unchanged.
        for (HttpMsg msg : priorityQueue) {
            msg.setCanceled(true);
        }
    }

    @Override
    public boolean add(int key, @NonNull HttpMsg msg) {
        log("add msg:" + key);
        // A key already present is refused with false, and the message queued under it is kept.
        if (contains(key)) return false;

        messagesById.put(key, msg);
        priorityQueue.add(msg);
        return true;
    }

    @Override
    public void removeByTag(@NonNull String tag) {
        log("removeByMsgTag:" + tag);
        // Matches are collected first because removing from a PriorityQueue while iterating over
        // it would break the iteration.
        ArrayList<HttpMsg> dels = new ArrayList<>();
        for (HttpMsg msg : priorityQueue) {
            if (msg != null) {
                if (msg.matchTag(tag)) {
                    dels.add(msg);
                }
            }
        }

        log("removeByMsgTag dels:" + dels.size());
        for (HttpMsg msg : dels) {
            // The index entry is found by the message's id, so it is cleared only when that id is
            // the key the message was added under.
            messagesById.remove(msg.getId());
            priorityQueue.remove(msg);
            HttpMsg.Listener listener = msg.getListener();
            if (listener != null) {
                listener.onCancelled();
            }
        }
    }

    @Override
    public boolean contains(int key) {
        return messagesById.get(key) != null;
    }

    @Override
    public boolean isEmpty() {
        return priorityQueue.isEmpty();
    }

    @Override
    public HttpMsg poll() {
        HttpMsg msg = priorityQueue.poll();
        if (msg != null) {
            messagesById.remove(msg.getId());
        }
        return msg;
    }

    @Override
    public void remove(int key) {
        log("remove:" + key);
        HttpMsg msg = messagesById.get(key);
        if (msg != null) {
            messagesById.remove(key);
            priorityQueue.remove(msg);
        }
    }

    @Override
    public int size() {
        return priorityQueue.size();
    }

    public final void log(String message) {
    }
}
