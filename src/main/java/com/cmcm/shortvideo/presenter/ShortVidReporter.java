/*
 * Sends watch reports and turns a count map into two parallel comma-separated lists for a report
 * request.
 */
package com.cmcm.shortvideo.presenter;

import com.app.common.http.HttpManager;
import com.app.shortvideo.model.ShortVidWatchMsg;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ShortVidReporter {
    public static class ReportParams {
        public String ids;
        public String numbers;
    }

    /**
     * Wraps the three ids in a watch message and hands it to the shared HttpManager; nothing is
     * returned to the caller.
     */
    public static void reportWatch(String feedId, String vid, String videoUrl) {
        ShortVidWatchMsg msg = new ShortVidWatchMsg(feedId, vid, videoUrl);
        HttpManager.getInstance().send(msg);
    }

    /**
     * Returns null for a null or empty map. Otherwise ids and numbers are appended in the same
     * iteration order, so position n in one list matches position n in the other. For example,
     * {"a"=1,"b"=2} gives ids "a,b" and numbers "1,2", or both reversed, since HashMap order is
     * not fixed.
     */
    public static ReportParams buildParams(HashMap<String, Integer> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        ReportParams params = new ReportParams();
        Set<Map.Entry<String, Integer>> entries = map.entrySet();
        Iterator<Map.Entry<String, Integer>> iterator = entries.iterator();
        StringBuilder ids = new StringBuilder();
        StringBuilder numbers = new StringBuilder();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            if (entry != null) {
                String id = entry.getKey();
                Integer num = entry.getValue();
                ids.append(id);
                numbers.append(num);
                if (iterator.hasNext()) {
                    ids.append(",");
                    numbers.append(",");
                }
            }
        }
        params.ids = ids.toString();
        params.numbers = numbers.toString();
        return params;
    }
}
