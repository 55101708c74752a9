/*
 * Stateless static helpers for topic data: text and number formatting, a six-color palette picked
 * by list position, and analytics reporting. The request parsers call colorForIndex, so topics get
 * colors by their raw position in the reply. The two reporters each build a batch event, add the
 * current session user id and send it at once.
 */
package app.topic.util;

import android.text.TextUtils;

import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.hostcheck.HostUrls;
import app.live.model.TopicItem;
import app.user.session.UserSession;

import java.util.List;

public class TopicUtils {
    public  static  final String[]  topicColors={ "#903ADB", "#FF8932", "#FFCB24",
            "#DD3BF9", "#69DC79", "#25CEFE" };

    /**
     * Ratio of |total| to 200, capped at 1; 0 when total is 0.
     */
    public static float clampedRatio(int total) {
        // Example: -50 gives 0.25, 200 gives 1.0, and 500 keeps the initial 1.
        int absTotal = Math.abs(total);
        float result = 1f;
        if (absTotal == 0) {
            result = 0f;
        }else if( absTotal<= 200) {
            result = absTotal * 1f / 200f;
        }
        return result;
    }

    public static String defaultHeaderUrl() {
        return HostUrls.getEsxUrl() + "/liveglb/live/cloudres/topic_header_default_2.jpg";
    }

    public static String withHashPrefix(String text){
        if (TextUtils.isEmpty(text)){
            return "";
        }
        // Adds one # only when absent, so "#music" is returned unchanged and "music" becomes
        // "#music"; null or empty input gives an empty string.
        String result=text;
        if (!text.startsWith("#")){
            result= "#"+text;
        }
        return result;
    }

    public static  String  stripHashPrefix(String text){
        if (TextUtils.isEmpty(text)){
            return "";
        }
        String result="";
        if (!text.startsWith("#")){
            result= text;
        } else {
            // Only the first #, which is the leading one here, is removed, so "##a" becomes "#a".
            result = text.replaceFirst("#","");
        }

        return  result;
    }


    public  static  String  colorForIndex(int index){
        int realIndex=index;
        // Negative indices map to the first color; index 7 gives 7 % 6 = 1, the second color.
        if (index<0){
            realIndex=0;
        }

        return topicColors[realIndex%topicColors.length];

    }

    public static String joinTopicIds(List<TopicItem> topicList) {
        if (topicList == null) return "";
        StringBuilder sb = new StringBuilder();
        // Commas go only between ids, so a null or empty list yields an empty string and three
        // topics give "a,b,c".
        for (int i = 0; i < topicList.size(); i++) {
            sb.append(topicList.get(i).topicId);
            if (i != topicList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    public static  void  reportTopicAction(int page, int action, String topicId, String liveId, int subscribe, int source, String authorId){
        EventBuilder builder= BatchEvent.createBatch("kewl_topic");
        builder.putInt("page",page);
        builder.putInt("action",action);
        builder.putString("topicid",topicId);
        builder.putString("liveid2",liveId);
        builder.putInt("subscribe",subscribe);
        builder.putInt("source",source);
        // The reporting user is read from the session at send time, while userid3 carries the
        // given authorId.
        builder.putString("userid2", UserSession.getInstance().getUserId());
        builder.putString("userid3",authorId);
        builder.send();
    }
    public static  void  reportTopicDetails(int page, String topicId, String liveId,
                                            int sn, int pvnum, String authorId, byte sub){
        EventBuilder builder= BatchEvent.createBatch("kewl_topic_details");
        // Here the page argument is sent under the action key and sub under source.
        builder.putInt("action",page);
        builder.putString("topicid",topicId);
        builder.putString("liveid2",liveId);
        builder.putInt("sn",sn);
        builder.putInt("pvnum",pvnum);
        builder.putString("userid2", UserSession.getInstance().getUserId());
        builder.putString("userid3", authorId);
        builder.putByte("source", sub);
        builder.send();
    }

}
