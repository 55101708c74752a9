/*
 * Posts a uids string as a say-hi request and reports only an outcome code. Status 200 gives 1 and
 * 404 gives 4; any other status, an empty body or bad JSON gives 2. No result object is set.
 */
package app.group.request;

import android.text.TextUtils;

import app.chat.common.QueryUtil;
import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SayHiRequest extends SessionManager.BaseSessionHttpMsg {

	public String uids;
	
	public SayHiRequest(String uids, ResultCallback callback) {
		super(false);
		this.uids = uids;
		setCallback(callback);
		addSignature();
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/sns/sayHi";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}
	@Override
	public String getPostTextParam() {
		Map<String, String> params = new HashMap<String, String>();
		// uids is sent as given in a single field; nothing here splits or checks it.
		params.put("uids", uids);
		return QueryUtil.buildQuery(params);
	}

	@Override
	public int onRawResultContent(String content) {
		String logContent = "content==================" + content;
		if (TextUtils.isEmpty(content)) {
			return 2;
		}
		
		try {
			JSONObject json = new JSONObject(content);
			int status = json.optInt("status");
			if (status == 404) {
				return 4;
			}
			if (status != 200) {
				return 2;
			}
			return 1;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return 2;
	}
}
