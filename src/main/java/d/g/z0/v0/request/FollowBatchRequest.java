/*
 * Provider for the batch feed. It serves the "8" cache entry when one is available; otherwise it
 * sends a BatchRequest under the presenter's session tag. The reply is posted to the handler as a
 * FeedGroup tagged "11".
 */
package d.g.z0.v0.request;

import android.os.Handler;

import app.feed.talent.BatchRequest;
import app.live.gender.LiveGenderHelper;
import app.user.session.SessionManager;
import app.net.callback.JsonCallback;

import com.app.common.http.HttpManager;
import com.ralviria.recordlib.service.util.LogHelper;

import d.g.z0.v0.base.BaseRequest;
import d.g.z0.v0.base.FeedCallback;
import d.g.z0.v0.data.FeedGroup;

import org.json.JSONObject;

public class FollowBatchRequest extends BaseRequest {

    /**
     * Only feed type 1 with a non-null payload gives a data group carrying the raw payload;
     * anything else gives a type 0 group with no payload. The tag "11" is the key processResponses
     * removes and parses.
     */
    @Override
    public FeedGroup buildResult(boolean refresh, int feedType, Object payload) {
        FeedGroup group = new FeedGroup();
        group.tag = "11";
        if (feedType != 1 || payload == null) {
            group.type = 0;
            return group;
        }
        group.type = 1;
        group.payload = payload;
        return group;
    }

    @Override
    public void fetch(boolean refresh, String sessionTag, Handler handler, FeedCallback callback) {
        // True means the cache path delivers, so no request is sent.
        if (loadFromCache(refresh, "8", handler, callback)) {
            return;
        }
        SessionManager.BaseSessionHttpMsg msg = new BatchRequest(LiveGenderHelper.getLiveGenderSexParameter(), new JsonCallback() {
            @Override
            public void onJsonResult(JSONObject jsonObject) {
                LogHelper.d("FollowBatchRequestComma", "FollowBatchMessage onCancel");
                // A JSON-object callback is reported as state 5 with no payload, which buildResult
                // turns into an error group.
                onResult(5, null);
            }

            @Override
            public void onResult(int stateCode, Object payload) {
                if (handler == null) {
                    return;
                }
                // Building and delivery both run on the handler's thread, marked as not cached.
                handler.post(() -> {
                    FeedGroup group = buildResult(refresh, stateCode, payload);
                    if (callback != null) {
                        callback.deliverResult(refresh, group, false);
                    }
                });
            }
        });
        msg.setSessionTag(sessionTag);
        HttpManager.getInstance().send(msg);
    }
}
