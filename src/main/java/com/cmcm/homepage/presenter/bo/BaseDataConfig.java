/*
 * Holds per-type configuration: a type string, a mode, a state, a data object that starts as an
 * empty ArrayList, and a map from id to integer count. The counts can be set, read, raised
 * together, or removed while higher values shift down to close the gap.
 */
package com.cmcm.homepage.presenter.bo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseDataConfig {
    public String mType;
    public int mode;

    public HashMap<String, Integer> counts = new HashMap<String, Integer>();
    public int state = 1;
    public Object data = null;

    public BaseDataConfig(String type) {
        mType = type;
        this.mode = 1;
        data = new ArrayList<>();

    }

    public void clearCounts() {
        counts.clear();
    }

    /**
     * Replacing the values of existing keys does not change the key set, so this loop does not
     * throw ConcurrentModificationException.
     */
    public void incrementAllCounts() {

        for (Map.Entry<String, Integer> iter : counts.entrySet()) {
            String id = iter.getKey();
            int count = iter.getValue();
            count++;
            counts.put(id, count);
        }

    }

    public int getState() {
        return state;
    }

    public void putCount(String id, int count) {
        counts.put(id, count);
    }

    public int getCount(String id) {
        Integer count = counts.get(id);
        // An absent id reads as -1, which keeps it distinct from a stored zero.
        return count == null ? -1 : count;
    }

    public Object getData() {
        return data;
    }

    public void removeCount(String id) {
        counts.remove(id);
    }

    /**
     * The id must be present: remove returns null for a missing id, and unboxing it into int
     * throws. Example: {a:0, b:1, c:2} with b removed becomes {a:0, c:1}.
     */
    public void removeCountAndShift(String id) {
        int cnt = counts.remove(id);
        for(Map.Entry<String ,Integer> item : counts.entrySet()) {
            String key = item.getKey();
            int value = item.getValue();
            if(value > cnt) {
                counts.put(key, (value-1)>=0 ? (value-1) : 0);
            }
        }
    }

    public void setState(int state) {
        this.state = state;
    }



}
