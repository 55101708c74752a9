/*
 * Tells the groupLive setCameraOpen endpoint whether the camera is open for a video. It passes the
 * video id, an open flag and the session user id through getGetTextParam, with no POST body. Both
 * fields are set before addSignature, setCallback and build run, and onRawResultContent returns 1
 * only for status 200.
 */
package app.vcall.tqav.request;

import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager;
import app.user.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetCameraOpenRequest extends SessionManager.BaseSessionHttpMsg {
    public String videoId;
    public boolean cameraOpen;


    public SetCameraOpenRequest(boolean isNeedSession, String videoId, boolean cameraOpen,
                                ResultCallback callback) {
        super(isNeedSession);
        this.videoId = videoId;
        this.cameraOpen = cameraOpen;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/groupLive/setCameraOpen";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("vid", videoId);
        // cameraOpen true sends "1", and false sends "0".
        params.put("open", cameraOpen ? "1" : "0");
        // tuid is read from UserSession each time the parameters are built; it is not stored with
        // the request.
        params.put("tuid", UserSession.getInstance().getUserId());
        return params;
    }

    @Override
    public String getPostTextParam() {
        return null;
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
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // Any non-200 status, like empty text or malformed JSON, returns 2 with no result object.
        return 2;
    }
}
