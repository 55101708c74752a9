/*
 * Posts a red packet id with device headers to the grab endpoint and hands back the parsed JSON
 * reply. The result code is 1 for a parsed body, 2 for an empty or unparsable one, or the special
 * server status handled below.
 */
package app.video.topic;

import android.text.TextUtils;

import com.app.live.utils.CommonsSDK;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;
import app.chat.common.QueryUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketGrabRequest extends SessionManager.BaseSessionHttpMsg {

    public String redPacketId;
    
    public RedPacketGrabRequest(String redPacketId, ResultCallback callback) {
        super(false);
        setCallback(callback);
        this.redPacketId = redPacketId;
        build();
    }
    
	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/redPacket/grab";
	}

	@Override
    public Map<String, String> getGetTextParam() {
        return null;
    }

    @Override
    public String getPostTextParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("redPacketId", redPacketId);
		HashMap<String, String> deviceInfo = CommonsSDK.getDeviceHeaders();
		if (deviceInfo != null) {
			params.putAll(deviceInfo);
		}
        return QueryUtil.buildQuery(params);
    }
    
    @Override
    public int onRawResultContent(String rawContent) {
		// The result object is the parsed JSONObject, or null when the body is empty or fails to
		// parse.
		boolean isSuccess = true;
		JSONObject jobj = null;
		if (TextUtils.isEmpty(rawContent)) {
        	isSuccess = false;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(rawContent);
				jobj = jsonObject;
				// For example, a body with status 3000001 returns 3000001 instead of 1, so callers
				// that test for 1 see it as a distinct outcome. Any other status still yields 1.
				int status = jsonObject.optInt("status");
				// this status is handed back to the caller as the result code
				if (status == 3000001) {
					setResultObject(jobj);
					return status;
				} else {
				isSuccess = true;
				}
			}  catch (JSONException e) {
				isSuccess = false;
				e.printStackTrace();
			}
		}
		setResultObject(jobj);
        return isSuccess ? 1 : 2;
    }

}
