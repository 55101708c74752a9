/*
 * Sends a signed, parameterless request for gold card status and returns a GoldCardStatus built
 * from the reply's data object. An empty body, bad JSON, a status other than 200 or a missing data
 * object gives code 2, with no result set.
 */
package app.video.topic;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.user.session.SessionManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldCardStatusRequest extends SessionManager.BaseSessionHttpMsg {

	public GoldCardStatusRequest() {
		super(true);
		addSignature();
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/finan/goldcard/Status";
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
		if (TextUtils.isEmpty(rawContent)) {
			return 2;
		}

		try {
			JSONObject json = new JSONObject(rawContent);
			if (json.optInt("status") == 200) {
				JSONObject data = json.optJSONObject("data");
				if (data != null) {
					GoldCardStatus status = new GoldCardStatus();
					// is_show and has_goldcard2 are true only when they equal the int 1, and
					// left_time and gold default to 0 when absent.
					status.show = data.optInt("is_show", 0) == 1;
					status.hasGoldCard2 = data.optInt("has_goldcard2", 0) == 1;
					status.leftTime = data.optInt("left_time", 0);
					status.gold = data.optInt("gold", 0);
					setResultObject(status);
					return 1;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return 2;
	}

	public static class GoldCardStatus {
		public boolean show;
		public boolean hasGoldCard2;
		public int leftTime;
		public int gold;
	}
}
