/*
 * Builds the request that fetches information about one live video for a user and turns the reply
 * into a JSON result. The shop flag in the config chooses the route. When it is set, the request
 * goes to the shop host, and a signed POST body carries only the video id. Otherwise the request
 * goes to the main API host, and the user id, the video id and an optional programme id travel as
 * GET parameters. The fields are assigned before build() is called.
 */
package com.app.live.activity;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.app.util.configManager.LVConfigManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveQueryMessage extends SessionManager.BaseSessionHttpMsg2 {

	public String mUserId;
	public String mVideoId;
	public int programmeId;
	public LiveQueryMessage(String user_id, String videoid,int programmeId,AsyncActionCallback callback) {
		super(true);
		mUserId = user_id;
		mVideoId = videoid;
		this.programmeId = programmeId;
		setCallback(callback);
		setCanBatch(true);
		build();
	}

	@Override
	public String getBaseUrl() {
		if(LVConfigManager.configEnable.is_shop) {
			return ServerAddressUtils.URL_HOST_API_LMSHOP() + "live/videoinfo";
		}
		return ServerAddressUtils.URL_HOST_API() + "/live/queryinfo";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		if(LVConfigManager.configEnable.is_shop) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", mUserId);
		map.put("videoid", mVideoId);
		// programme_id is added only for ids above zero, so 0 or a negative value leaves the
		// parameter out entirely.
		if (programmeId > 0) {
			map.put("programme_id", programmeId + "");
		}
		
		return map;
	}

	@Override
	public String getPostTextParam() {
		if(LVConfigManager.configEnable.is_shop) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("vid", mVideoId);
			return SignatureGen.getRequestString(map);
		}
		return null;
	}

	@Override
	public int onRawResultContent(String str) {

		JSONObject json = null;
		// 1 = success, 2 = failure
		int status = 2;
		// An empty reply or one that fails to parse leaves json null and status 2. The null is
		// still passed to setResultObject, so no earlier result object survives.
		if(!TextUtils.isEmpty(str)){
			try {
				json = new JSONObject(str);
				status = 1;
			} catch (JSONException e) {

			}
		}

		setResultObject(json);
		return status;
	}
}
