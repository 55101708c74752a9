/*
 * Sends a form-encoded POST to the groupLive controlPosition endpoint with a video id, join type,
 * video type, seat index, a close flag and the session user id, then turns the reply into a
 * ControlPositionResult. All fields are set before addSignature, setCallback and build run.
 * getGetTextParam returns null, getPostTextParam builds the body, and onRawResultContent returns 1
 * only for status 200.
 */
package app.vcall.tqav.request;

import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * vcall 接口，控制位置开关
 */
public class ControlPositionRequest extends SessionManager.BaseSessionHttpMsg {
    public String videoId;
    public int joinType;
    public int index;
    public int videoType;
    public boolean closed;


    /**
     * videoType comes before index in this parameter list, so callers passing positional ints must
     * follow this order.
     */
    public ControlPositionRequest(boolean isNeedSession, String videoId, int joinType,
                                  int videoType, int index, boolean closed, ResultCallback callback) {
        super(isNeedSession);
        this.videoId = videoId;
        this.joinType = joinType;
        this.index = index;
        this.videoType = videoType;
        this.closed = closed;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/groupLive/controlPosition";

    }

    @Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("vid", videoId);
        params.put("jointype", "" + joinType);
        params.put("vtype", "" + videoType);
        params.put("index", "" + index);
        // closed true sends "1" and false sends "0"; the uid below is read from UserSession each
        // time the body is built.
        params.put("close", closed ? "1" : "0");
        params.put("uid", "" + UserSession.getInstance().getUserId());
        return QueryUtil.buildQuery(params);
    }


    @Override
    public int onRawResultContent(String json) {
        if (TextUtils.isEmpty(json)) {
            return 2;
        }
        try {
            JSONObject jsonobject = new JSONObject(json);
            int status = jsonobject.optInt("status");
            if (status == 200) {
                // curposition 1 becomes curPosition true; any other value, or an absent key read
                // as 0 by optInt, becomes false.
                JSONObject dataObject = jsonobject.optJSONObject("data");
                ControlPositionResult controlPositionResult = new ControlPositionResult();
                int jointype = dataObject.optInt("jointype");
                int result = dataObject.optInt("result");
                int curposition = dataObject.optInt("curposition");
                controlPositionResult.result = result;
                controlPositionResult.curPosition = (curposition == 1);
                setResultObject(controlPositionResult);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // Non-200 statuses reach here and return 2 with no result object, just like empty text and
        // malformed JSON.
        return 2;
    }

    public class ControlPositionResult {
        public int result;
        public boolean curPosition;
    }
}
