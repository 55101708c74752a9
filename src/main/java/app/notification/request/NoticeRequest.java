/*
 * Posts a target id and remind state to the notice endpoint under the API base and parses the
 * reply into a NoticeResult. The parameters travel as a query string in the POST body.
 * onRawResultContent returns 1 after storing a result, and 2 for an empty reply, a missing data
 * object or malformed JSON.
 */
package app.notification.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeRequest extends SessionManager.BaseSessionHttpMsg {
	public static class NoticeResult {
		public String targetId;
		public int remindState;
	}
	
	public NoticeRequest(String targetId, int remindState, ResultCallback callback) {
        super(true);
        // Both fields are assigned before addSignature() and build() run in the constructor.
        this.targetId = targetId;
        this.remindState = remindState;
        setCallback(callback);
        addSignature();
        build();
    }
	
	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/BigR/notice";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam() {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("targetid", targetId);
		params.put("remindstate", "" + remindState);
		return QueryUtil.buildQuery(params);
	}

	@Override
	public int onRawResultContent(String rs) {
		if (TextUtils.isEmpty(rs)) {
			return 2;
		}
		
		try {
			JSONObject obj = new JSONObject(rs);
			JSONObject dataObj = obj.optJSONObject("data");
			if (dataObj == null) {
				return 2;
			}
			NoticeResult result = new NoticeResult();
			result.targetId = targetId;
			// Taken from the reply, defaulting to 0 when absent, while the target id is echoed
			// from the request rather than read from the reply.
			result.remindState = dataObj.optInt("remindstate");
			setResultObject(result);
			return 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 2;
	}
	
	public String targetId;
	public int remindState;
}
