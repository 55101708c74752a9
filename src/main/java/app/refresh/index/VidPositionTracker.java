/*
 * Maps vids to list positions so a lookup needs no scan of the list. incrementAll raises every
 * stored index by one, and removeAndShift closes the gap that a removal leaves.
 */
package app.refresh.index;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * VID 位置追踪器
 */
public class VidPositionTracker {

    public Object list = null;

    public int version = 1;

    public HashMap<String, Integer> positions = new HashMap<>();

    public VidPositionTracker(String name) {
        list = new ArrayList<>();
    }

    public void clear() {
        positions.clear();
    }

    public Object getList() {
        return list;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Returns -1 for an unknown vid.
     */
    public int indexOf(String vid) {
        Integer idx = positions.get(vid);
        return idx == null ? -1 : idx;
    }

    public void incrementAll() {
        // Replacing the values of existing keys is not a structural change, so this loop does not
        // throw ConcurrentModificationException.
        for (Map.Entry<String, Integer> entry : positions.entrySet()) {
            String key = entry.getKey();
            Integer val = entry.getValue();
            positions.put(key, val + 1);
        }
    }

    public void put(String vid, int index) {
        positions.put(vid, index);
    }

    public void remove(String vid) {
        positions.remove(vid);
    }

    /**
     * Indexes above the removed one drop by one, so removing b from {a:0, b:1, c:2} gives {a:0,
     * c:1}, and an unknown vid changes nothing.
     */
    public void removeAndShift(String vid) {
        Integer removedIdx = positions.remove(vid);
        if (removedIdx == null) {
            return;
        }
        for (Map.Entry<String, Integer> entry : positions.entrySet()) {
            String key = entry.getKey();
            int idx = entry.getValue();
            if (idx > removedIdx) {
                positions.put(key, idx - 1 >= 0 ? idx - 1 : 0);
            }
        }
    }
}
