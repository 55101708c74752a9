/*
 * Static helpers that each wrap their arguments and callback in one request object and hand it to
 * the shared HttpManager for sending. None of them keep state, and the result reaches the caller
 * only through the callback.
 */
package app.live.request3;

import com.app.common.http.HttpManager;

import app.topic.network.SubscribeTopicRequest;
import app.topic.network.TopicInfoRequest;
import app.topic.network.TopicListRequest;
import app.topic.network.TopicSetRequest;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

public class LiveRequests {
    public static void sendSessionRequest(int locationTypeId, String sessionTag, ResultCallback resultIndentify) {
        // Held as its base session type, which is enough to call setSessionTag.
        SessionManager.BaseSessionHttpMsg msg = new TopicListRequest(locationTypeId, resultIndentify);
        // Only this helper sets a session tag, and it does so before the message is sent.
        msg.setSessionTag(sessionTag);
        HttpManager.getInstance().send(msg);
    }

    public static void sendDefaultRequest(ResultCallback resultIndentify) {
        TopicSetRequest msg = new TopicSetRequest(resultIndentify);
        HttpManager.getInstance().send(msg);
    }

    public static void sendStringRequest(String liveId, int operType, ResultCallback resultIndentify) {
        SubscribeTopicRequest msg = new SubscribeTopicRequest(liveId, operType, resultIndentify);
        HttpManager.getInstance().send(msg);
    }

    public static void sendRoomRequest(int timestamp, String liveId, int flag, ResultCallback resultIndentify) {
        TopicInfoRequest msg = new TopicInfoRequest(timestamp, liveId, flag, resultIndentify);
        HttpManager.getInstance().send(msg);
    }
}
