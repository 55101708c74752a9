/*
 * Sends a signed, parameterless request to open a gold card. It returns a GoldCardOpenResult when
 * the reply has status 200 and a data object.
 */
package app.video.topic;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldCardOpenRequest extends SessionManager.BaseSessionHttpMsg {

	public GoldCardOpenRequest() {
		super(true);
		addSignature();
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/finan/goldcard/Open";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam() {
		return null;
	}

	@Override
	public int onRawResultContent(String rawContent) {
		// The method returns 1 only for a non-empty body with status 200 that holds data. An empty
		// body, bad JSON, any other status or a missing data object all give 2, with no result
		// set.
		if (TextUtils.isEmpty(rawContent)) {
			return 2;
		}

		try {
			JSONObject json = new JSONObject(rawContent);
			if (json.optInt("status") == 200) {
				JSONObject data = json.optJSONObject("data");
				if (data != null) {
					GoldCardOpenResult result = new GoldCardOpenResult();
					result.send = data.optInt("send", 0) == 1;
					result.leftTime = data.optInt("left_time", 0);
					setResultObject(result);
					return 1;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return 2;
	}

	public static class GoldCardOpenResult {
		public boolean send;
		public int leftTime;
	}
}
