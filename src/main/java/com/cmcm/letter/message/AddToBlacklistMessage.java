/*
 * Sends a signed request asking the server to put blackUid on the current account's blacklist.
 * When the reply confirms it, parseResponse queues an AddToBlacklistTask built from this message
 * on the IO thread. The static getBlackUid reads the target uid back from a message.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import common.kit.operation.data.AddToBlacklistTask;

import com.cm.common.common.AsyncActionCallback;
import com.cm.common.run.IOThreadHandler;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountManager;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.AppUtil;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddToBlacklistMessage extends SessionManager.BaseSessionHttpMsg2 {
	public String blackUid;
	
	public AddToBlacklistMessage(String blackUid, AsyncActionCallback callback) {
		super(false);
		this.blackUid = blackUid;
		this.setCallback(callback);
		// build runs after blackUid is set, so anything it derives from the fields sees the target
		// uid.
		build();
	}
	
	public static String getBlackUid(AddToBlacklistMessage message) {
		return message.blackUid;
	}
	
	@Override
	public int parseResponse(String response) {
		// Results: 1 for confirmed, 2 for every other outcome, including an empty reply or bad
		// JSON.
		int status = 2;
		if (TextUtils.isEmpty(response)) {
			return status;
		}
		
		try {
			JSONObject result = new JSONObject(response);
			int errno = result.optInt("status");
			// Trace: {"status":200,"data":{"status":1}} posts the task and returns 1; inner status
			// 0 gives 2; a top-level status other than 200 leaves status at 2.
			if (errno == 200) {
				JSONObject data = result.optJSONObject("data");
				status = data.optInt("status");
				if (1 == status) {
					IOThreadHandler.postTask(new AddToBlacklistTask(this));
					status = 1;
				} else {
					status = 2;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			status = 2;
		}
		
		return status;
	}
	
	@Override
	public String getSignParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("hostid", AccountManager.getInstance().getUid());
		params.put("blackuid", blackUid);
		
		// Merged after hostid and blackuid, so a key of the same name in these extra params
		// replaces them.
		HashMap<String, String> systemInfo = AppUtil.getExtraParams();
		if (null != systemInfo) {
			params.putAll(systemInfo);
		}
		
		return SignatureGen.buildQuery(params);
	}
	
	@Override
	public String getBaseUrl() {
		return ServerAddressUtils.getServerBaseUrl() + "/converse/setHostidBlack";
	}
	
	@Override
	public Map<String, String> getParams() {
		return null;
	}
}
