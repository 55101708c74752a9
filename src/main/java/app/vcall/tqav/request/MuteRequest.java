/*
 * Sends a mute or unmute call to the groupLive mute endpoint. Its parameters come from
 * getGetTextParam, and there is no POST body. The constructor turns its booleans into the string
 * flags that are sent and stores them before addSignature, setCallback and build run. The reply
 * becomes 1 when status is 200, and 2 for empty text, malformed JSON or any other status. No
 * result object is set.
 */
package app.vcall.tqav.request;

import android.text.TextUtils;

import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MuteRequest extends SessionManager.BaseSessionHttpMsg {
    public String videoId;
    public String muteType;
    public String soundUid;
    public String videoType;
    public String isSelf;

    public MuteRequest(boolean isNeedSession, boolean isOn, String videoId, String soundUid,
                       String videoType, boolean self, ResultCallback callback) {
        super(isNeedSession);
        this.videoId = videoId;
        // The mapping is inverted: isOn true sends type "0", and false sends "1".
        this.muteType = isOn ? "0" : "1";
        // Concatenating with "" turns a null soundUid into the text "null" rather than null.
        this.soundUid = "" + soundUid;
        this.videoType = videoType;
        // self true sends isself "1", and false sends "0".
        this.isSelf = self ? "1" : "0";
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/groupLive/mute";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("vid", videoId);
        params.put("type", muteType);
        params.put("sounduid", soundUid);
        params.put("vtype", videoType);
        params.put("isself", isSelf);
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
        return 2;
    }
}
