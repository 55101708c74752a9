/*
 * Sends a watch report for a user and a source, and flattens a map of strings to integers into two
 * parallel comma-separated strings, one of keys and one of values.
 */
package app.bgm;

import com.app.common.http.HttpManager;

import app.video.api.WatchRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UploadUtils {

    public static class KeyValues {
        public String keys;
        public String values;
    }

    public static void upload(String uid,String from , String keyValues) {
        WatchRequest watchRequest = new WatchRequest(uid, from, keyValues);
        HttpManager.getInstance().send(watchRequest);
    }

    /**
     * Returns null for a null or empty map. Keys and values come out in the map's iteration order,
     * so position i in one string matches position i in the other; for example, {a=1, b=2} may
     * give keys "a,b" and values "1,2".
     */
    public static KeyValues join(HashMap<String, Integer> maps) {

        if (maps == null || maps.isEmpty()) {
            return null;
        }

        KeyValues keyValues = new KeyValues();

        Iterator<Map.Entry<String, Integer>> iterator = maps.entrySet().iterator();

        StringBuilder keys = new StringBuilder();
        StringBuilder value = new StringBuilder();

        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            if (entry != null) {
                keys.append(entry.getKey());
                value.append(entry.getValue());
                // A separator is written only when more entries follow, so neither string ends
                // with a comma.
                if (iterator.hasNext()) {
                    keys.append(",");
                    value.append(",");
                }
            }
        }

        keyValues.keys = keys.toString();
        keyValues.values = value.toString();

        return keyValues;
    }
}
