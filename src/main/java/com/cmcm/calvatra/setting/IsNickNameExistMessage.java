/*
 * Asks the server whether a nickname is already taken. The constructor stores the account, sets
 * the callback and builds the request. The request's only parameter is the nickname, trimmed and
 * URL-encoded as UTF-8, in the signed parameter string.
 */
package com.cmcm.calvatra.setting;

import com.cm.common.common.AsyncActionCallback;
import com.cmcm.live.utils.ServerAddressUtils;
import com.cmcm.user.account.AccountInfo;
import com.cmcm.user.account.SessionManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IsNickNameExistMessage extends SessionManager.BaseSessionHttpMsg2 {

	public AccountInfo accountInfo = null;

	public IsNickNameExistMessage(AccountInfo nickNameAccount, AsyncActionCallback callback) {
		super(true);
		accountInfo = nickNameAccount;
		setCallback(callback);
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerAddressUtils.getServerBaseUrl() + "/user/isNickNameExist";
	}
	
	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getSignParams() {

		StringBuilder appendParams = new StringBuilder();

		try {
			// A null accountInfo or nickName throws here, because only the encoding exception is
			// caught.
			appendParams.append("&nickname=" + URLEncoder.encode(accountInfo.nickName.trim(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return appendParams.toString();

	}

	@Override
	public int parseResponse(String jsonStr) {
		int status = -1;
		try {
			JSONObject o = new JSONObject(jsonStr);
			// Returns the status field parsed from a string, or -1 when the JSON cannot be read. A
			// non-numeric status throws NumberFormatException.
			status = Integer.parseInt(o.getString("status"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;

	}
}
