/*
 * Fetches the users holding lucky cards from /gartevia/luckyCardUserList on a batchable request
 * with no parameters, and parses "data" with GarteViaInfo.parseCountdownJson.
 */
package app.gartevia.request;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.user.session.GarteViaInfo;
import app.user.session.SessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * get users with lucky cards
 */
public class LuckyCardUsersRequest extends SessionManager.BaseSessionHttpMsg {

	public LuckyCardUsersRequest(ResultCallback callback) {
		super(true);
		setCallback(callback);
		setCanBatch(true);
		build();
	}

	@Override
	public Map<String, String> getGetTextParam() {
		// Neither query parameters nor a body are sent.
		return null;
	}

	@Override
	public String getPostTextParam() {
		return null;
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/gartevia/luckyCardUserList";
	}

	@Override
	public int onRawResultContent(String content) {
		try {
			// Returns 1 once parseCountdownJson gives a non-null value for the "data" object;
			// missing data, a null parse or bad JSON returns 2, and the envelope status is not
			// checked.
			JSONObject json = new JSONObject(content);
			JSONObject data = json.optJSONObject("data");
			if (data != null) {
				GarteViaInfo users = GarteViaInfo.parseCountdownJson(data);
				if (users != null){
					LuckyCardUsersResult result = new LuckyCardUsersResult();
					result.users = users;
					setResultObject(result);
					return 1;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return 2;
		}
		return 2;
	}

	public static class LuckyCardUsersResult {
		public GarteViaInfo users;
	}
}
