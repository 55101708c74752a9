/*
 * Sends a signed request carrying only key and maps the reply to 1 when data.ok is 1, and to 2 for
 * anything else.
 */
package com.cmcm.letter.message;

import android.text.TextUtils;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.SessionManager;
import com.torrovex.cmvideo.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonFlagMessage extends SessionManager.BaseSessionHttpMsg2{
	public String key;
	
	public CommonFlagMessage(String key, AsyncActionCallback callback){
		super(true);
		this.key = key;
		setCallback(callback);
	}
	@Override
	public int parseResponse(String response){
		int status = 2;
		try {
			if (TextUtils.isEmpty(response)) {
				return status;
			}
			JSONObject result = new JSONObject(response);
			status = result.optInt("status");
			// Trace: {"status":200,"data":{"ok":1}} gives 1; {"status":200,"data":{"ok":0}} gives
			// 2; {"status":403} gives 2; an empty reply returns 2 before parsing.
			if (200 == status) {
				JSONObject data = result.optJSONObject("data");
				int flag = data.optInt("ok");
				if (1 == flag)
					status = 1;
				else {
					status = 2;
				}
			} else {
				status = 2;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			status = 2;
		}
		return status;
	}
	@Override
	public String getSignParams(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		return SignatureGen.buildQuery(params);
	}
	@Override
	public String getBaseUrl(){
		return ServerAddressUtils.getServerBaseUrl()+ "/common/flag";
	}
	@Override
	public Map<String, String> getParams(){
		return null;
	}
}
