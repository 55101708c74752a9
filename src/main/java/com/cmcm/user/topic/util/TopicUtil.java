/*
 * Static helpers for the topic views: picking a tag colour from a fixed palette, joining topic ids
 * into one comma-separated string, adding a leading "#" to a topic name, and sending one
 * "kewl_topic" tracking record.
 */
package com.cmcm.user.topic.util;

import android.text.TextUtils;

import com.cm.kinfoc.BaseTracerImpl;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.topic.bean.TopicVideoInfo;

import java.util.List;

public class TopicUtil {
    public static final String[] tagColors = {"#903ADB", "#FF8932", "#FFCB24", "#DD3BF9", "#69DC79", "#25CEFE"};

    /**
     * Negative positions are clamped to 0, and the modulo cycles through the six colours, so
     * position 7 gives index 1 ("#FF8932") and -3 gives index 0.
     */
    public static String getColor(int position) {
        if (position < 0) {
            position = 0;
        }
        return tagColors[position % tagColors.length];
    }

    /**
     * A null list gives "", and so does an empty list, since the loop never runs; a comma goes
     * only between ids, so ids "a" and "b" give "a,b".
     */
    public static String joinTopicIds(List<TopicVideoInfo> topics) {
        if (topics == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < topics.size(); i++) {
            TopicVideoInfo t = topics.get(i);
            sb.append(t.topicId);
            if (i != (topics.size() - 1)) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * Null or empty names give "", and names that already start with "#" are returned unchanged,
     * so the prefix is never doubled.
     */
    public static String withHashPrefix(String topicName) {
        if (TextUtils.isEmpty(topicName)) {
            return "";
        }
        if (topicName.startsWith("#")) {
            return topicName;
        }
        return "#" + topicName;
    }

    /**
     * The current account uid is added as "userid2" on every record, and the liveTab argument goes
     * into "userid3".
     */
    public static void reportTopicEvent(int page, int action, String id, String liveid, int subscribe, int source, String liveTab) {
        new BaseTracerImpl("kewl_topic")
                .putInt("page", page)
                .putInt("action", action)
                .putString("topicid", id)
                .putString("liveid2", liveid)
                .putInt("subscribe", subscribe)
                .putInt("source", source)
                .putString("userid2", AccountManager.getInstance().getUid())
                .putString("userid3", liveTab)
                .report();
    }
}
