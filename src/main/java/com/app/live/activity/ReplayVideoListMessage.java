/*
 * Fetches one page of replay videos. The page number and page size go in a signed POST body to the
 * share endpoint, and a reply that parses as JSON becomes the result object. No GET parameters are
 * sent.
 */
package com.app.live.activity;

import android.text.TextUtils;

import com.app.common.common.AsyncActionCallback;
import com.app.live.utils.ServerAddressUtils;
import com.app.user.account.SessionManager;
import com.torrovex.video.chat.SignatureGen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReplayVideoListMessage extends SessionManager.BaseSessionHttpMsg2 {

	public int page;
	public int mPageCount;
	public ReplayVideoListMessage(int page, int count, AsyncActionCallback callback) {
		super(true);
		this.page = page;
		mPageCount = count;
		this.setCallback(callback);
		addSignature();
		build();
	}

	@Override
	public String getBaseUrl() {
		return ServerAddressUtils.URL_HOST_API() + "/Share/morelive";
	}

	@Override
	public Map<String, String> getGetTextParam() {
		return null;
	}

	@Override
	public String getPostTextParam()
	{
		HashMap<String, String> param = new HashMap<String, String>();
		// Both numbers are sent as decimal text. For example, page 2 with 20 items per page gives
		// page=2 and page_size=20 before signing.
		param.put("page", "" + page);
		param.put("page_size", "" + mPageCount);
		return SignatureGen.getRequestString(param);
	}

	@Override
	public int onRawResultContent(String str) {
		// 1 = success, 2 = failure
		if (TextUtils.isEmpty(str)) {
			return 2;
		} else {
			try {
				JSONObject jsonObject = new JSONObject(str);
				setResultObject(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
				return 2;
			}
			return 1;
		}
	}
}
