/*
 * Describes a queue of HTTP messages keyed by integer, taken out one at a time by poll and
 * removable by key or tag.
 */
package app.http.net;

import androidx.annotation.NonNull;

import com.app.common.http.HttpMsg;

public interface MsgQueue {

    boolean isPaused();

    void cancelAll();

    boolean add(int key, @NonNull HttpMsg msg);

    void removeByTag(@NonNull String tag);

    boolean contains(int key);

    boolean isEmpty();

    HttpMsg poll();

    void remove(int key);

    int size();
}
