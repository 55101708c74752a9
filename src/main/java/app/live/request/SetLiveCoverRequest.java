/*
 * Posts the current session user's id, a video id and a fixed type of 1 to the setLiveCover
 * endpoint. Success comes only from a status-200 reply, and the whole reply JSON is handed back as
 * the result object. The request is marked as batchable before build().
 */
package app.live.request;

import android.text.TextUtils;

import app.config.ServerUrls;
import app.net.callback.ResultCallback;
import app.chat.common.QueryUtil;
import app.user.session.UserSession;
import app.user.session.SessionManager.BaseSessionHttpMsg;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetLiveCoverRequest extends BaseSessionHttpMsg {
	public String vid;

	public SetLiveCoverRequest(ResultCallback callback, String vid) {
		super(false);
		this.vid = vid;
		setCallback(callback);
		setCanBatch(true);
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerUrls.apiBase() + "/live/setLiveCover";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("video_uid", UserSession.getInstance().getUserId());
		params.put("vid", vid);
		params.put("type", String.valueOf(1));
		return QueryUtil.buildQuery(params);
	}

	@Override
	public int onRawResultContent(String resultContent) {
		// An empty body, malformed JSON or any status other than 200 returns 2 without a result
		// object.
		int resultCode = 2;
		if (!TextUtils.isEmpty(resultContent)) {
			try {
				JSONObject json = new JSONObject(resultContent);
				int status = json.optInt("status");
				if (status == 200) {
					setResultObject(json);
					resultCode = 1;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return resultCode;
	}
}
