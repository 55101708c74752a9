/*
 * Holds ArrayLists in a shared concurrent map under generated keys, so one component can store a
 * list and another can fetch it, or take it out, by the returned key. Keys come from the
 * elapsed-realtime clock plus a random offset.
 */
package app.data;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

// keeps lists under generated keys so they can be handed over by key
public class ListCache {
    public static ConcurrentHashMap<String, ArrayList> cache = new ConcurrentHashMap<>();

    public static String put(ArrayList list) {
        String key;
        int i = 0;
        // Up to ten keys are tried. If all ten are already taken, the loop ends without storing
        // the list and the last generated key is returned.
        do {
            key = newKey();
            if (!cache.containsKey(key)) {
                cache.put(key, list);
                break;
            }
        } while (++i < 10);

        return key;
    }

    public static String newKey() {
        // The offset lies in 0..99999 and is added to the nanosecond clock value before the sum is
        // turned into text.
        int nonce = (int) (Math.random() * 100000);
        return String.valueOf(SystemClock.elapsedRealtimeNanos() + nonce);
    }

    public static ArrayList get(String key) {
        return cache.get(key);
    }

    /**
     * Returns null when the key is absent; otherwise the entry is removed and its list returned.
     */
    public static ArrayList remove(String key) {
        ArrayList list = get(key);
        if (list != null) {
            cache.remove(key);
        }
        return list;
    }

}
