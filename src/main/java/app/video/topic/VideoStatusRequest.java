/*
 * Asks for a video's status, sending the video id as a query parameter, and reports that status as
 * an Integer read from the reply's data field. The fields and the callback are set before build()
 * runs.
 */
package app.video.topic;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoStatusRequest extends SessionManager.BaseSessionHttpMsg {
    public String videoId;
 
    public VideoStatusRequest(String videoId, ResultCallback callback) {
        super(false);
        this.videoId = videoId;
        
        setCallback(callback);

        build();
    }

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/live/getVideoStatus";
	}

	@Override
    public Map<String, String> getGetTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("videoid", videoId);
        return params;
    }
    
    @Override
    public String getPostTextParam() {
        return null;
    }

    @Override
    public int onRawResultContent(String rawContent) {
        // For example, data "2" gives Integer 2 and code 1. An empty body, bad JSON, a missing
        // data key or a non-numeric string such as "live" gives code 2 with a null result.
        boolean isSuccess = true;
        Integer status = null;
        if (TextUtils.isEmpty(rawContent)) {
            isSuccess = false;
        } else {
            try {
                JSONObject jobj = new JSONObject(rawContent);
                String statusObj = jobj.getString("data");
                status = Integer.valueOf(statusObj);
            } catch (JSONException e) {
                isSuccess = false;
            } catch (NumberFormatException e) {
                isSuccess = false;
            }
        }
        setResultObject(status);
        return isSuccess ? 1 : 2;
    }

}
