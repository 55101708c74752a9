package com.app.util;

import java.util.HashMap;

public class GlobalParamsUtil {
    public HashMap<String, Object> pendingValues = new HashMap<String, Object>();
    public static GlobalParamsUtil instance;
    public static synchronized GlobalParamsUtil getInstance() {
        if (instance == null) {
            instance = new GlobalParamsUtil();
        }
        return instance;
    }

    // Returns the value stored under the key and removes it.
    public Object get(String id) {
        synchronized (this) {
            if (pendingValues.containsKey(id)) {
                return pendingValues.remove(id);
            }
            return null;
        }
    }

    // Stores the value under the lowest free numeric key and returns that key.
    public String push(Object value) {
        synchronized (this) {
            int i = 0;
            // Keys are tried as "0", "1", "2" and so on, so a key freed by get is reused by the
            // next push. The cost grows with the number of values still pending.
            while (true) {
                String k = Integer.toString(i);
                if (!pendingValues.containsKey(k)) {
                    pendingValues.put(k, value);
                    return k;
                }
                i++;
            }
        }
    }
}
