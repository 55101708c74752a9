/*
 * Hands lists between components by key through a shared concurrent map. putData stores a list
 * under a fresh key; takeData returns it once and removes it, while getData leaves it in place.
 */
package com.cmcm.letter.data;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class DataExchangeUtil {
    public static ConcurrentHashMap<String, ArrayList> dataMap = new ConcurrentHashMap<>();

    public static String putData(ArrayList arrayList) {
        int putCount = 0;
        boolean containsKey;
        String key;
        do {
            key = generateKey();
            containsKey = dataMap.containsKey(key);
            if (!containsKey) {
                dataMap.put(key, arrayList);
            }
        } while (++putCount < 10 && containsKey);

        return key;
    }

    public static ArrayList takeData(String key) {
        ArrayList arrayList = getData(key);
        if (arrayList != null) {
            dataMap.remove(key);
        }

        return arrayList;
    }

    /**
     * Adds a random offset below 100000 to the elapsed-realtime nanosecond clock, so two calls in
     * the same nanosecond usually still differ; putData tries up to ten keys.
     */
    public static String generateKey() {
        int random = (int) (Math.random() * 100000);
        return String.valueOf(SystemClock.elapsedRealtimeNanos() + random);
    }

    public static ArrayList getData(String key) {
        return dataMap.get(key);
    }
}
