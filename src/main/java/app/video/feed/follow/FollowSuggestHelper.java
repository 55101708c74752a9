/*
 * Static helpers for follow-suggestion analytics and friend counting, plus a lazily created
 * singleton that sends the recommended-anchor request through HttpManager. Each report method
 * builds one named event, fills its fields and sends it, and reportFollowSuggest is the short form
 * of reportFollowSuggestDetail.
 */
package app.video.feed.follow;

import com.app.common.http.HttpManager;
import com.app.user.account.AnchorFriend;

import analytics.ClientEvent;
import analytics.EventBuilder;
import analytics.event.BatchEvent;
import app.follow.recommend.RecommendAnchorRequest;
import app.net.callback.ResultCallback;
import app.user.session.UserSession;

import java.util.List;

public class FollowSuggestHelper {
    /**
     * volatile plus the double check in getInstance lets only one instance be created, and other
     * threads see it fully built.
     */
    public volatile static FollowSuggestHelper instance;
    public static FollowSuggestHelper getInstance() {
        if (null == instance) {
            synchronized (FollowSuggestHelper.class) {
                if (null == instance) {
                    instance = new FollowSuggestHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 统计数据
     */
    public static void reportFollowSuggestDetail(int source, String f_userid, int suggesttype, String labels, int onlive) {
        EventBuilder event = BatchEvent.createBatch("kewl_followsuggest_detail");
        event.putInt("source", source);
        // userid2 is always the current session user, and f_userid is the suggested user passed
        // in.
        event.putString("userid2", UserSession.getInstance().getUserId());
        event.putString("f_userid", f_userid);
        event.putInt("suggesttype", suggesttype);
        event.putString("labels",labels);
        event.putInt("onlive", onlive);
        event.send();
    }

    /** 统计数据 */
    public static void reportFollowSuggest(int source, String f_userid, int suggesttype) {
        // Fills in an empty labels value and an onlive value of 2.
        reportFollowSuggestDetail(source, f_userid, suggesttype, "", 2);
    }

    public static void reportInterceptionResult(int pagetype,int datatype, int followtype,int follownumber,boolean allselected) {
        EventBuilder event = new ClientEvent("kewl_interception_result");

        event.putInt("pagetype", pagetype);
        event.putInt("datatype", datatype);
        event.putInt("followtype", followtype);
        event.putInt("follownumber",  follownumber);
        // The boolean is sent as the string "1" or "0".
        event.putString("allselected",  allselected ? "1" : "0");
        event.send();
    }
    /**
     * Counts non-null friends whose newFans equals anchorFriend, giving 0 for a null or empty
     * list; for example, newFans values 1, 0 and 1 with anchorFriend 1 give 2.
     */
    public  static  int countMatchingFriends(int anchorFriend, List<AnchorFriend> friends) {
        if(null == friends || friends.isEmpty()){
            return 0;
        }
        int count = 0;
        for (int i = 0 ; i < friends.size(); i++) {
            AnchorFriend friend = friends.get(i);
            if (friend != null && (friend.newFans == anchorFriend)) {
                count++;
            }
        }
        return count;
    }

    /**
     * 发送推荐请求
     */
    public void sendFollowSuggestRequest(ResultCallback callback){
        // The caller's callback is passed straight to the request; nothing is handled here.
        RecommendAnchorRequest request = new RecommendAnchorRequest(callback);
        HttpManager.getInstance().send(request);
    }
}
