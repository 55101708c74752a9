/*
 * Tells the server that a user finished sharing a live video, sending the user id and video id as
 * GET parameters. The request counts as successful when the reply parses as JSON.
 */
package com.app.live.activity;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDoneMessage extends SessionManager.BaseSessionHttpMsg2 {

	public String mUserId;
	public String mVideoId;

	public ShareDoneMessage(String user_id, String videoid, AsyncActionCallback callback) {
		super(false);
		mUserId = user_id;
		mVideoId = videoid;
		setCallback(callback);
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerAddressUtils.URL_HOST_API() + "/live/sharedone";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", mUserId);
		map.put("videoid", mVideoId);
		return map;
	}

	@Override
	public String getPostTextParam() {
		return null;
	}

	@Override
	public int onRawResultContent(String str) {

		// Status starts at 2 and becomes 1 only after a successful parse. An empty or malformed
		// reply sets a null result object and returns 2.
		JSONObject json = null;
		// 1 = success, 2 = failure
		int status = 2;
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
