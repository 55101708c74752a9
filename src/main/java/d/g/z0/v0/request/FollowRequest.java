/*
 * Provider for the followed-active feed. It serves the "1" cache entry when available; otherwise
 * it sends a TalentListRequest under the session tag. The reply, tagged "0", is posted to the
 * handler as a fresh result.
 */
package d.g.z0.v0.request;

import android.os.Handler;

import app.feed.talent.TalentListRequest;
import app.user.session.SessionManager;
import app.net.callback.JsonCallback;

import com.app.common.http.HttpManager;

import d.g.z0.v0.base.BaseRequest;
import d.g.z0.v0.base.FeedCallback;
import d.g.z0.v0.data.FeedGroup;

import org.json.JSONObject;

public class FollowRequest extends BaseRequest {

    /**
     * Type 1 with a payload keeps the raw reply for parseFollowActive. Other inputs give an empty
     * type 0 group, which processResponses skips.
     */
    @Override
    public FeedGroup buildResult(boolean refresh, int feedType, Object payload) {
        FeedGroup group = new FeedGroup();
        group.tag = "0";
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
        if (loadFromCache(refresh, "1", handler, callback)) {
            return;
        }
        SessionManager.BaseSessionHttpMsg msg = new TalentListRequest(new JsonCallback() {
            @Override
            public void onJsonResult(JSONObject jsonObject) {
                // A JSON-object callback becomes state 5 with no payload, which yields an error
                // group.
                onResult(5, null);
            }

            @Override
            public void onResult(int stateCode, Object payload) {
                if (handler == null) {
                    return;
                }
                // Built and delivered on the handler's thread.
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
