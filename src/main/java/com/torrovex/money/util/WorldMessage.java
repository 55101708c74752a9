/*
 * Posts a signed id, content, video id and host id to the world message endpoint and reads the
 * reply's status and remaining count into a Result. The constructor assigns the fields and
 * callback ahead of build(). onRawResultContent returns 1 after setResultObject, or 2 for an empty
 * or malformed reply.
 */
package com.torrovex.money.util;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorldMessage extends SessionManager.BaseSessionHttpMsg2 {
	public WorldMessage(String id, String content, String vid,
			String hostid, AsyncActionCallback cb) {
		super(false);
		this.id = id;
		this.content = content;
		this.vid = vid;
		this.hostid = hostid;
		setCallback(cb);
		build();
	}

	public static class Result {

		public int status = 0;
		public int remain;           //剩余多少次
	}

	public String id;
	public String content;
	public String vid;
	public String hostid;

	@Override
	public String getBaseUrl() {
		return ServerAddressUtils.URL_HOST_API()  + "/worldMessage/send";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam() {
		Map<String, String> paramsMaps = new HashMap<String, String>();
		// id is already a String, so + "" only turns a null id into the text "null".
		paramsMaps.put("id", id + "");
		paramsMaps.put("content", content);
		paramsMaps.put("vid", vid);
		paramsMaps.put("hostid", hostid);
		
		return SignatureGen.getRequestString(paramsMaps);
	}

	@Override
	public int onRawResultContent(String s) {

		if (TextUtils.isEmpty(s)) {
			return 2;
		}

		try {
			JSONObject json = new JSONObject(s);
			// data is required even when the top-level status is 688; without it the reply returns
			// 2.
			JSONObject data = json.getJSONObject("data");
			int status = json.optInt("status");
			Result result = new Result();
			
			// 688 is taken from the top-level status, otherwise from data
			if (status == 688) {
				
				// For example, {"status":688,"data":{"remain":3}} gives status 688 and remain 3,
				// while a missing top-level status with data status 1 gives status 1.
				result.status = status;
				
			} else {
				
				result.status = data.optInt("status", 0);
			}
			
			result.remain = data.optInt("remain");
			setResultObject(result);

			return 1;
		} catch (JSONException e) {
			e.printStackTrace();

			return 2;
		}
	}
}
