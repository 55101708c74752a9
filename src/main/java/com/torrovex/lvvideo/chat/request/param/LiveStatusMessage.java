/*
 * Fetches a video's live status with a GET that carries the id as "videoid", and turns the reply's
 * "data" field into an Integer result.
 */
package com.torrovex.lvvideo.chat.request.param;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveStatusMessage extends SessionManager.BaseSessionHttpMsg2 {

	public String mVideoId;

	public LiveStatusMessage(String videoId, AsyncActionCallback callback) {
		super(false);
		mVideoId = videoId;
		setCallback(callback);
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerAddressUtils.URL_HOST_API() + "/live/getVideoStatus";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("videoid", mVideoId);
		return params;
	}

	@Override
	public String getPostTextParam() {
		return null;
	}

	@Override
	public int onRawResultContent(String body) {
		// code starts at 2 and becomes 1 only after both the JSON read and the integer parse
		// succeed. An empty body, a missing "data" or a non-numeric value leaves status null and
		// code 2. For example, {"data":"3"} gives 3 and 1, while {"data":"live"} gives null and 2.
		int code = 2;
		Integer status = null;
		if (!TextUtils.isEmpty(body)) {
			try {
				JSONObject jsonObject = new JSONObject(body);
				String statusStr = jsonObject.getString("data");
				status = Integer.valueOf(statusStr);
				code = 1;
			} catch (JSONException e) {
			} catch (NumberFormatException e) {
			}
		}
		setResultObject(status);
		return code;
	}

}
