/*
 * Leaves a fan group by sending its id to /welviLio/exit as the groupID query parameter, with no
 * body, and reads back the state the server reports in an ExitWelviLioResult.
 */
package app.welvilio.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exit Fans Group Request
 */
public class ExitWelviLioRequest extends SessionManager.BaseSessionHttpMsg {
	public String groupId;

	public ExitWelviLioRequest(String groupId, ResultCallback callback) {
		super(true);
		this.groupId = groupId;
		setCallback(callback);
		build();
	}

	@Override
	public Map<String, String> getGetTextParam() {
		// The group id is the only parameter, and it travels in the query string.
		Map<String, String> param = new HashMap<String, String>();
		param.put("groupID", this.groupId);
		return param;
	}

	@Override
	public String getPostTextParam() {
		return null;
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/welviLio/exit";
	}

	/**
	 * The envelope status is never checked. Any parseable JSON with a "data" object returns 1, and
	 * only empty or unparseable content, or content without a "data" object, returns 2.
	 */
	@Override
	public int onRawResultContent(String content) {
		if (TextUtils.isEmpty(content)) {
			return 2;
		}

		try {
			JSONObject jsonObject = new JSONObject(content);

			JSONObject data = jsonObject.optJSONObject("data");
			if (data == null) {
				return 2;
			}

			ExitWelviLioResult result = new ExitWelviLioResult();
			// optInt gives 0 when "state" is missing or not numeric, so a reply with an empty
			// "data" object still succeeds with state 0.
			result.state = data.optInt("state");
			setResultObject(result);

		} catch (JSONException e) {
			e.printStackTrace();

			return 2;
		}

		return 1;
	}

	public static class ExitWelviLioResult {
		/**
		 * Holds the server's state value; toString prints it under the ExitWelviLioMessage.Result
		 * label, e.g. "ExitWelviLioMessage.Result(state=1)".
		 */
		public int state;

		@Override
		public String toString() {
			return "ExitWelviLioMessage.Result(" + "state=" + this.state + ")";
		}
	}

}
