/*
 * Requests the full material list for a user id from the material endpoint as a signed, batchable
 * GET request. Success depends only on the reply being non-empty. The body is never parsed, and no
 * result object is set here, so only the status 1 or 2 comes out of it.
 */
package com.app.live.activity;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;

import java.util.HashMap;
import java.util.Map;

public class PreloadListMessage extends SessionManager.BaseSessionHttpMsg2 {
	public String uid;

	public PreloadListMessage(String uid, AsyncActionCallback callback) {
		super(false);
		this.uid = uid;
		this.setCallback(callback);
		addSignature();
		this.setCanBatch(true);
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerAddressUtils.URL_HOST_API() + "/material/getAllList";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("uid", uid);
		return param;
	}

	@Override
	public String getPostTextParam() {
		return null;
	}

	@Override
	public int onRawResultContent(String str) {
		// 1 = success, 2 = failure
		if (TextUtils.isEmpty(str)) {
			return 2;
		}
		return 1;
	}
}
