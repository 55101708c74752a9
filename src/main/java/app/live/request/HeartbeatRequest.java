/*
 * Sends a heartbeat for one video, with the session user id and the video id in the query string
 * and a body built from an empty map. Any result code other than 1 is reported to the listener's
 * onFailure. The "data" object of a 200 reply is passed to onData.
 */
package app.live.request;

import com.ralviria.recordlib.service.util.KewlLiveLogger;

import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatRequest extends SessionManager.BaseSessionHttpMsg {
    public HeartbeatListener listener;
    public String videoId;

    /**
     * The userId argument is not stored; getGetTextParam reads the user id from UserSession
     * instead.
     */
    public HeartbeatRequest(String videoId, String userId, HeartbeatListener listener) {
        super(true);
        this.videoId = videoId;
        this.listener = listener;
        setCallback(new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                if (resultCode != 1 && null != HeartbeatRequest.this.listener) {
                    HeartbeatRequest.this.listener.onFailure(resultCode, result);
                }
                KewlLiveLogger.log("heart result: " + resultCode + ", vid : " + HeartbeatRequest.this.videoId);
            }
        });
        setSenorsReport(true);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/live/videoheartbeat";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", UserSession.getInstance().getUserId());
        params.put("videoid", videoId);
        return params;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The body is whatever QueryUtil.buildQuery produces for an empty map.
        return QueryUtil.buildQuery(params);
    }


    @Override
    public void onError(Exception e) {
        KewlLiveLogger.log("heart error", e);
    }

    @Override
    public int onRawResultContent(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Yields 1 only when the reply parses and handleResponse returns true. Otherwise it
            // yields 2, which the callback passes to onFailure.
            return handleResponse(jsonObject) ? 1 : 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public boolean handleResponse(JSONObject response) {
        boolean ret = true;

        try {
            // A missing or non-numeric status, or a 200 reply without a data object, throws here
            // and makes the method return false.
            int retCode = response.getInt("status");

            // 仅在 status 为 200 时回调数据，其余状态同样视为成功
            if (retCode == 200) {
                JSONObject data = response.getJSONObject("data");
                if (data != null && listener != null) {
                    listener.onData(data);
                }
            }
        } catch (JSONException e) {
            ret = false;
            e.printStackTrace();
            KewlLiveLogger.log("heart error", e);
        }

        return ret;
    }

    public interface HeartbeatListener {
        public void onData(JSONObject data);

        public void onFailure(int errorCode, Object errorMsg);
    }


}
