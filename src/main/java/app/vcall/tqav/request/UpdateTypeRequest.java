/*
 * Sends a video type change to the live updatetype endpoint through getGetTextParam, with no POST
 * body. The constructor turns the video type and solution id into strings and keeps the last int
 * argument as subType, then runs addSignature, setCallback and build. On status 200 with a data
 * object, an empty UpdateTypeResult is set and 1 is returned; otherwise the result is 2.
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

public class UpdateTypeRequest extends SessionManager.BaseSessionHttpMsg {

    public String videoId;
    public String videoType;
    public String solutionId;
    public int subType;

    /**
     * The int named vtype is stored as subType, while videoType feeds the "vtype" parameter.
     */
    public UpdateTypeRequest(boolean isNeedSession, String videoId, int videoType, int solutionid, int vtype,ResultCallback callback ) {
        super(isNeedSession);
        this.videoId = videoId;
        this.videoType = "" + videoType;
        this.solutionId = "" + solutionid;
        subType = vtype;
        addSignature();
        setCallback(callback);
        build();
    }

    @Override
    public String getBaseUrl() {
        return ServerUrls.apiBase() + "/live/updatetype";
    }

    @Override
    public Map<String, String> getGetTextParam() {
        Map<String, String> params = new HashMap<>();
        params.put("vid", videoId);
        params.put("vtype", videoType);
        // subtype is sent only when subType is 2; values such as 0 or 1 leave the key out
        // entirely.
        if (subType == 2) {
            params.put("subtype", "" + subType);
        }
        params.put("solutionid", solutionId);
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
            UpdateTypeResult result = new UpdateTypeResult();
            JSONObject jsonobject = new JSONObject(json);
            int status = jsonobject.optInt("status");
            if (status == 200) {
                // Unlike optJSONObject, getJSONObject throws when data is absent or not an object.
                // Such a reply returns 2 through the catch even with status 200.
                JSONObject data = jsonobject.getJSONObject("data");
                int update = data.optInt("update");
                String title = data.optString("iheart_title");
                String url = data.optString("iheart_url");
                // The result object holds no fields, so the caller learns only that the call
                // returned 1.
                setResultObject(result);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 2;
    }

    public class UpdateTypeResult {
    }
}
