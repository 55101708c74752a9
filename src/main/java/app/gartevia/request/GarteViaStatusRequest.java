/*
 * Asks /gartevia/status for one host's state by posting host_id, and lets the request be batched.
 * The reply's "data" object is parsed by GarteViaInfo.parseFromJson and wrapped in a
 * GarteViaStatusResult.
 */
package app.gartevia.request;

import com.ralviria.recordlib.service.util.LogHelper;

import app.config.ServerUrls;
import app.chat.common.QueryUtil;
import app.net.callback.ResultCallback;
import app.user.session.GarteViaInfo;
import app.user.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GarteViaStatusRequest extends SessionManager.BaseSessionHttpMsg {

	public String hostId;
	public GarteViaStatusRequest(ResultCallback callback, String hostId) {
		super(true);
		this.hostId = hostId;
		setCallback(callback);
		setCanBatch(true);
		build();
	}

	@Override
	public Map<String, String> getGetTextParam() {
		// Returns an empty map, not null, so no query parameters are added.
		return new HashMap<String, String>();
	}

	@Override
	public String getPostTextParam() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("host_id", hostId);
		return QueryUtil.buildQuery(param);
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/gartevia/status";
	}

	@Override
	public int onRawResultContent(String content) {
		// The raw reply is logged before any parsing, even when parsing later fails.
		LogHelper.d("GarteViaStatusMess", "onRawResultContent content = " + content);
		try {
			// The envelope status is not read; empty content makes the JSONObject constructor
			// throw, which returns 2.
			JSONObject json = new JSONObject(content);
			JSONObject dataJson = json.optJSONObject("data");
			if (dataJson != null) {
				GarteViaStatusResult result = new GarteViaStatusResult();
				GarteViaInfo data = GarteViaInfo.parseFromJson(dataJson);
				if (data != null){
					// status holds the whole parsed GarteViaInfo, not a single code.
					result.status = data;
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

	public static class GarteViaStatusResult {
		public GarteViaInfo status;
	}
}
